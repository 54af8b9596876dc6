/*
 * Runs the order detail screen: it builds the detail fragment with its presenter and keeps the
 * toolbar status label current. The activity serves as the presenter's session and location
 * source. The label always changes through ContentHelper.setStatusIndicatorActive, which records
 * the value in shownStatus. It is fed from the stored status at start and on resume, and from
 * local CHANGE_STATUS broadcasts while the screen is resumed. A status picked in the dialog is
 * sent to the server through ContentHelper, and showing OFFLINE starts a schedule check that may
 * offer a way back to FREE. Status changes and schedule checks are held in compositeDisposable
 * until onDestroy.
 */
package io.meldatix.foodcourier.ui.orderdetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.OrderResource;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.networking.UserResource;
import io.meldatix.foodcourier.ui.alerts.schedule.ScheduleType;
import io.meldatix.foodcourier.ui.alerts.schedule.WorkScheduleDialogFragment;
import io.meldatix.foodcourier.ui.status.StatusDialogFragment;
import io.meldatix.foodcourier.ui.util.UiUtilsKt;
import io.meldatix.foodcourier.util.DataStorage;
import io.meldatix.foodcourier.util.LatLon;
import io.meldatix.foodcourier.util.LocationHelper;
import io.meldatix.foodcourier.util.LocationProvider;
import io.meldatix.foodcourier.util.SessionProvider;
import io.meldatix.foodcourier.util.StatusTracker;
import io.meldatix.foodcourier.util.schedulers.BaseSchedulerProvider;
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import kotlin.Unit;

public class OrderDetailsActivity extends AppCompatActivity implements
        SessionProvider,
        LocationProvider,
        LocationListener {

    public static final int CODE = 265;

    /**
     * Intent extra keys: EXTRA_ORDER is read in setUpUI as the parcelable Order to show, and
     * EXTRA_USER is read in setUpToolbar into mUser.
     */
    public static final String EXTRA_ORDER = "EXTRA_ORDER";
    public static final String EXTRA_USER = "EXTRA_USER";

    private static final String TAG = "ORDER_DETAILS_ACTIVITY";

    /**
     * Set in onCreate. It requests updates there, gives last known fixes to getLocation, and drops
     * this listener's updates in onStop.
     */
    private LocationManager locationManager;

    /**
     * Request code passed with the permission request made in onProviderEnabled.
     */
    private final static int REQUEST_CODE_LOCATION = 0;

    /**
     * View
     */

    private TextView tvStatus;

    /**
     * Params
     */

    private User mUser;

    /**
     * The status the toolbar label last showed.
     */
    private User.Status shownStatus;

    /**
     * Created with the activity so the broadcast receiver, the status dialog and setUpToolbar can
     * all use the same helper from the start.
     */
    private ContentHelper mContentHelper = new ContentHelper();

    private ResourceFactory mResourceFactory = new ResourceFactory();
    private BaseSchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();

    /**
     * Used only by restoreStatus, to emit FREE once the server accepts it.
     */
    private StatusTracker statusTracker = StatusTracker.getInstance();
    /**
     * Collects the status requests and schedule checks, so all of them can be disposed together in
     * onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Broadcast receiver
     */

    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The status extra falls back to StatusTracker.DEFAULT_STATUS when it is absent, and
            // User.getStatusEnum turns the int into the enum that the label switch needs.
            if (!intent.getAction().equals("io.meldatix.foodcourier.CHANGE_STATUS")) return;
            int status = intent.getIntExtra("io.meldatix.foodcourier.BROADCAST_PARAM_STATUS", StatusTracker.DEFAULT_STATUS);
            User.Status statusEnum = User.getStatusEnum(status);
            // Going through the helper also updates shownStatus, and an OFFLINE broadcast runs the
            // schedule check.
            mContentHelper.setStatusIndicatorActive(statusEnum);
        }
    };

    /**
     * Activity lifecycle
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set first, because setUpUI and setUpToolbar look up content_main,
        // toolbar and tv_status in it, and setUpToolbar already writes to tvStatus.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // The display stays on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setUpUI();
        setUpToolbar();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Each enabled provider is asked for updates at most every 10000 ms or every 10 m of
        // movement. Without permission only a toast appears, and getLocation then returns
        // LatLon.getEmpty().
        if (LocationHelper.isLocationGranted(this)) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 10000, 10, this);
            }

            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 10000, 10, this);
            }
        } else {
            Log.e(TAG, "but location not granted");
            Toast.makeText(this,
                    R.string.mapbox_error_location_disabled,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.meldatix.foodcourier.CHANGE_STATUS");

        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, intentFilter);

        // The stored status is re-read here to catch up on changes made while the receiver was
        // unregistered. An unchanged one is already shown, and showing OFFLINE again would repeat
        // the schedule check.
        User.Status storedStatus = User.getStoredStatus(this);
        if (storedStatus != shownStatus) mContentHelper.setStatusIndicatorActive(storedStatus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Leaving by the Up arrow sets the reset counter to 0, the same as onBackPressed. The
        // presenter raises that counter on failed status updates.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                DataStorage.setResetCounter(0);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        // When a provider is switched on and permission is already granted, nothing happens.
        // Otherwise the permission is requested with REQUEST_CODE_LOCATION.
        if (LocationHelper.isLocationGranted(this)) {
            return;
        }

        LocationHelper.requestPermission(this, REQUEST_CODE_LOCATION);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    protected void onStop() {
        // Removes every update that onCreate registered for this listener.
        super.onStop(); locationManager.removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        // Requests still in flight are dropped, so no answer reaches the screen once it is gone.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The reset counter is cleared the same way as for the Up arrow.
        DataStorage.setResetCounter(0);
        finish();
        super.onBackPressed();
    }

    @Override
    public LatLon getLocation() {
        // The presenter sends this value with each order status change, so without permission, or
        // with no cached fix, it receives LatLon.getEmpty().
        if (LocationHelper.isLocationGranted(this)) {
            Location location = null;

            // The GPS lookup runs last, so when both providers are granted its fix, if it has one,
            // replaces the network one.
            if (LocationHelper.isNetworkLocationGranted(this)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (LocationHelper.isGpsGranted(this)) {
                Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gpsLocation != null) location = gpsLocation;
            }

            // For example, if the network provider has a cached fix and GPS returns null, the
            // network fix is kept. If both are null, the empty value is returned.
            if (location == null) {
                Log.e(TAG, "User location is null.");
                return LatLon.getEmpty();
            }

            return new LatLon(location.getLatitude(), location.getLongitude());
        }
        return LatLon.getEmpty();
    }

    @Override
    public void onLocationChanged(Location location) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    /**
     * Set up
     */

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvStatus = findViewById(R.id.tv_status);
        // getExtras() must not be null, so the activity has to be started with extras.
        mUser = getIntent().getExtras().getParcelable(EXTRA_USER);
        // The title is left blank, and the status appears in the separate tvStatus label.
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Tapping the label opens the status dialog, with mContentHelper as the callback that
        // receives the choice.
        tvStatus.setOnClickListener(view -> new StatusDialogFragment(mContentHelper)
                .show(getSupportFragmentManager(), null));

        // This also sets shownStatus. In the usual case the onResume that follows finds the stored
        // status unchanged and skips a second update, along with a second OFFLINE schedule check.
        mContentHelper.setStatusIndicatorActive(User.getStoredStatus(this));
    }

    private void setUpUI() {
        // The order comes from the EXTRA_ORDER extra and is passed on to the presenter unchanged.
        Order order = getIntent().getParcelableExtra(EXTRA_ORDER);
        OrderResource orderResource = mResourceFactory.buildOrderResource();
        UserResource userResource = mResourceFactory.buildUserResource();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        OrderDetailFragment fragment = OrderDetailFragment.newInstance();

        // The presenter is not kept in a field. Its constructor hands it to the fragment through
        // setPresenter, and this activity serves as both its SessionProvider and its
        // LocationProvider.
        new OrderDetailsPresenter(order,
                orderResource,
                userResource,
                fragment,
                this,
                SchedulerProvider.getInstance(),
                this);

        // The fragment is put into content_main, replacing whatever that container held.
        transaction.replace(R.id.content_main, fragment);
        transaction.commit();
    }

    @Override
    public String getSession() {
        // The session is read from storage on each call, so every request uses the session stored
        // at that moment.
        return User.getStoredSession(getApplicationContext());
    }

    /**
     * Receives status choices from the status dialog and owns every change of the toolbar label,
     * together with the server calls those changes lead to.
     */
    private class ContentHelper implements StatusTracker.OnSelectStatus {

        @Override
        public void onSelectStatus(User.Status status,
                                   StatusTracker.OnTaskCompleted onTaskCompleted) {
            // The work runs on the computation scheduler and the result is handled on the ui
            // scheduler. The Boolean result is ignored, and the caller only learns whether the
            // request succeeded or failed.
            compositeDisposable.add(mResourceFactory.buildUserResource()
                    .setStatus(getSession(), status)
                    .observeOn(mSchedulerProvider.ui())
                    .subscribeOn(mSchedulerProvider.computation())
                    .subscribeWith(new DisposableSingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean ignore) {
                            onTaskCompleted.onTaskCompleted();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            onTaskCompleted.onTaskError();
                        }
                    }));
        }

        private void setStatusIndicatorActive(User.Status status) {
            // Recorded before the switch so that onResume can compare the stored status with what
            // is shown.
            shownStatus = status;
            // status must not be null, because switching on a null enum throws
            // NullPointerException.
            switch (status){
                case FREE:
                    tvStatus.setText(R.string.label_status_online);
                    tvStatus.setBackground(getDrawable(R.drawable.status_working_toolbar_bg));
                    break;
                case OCCUPIED:
                    tvStatus.setText(R.string.label_status_lunch);
                    tvStatus.setBackground(getDrawable(R.drawable.status_launch_toolbar_bg));
                    break;
                case BROKEN:
                    tvStatus.setText(R.string.label_status_repair);
                    tvStatus.setBackground(getDrawable(R.drawable.status_repair_toolbar_bg));
                    break;
                case OFFLINE:
                    tvStatus.setText(R.string.label_status_offline);
                    tvStatus.setBackground(getDrawable(R.drawable.status_not_working_toolbar_bg));
                    // Only OFFLINE starts a schedule check, using the LOGOUT type.
                    checkUserSchedule(ScheduleType.LOGOUT);
                    break;
            }
        }

        private void restoreStatus(User.Status status) {
            // On success FREE is emitted through StatusTracker. A failure shows the error message
            // as a short toast.
            mResourceFactory.buildUserResource()
                    .setStatus(getSession(), status)
                    .observeOn(mSchedulerProvider.ui())
                    .subscribeOn(mSchedulerProvider.computation())
                    .subscribe(new DisposableSingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean ignore) {
                            // The only caller passes FREE, so the emitted status matches the one
                            // that was sent.
                            statusTracker.emitStatus(OrderDetailsActivity.this, User.Status.FREE);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            UiUtilsKt.showToast(OrderDetailsActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT);
                        }
                    });
        }

        private void checkUserSchedule(ScheduleType scheduleType) {
            // The server decides whether a warning is due. A dialog appears only when
            // isShowScheduleWarning is true, and an error shows its message as a toast.
            Disposable disposable = mResourceFactory.buildUserResource()
                    .checkUserSchedule(getSession(), scheduleType)
                    .subscribeOn(mSchedulerProvider.computation())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe((schedule) -> {
                                if (schedule.isShowScheduleWarning()) {
                                    new WorkScheduleDialogFragment(
                                            scheduleType,
                                            schedule,
                                            () -> Unit.INSTANCE,
                                            () -> {
                                                // The second action asks the server for FREE, and
                                                // restoreStatus emits FREE only once the request
                                                // succeeds.
                                                restoreStatus(User.Status.FREE);
                                                return Unit.INSTANCE;
                                            })
                                            .show(getSupportFragmentManager(), null);
                                }
                            },
                            error -> UiUtilsKt.showToast(OrderDetailsActivity.this,
                                    error.getMessage(),
                                    Toast.LENGTH_SHORT));
            // Added so that onDestroy cancels a check still running.
            compositeDisposable.add(disposable);
        }
    }
}
