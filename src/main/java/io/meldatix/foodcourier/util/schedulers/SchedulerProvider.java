/*
 * Hands out the RxJava schedulers that presenters use: the computation and io pools for work, and
 * the main thread for UI updates. A single lazily built instance serves the whole app, and a
 * ticking clock observable is offered for time displays.
 */
package io.meldatix.foodcourier.util.schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's one scheduler provider; ui() is Android's main thread.
 */
public class SchedulerProvider implements BaseSchedulerProvider {

    private static SchedulerProvider instance;

    private SchedulerProvider() {
    }

    /**
     * synchronized ensures two threads calling for the first time at once still create only one
     * instance.
     */
    public static synchronized SchedulerProvider getInstance() {
        if (instance == null) {
            instance = new SchedulerProvider();
        }
        return instance;
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Emits the current time right away and then every second.
     */
    @Override
    public Observable<String> periodicObserver() {
        // The formatter is built inside each tick, so no SimpleDateFormat instance is shared
        // between the threads that interval emits on. Locale.US keeps the digits ASCII.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(tick -> new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.US).format(new Date()));
    }
}
