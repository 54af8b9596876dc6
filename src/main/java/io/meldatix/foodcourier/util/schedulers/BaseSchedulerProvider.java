package io.meldatix.foodcourier.util.schedulers;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

/**
 * Permits a thread to appoint tasks to schedulers.
 */
public interface BaseSchedulerProvider {

    /**
     * Each method returns a Scheduler; callers choose one per kind of work.
     */
    Scheduler computation();

    Scheduler io();

    Scheduler ui();

    Observable<String> periodicObserver();
}
