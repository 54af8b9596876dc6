/*
 * Long-running service that ties the courier's location tracking to their status. onCreate takes a
 * partial wake lock and registers for local CHANGE_STATUS broadcasts. onStartCommand starts a
 * LocationTracker if the stored status is FREE, and the receiver subscribes to or drops the
 * tracker as the status moves to or away from FREE. onDestroy undoes all of this. The service is
 * also the session and context source for the tracker.
 */
package io.meldatix.foodcourier.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.util.ContextProvider;
import io.meldatix.foodcourier.util.LocationTracker;
import io.meldatix.foodcourier.util.SessionProvider;
import io.meldatix.foodcourier.util.StatusTracker;

public class LocationService extends Service implements SessionProvider, ContextProvider {

    private static final String TAG = "LocationService";
    /**
     * Static flag set in onCreate and cleared in onDestroy, so other code can ask whether an
     * instance is alive without binding.
     */
    private static boolean isRunning;
    private final IBinder mBinder = new LocalBinder();
    PowerManager.WakeLock wakeLock;
    private LocationTracker mLocationTracker;
    private BroadcastReceiver mStatusChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the status-change action is handled, matching the filter built in onCreate.
            if (!action.equals("io.meldatix.foodcourier.CHANGE_STATUS"))
                return;

            // A missing status extra falls back to StatusTracker.DEFAULT_STATUS before conversion.
            final User.Status newStatus = User.getStatusEnum(intent.getIntExtra("io.meldatix.foodcourier.BROADCAST_PARAM_STATUS", StatusTracker.DEFAULT_STATUS));
            // FREE reuses the existing tracker or builds one, then subscribes; any other status
            // unsubscribes and drops the tracker, so the next FREE starts a fresh one.
            if (newStatus == User.Status.FREE) {
                if (mLocationTracker == null) {
                    createLocationTracker();
                }
                mLocationTracker.subscribe();
            } else if (mLocationTracker != null) {
                mLocationTracker.unsubscribe();
                mLocationTracker = null;
            }
        }
    };

    @Override
    public String getSession() {
        return User.getStoredSession(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "onStartCommand -> START_STICKY");
        final User.Status status = User.getStoredStatus(getContext());
        // The null check stops repeated start commands from building a second tracker; a non-FREE
        // stored status leaves tracking off until a broadcast says FREE.
        if (mLocationTracker == null && status == User.Status.FREE) {
            createLocationTracker();
            mLocationTracker.subscribe();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private void createLocationTracker() {
        ResourceFactory resourceFactory = new ResourceFactory();
        // The service passes itself to the tracker as its session and context provider.
        mLocationTracker = new LocationTracker(getContext(), resourceFactory.buildUserResource(), this);
    }

    public static boolean isRunning() {
        return isRunning;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind. Return null.");
        return mBinder;
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.meldatix.foodcourier.CHANGE_STATUS");
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DoNotSleep");
        wakeLock.acquire();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mStatusChangedReceiver, filter);
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Teardown mirrors onCreate: the receiver is removed, the tracker unsubscribed, the wake
        // lock released and the flag cleared.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mStatusChangedReceiver);
        if (mLocationTracker != null) {
            mLocationTracker.unsubscribe();
        }
        wakeLock.release();
        mLocationTracker = null;
        isRunning = false;
    }

    public void reconnectLocationTracker() {
        // Does nothing while no tracker exists, for example when the status is not FREE.
        if(mLocationTracker != null) {
            mLocationTracker.reconnect();
        }
    }

    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }
}
