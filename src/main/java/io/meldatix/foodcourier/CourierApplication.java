/*
 * Sets up app-wide services once per process at start: local storage, crash reporting to Sentry,
 * then Timber debug logging.
 */
package io.meldatix.foodcourier;

import androidx.multidex.MultiDexApplication;

import io.meldatix.foodcourier.util.DataStorage;
import io.sentry.Sentry;
import io.sentry.android.AndroidSentryClientFactory;

import timber.log.Timber;

public class CourierApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        DataStorage.init(getApplicationContext());
        Sentry.init(Constants.sentryDSN, new AndroidSentryClientFactory(getApplicationContext()));
        // The debug tree is planted in every build, since no build-type check surrounds it.
        Timber.plant(new Timber.DebugTree());
    }
}
