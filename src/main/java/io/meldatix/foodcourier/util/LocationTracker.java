/*
 * Tracks the device location through Android's LocationManager and, when the stored user status is
 * FREE, starts uploading the latest fix to the server every 15 seconds. The constructor seeds
 * lastLocation from the last-known network and GPS fixes. subscribe then registers for updates and
 * either schedules retries on the main looper until a fix exists or starts the upload loop.
 * onLocationChanged keeps lastLocation current, and each upload tick reads that shared field, so
 * uploads carry the newest fix seen. A failed upload triggers a fresh login with stored
 * credentials, and unsubscribe stops updates, pending retries and uploads together.
 */
package io.meldatix.foodcourier.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.UserResource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LocationTracker implements LocationListener {
    private final static String TAG = "LocationTracker";

    private Context context;
    private UserResource userResource;
    /**
     * Newest fix known: seeded from the last-known providers, replaced by each non-null update and
     * read by each upload tick; it stays null until some source supplies one.
     */
    private Location lastLocation;
    private LocationManager locationManager;
    /**
     * Subscription of the periodic upload loop; it is replaced on each start and disposed by
     * unsubscribe.
     */
    private Disposable disposable;
    private SessionProvider sessionProvider;
    /**
     * Handler for the delayed retry, kept so a later subscribe or unsubscribe can cancel what it
     * posted.
     */
    private Handler locationRequestHandler;

    public LocationTracker(Context context, UserResource userResource, SessionProvider sessionProvider) {
        Log.i(TAG, "Create Location Tracker.");

        this.context = context;
        this.userResource = userResource;
        this.sessionProvider = sessionProvider;

        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (LocationHelper.isNetworkLocationGranted(context))
            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (LocationHelper.isGpsGranted(context))
            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Registers for updates (10 s, 10 m) on each enabled provider. With no fix yet, it re-reads
     * the last-known locations after 10 s on the main looper and calls itself again. This repeats
     * until a fix appears, permission is lost or unsubscribe is called, and every pass registers
     * the listener again.
     */
    public void subscribe() {
        Log.i(TAG, "Subscribe.");

        if (LocationHelper.isLocationGranted(context)){
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, this);
            }

            // A retry still pending is dropped first, so one retry at most waits.
            if (locationRequestHandler != null)
                locationRequestHandler.removeCallbacksAndMessages(null);
            if (lastLocation==null){
                // No fix yet: retry reading the last known location later and subscribe again
                locationRequestHandler = new Handler(context.getMainLooper());
                Runnable codeToRun = new Runnable() {
                    @Override public void run() {
                        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                        if (LocationHelper.isNetworkLocationGranted(context))
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        // Unlike the constructor, a null GPS result here leaves the network fix in
                        // place.
                        if (LocationHelper.isGpsGranted(context))
                            if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)!=null)
                                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        // Calling subscribe again re-registers updates and, if the fix is still
                        // null, posts the next retry, so retries run at 10, 20, 30 s and so on
                        // after the first call.
                        subscribe();
                    }
                };
                locationRequestHandler.postDelayed(codeToRun, 10000);
            }else {
                // Shared flag set once a fix exists; the branch for missing permission clears it.
                BaseActivity.locationStatus = true;
                locationRequestHandler = new Handler();
                Runnable codeToRunBadGPS = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                locationRequestHandler.postDelayed(codeToRunBadGPS, 10000);
                locationRequestHandler.removeCallbacksAndMessages(null);
                // Uploads start only for a FREE stored status; otherwise a later subscribe or a
                // provider being enabled must start them.
                if (User.getStoredStatus(context) == User.Status.FREE)
                    startSendingLocation();
            }

        }else{
            BaseActivity.locationStatus = false;
            Log.e(TAG, "location not granted");
        }
    }

    public void unsubscribe() {
        Log.i(TAG, "Unsubscribe.");

        // Undoes what subscribe can start: the update requests, the pending retry and the upload
        // loop.
        locationManager.removeUpdates(this);
        if (locationRequestHandler != null)
            locationRequestHandler.removeCallbacksAndMessages(null);

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Only re-runs subscribe, which disposes and restarts any running upload loop when a fix
     * exists and the status is FREE.
     */
    public void reconnect() {
        Log.d(TAG, "reconnect:");
        subscribe();
    }

    private void startSendingLocation() {
        Log.i(TAG, "startSendingLocation " + lastLocation);

        // Disposing the previous loop first keeps just one upload loop alive when this is called
        // again from subscribe or onProviderEnabled.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
       // Ticks start at once and repeat every 15 s (0, 15, 30 s...); the timestamp is ignored and
       // only triggers an upload. subscribeOn moves only the create call, so ticks arrive on the
       // worker's own thread.
       disposable = periodicObserverWithInterval(15000)
                .subscribeOn(Schedulers.single())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String time) throws Exception {
                        // lastLocation and the session are read at tick time, so each upload sends
                        // the newest fix with whatever session getSession returns then.
                        userResource.setUserLocation(sessionProvider.getSession(), LatLon.fromLocation(lastLocation))
                                .subscribe(new DisposableSingleObserver<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean isLocationStored) {
                                        Log.i(TAG, "Location stored on server. " + isLocationStored);
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        Log.i(TAG, "onError: " + e.getMessage());
                                        // Any upload error triggers a login; the upload itself is
                                        // not repeated here, as the next tick sends again.
                                        reAuthenticate();
                                    }
                                });
                    }
                });
    }

    /**
     * Logs in with the stored credentials and stores the returned session; a failure is only
     * logged, and the upload loop keeps ticking either way.
     */
    void reAuthenticate(){
        userResource
                .loginJSON(User.getCredentials(context))
                .subscribe(new DisposableSingleObserver<User>() {

                    @Override
                    public void onSuccess(User user) {
                        user.storeSession(context);
                        Log.i(TAG, "reAuthenticate: "+user.getSession());
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError: " + e.getMessage());
                    }
                });
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "onLocationChanged: " + location);

        // Null updates are ignored, so the last good fix keeps being uploaded.
        if (location != null) {
            lastLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.i(TAG, "onStatusChanged "+provider+"\n status "+status+"\n extras "+extras);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.i(TAG, "onProviderEnabled " + provider);
        // Starts uploads for any enabled provider, with the fix and FREE status checks that
        // subscribe applies.
        if (lastLocation != null && User.getStoredStatus(context) == User.Status.FREE)
            startSendingLocation();
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.i(TAG, "onProviderDisabled "+provider);
    }

    /**
     * Cold observable: each subscriber gets its own new-thread worker, which emits the current
     * time formatted with an English locale, first with no delay and then every interval
     * milliseconds.
     */
    private Observable<String> periodicObserverWithInterval(final int interval) {
        return  Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                final Scheduler.Worker worker = Schedulers.newThread().createWorker();
                // Disposing the subscription disposes the worker, which ends its thread.
                emitter.setDisposable(worker);
                worker.schedulePeriodically(new Runnable() {
                    @Override
                    public void run() {
                        String format = "dd/MM/yy HH:mm:ss";
                        DateFormat formatter = new SimpleDateFormat(format, new Locale("en"));
                        emitter.onNext(formatter.format(new Date()));
                    }
                }, 0, interval, TimeUnit.MILLISECONDS);
            }
        });
    }

    /**
     * Plays the raw bad-GPS sound as a ringtone; any exception, including a null Ringtone, is
     * caught and only logged.
     */
    private void callBadGPSSound(){
        try{
            Uri notification = Uri.parse("android.resource://" + context.getPackageName() + "/"+ R.raw.bad_gps_sound);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        }catch(Exception e){
            Log.e("Notification settings", e.getStackTrace()+"");
        }
    }

}
