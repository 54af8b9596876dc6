/*
 * Runs the courier's main screen: a navigation drawer that swaps content fragments, a toolbar
 * status chip, balance and rating counters, and a started and bound location service. onCreate
 * reads the User parcel from the launching intent and saves its status, board and session. It
 * builds the drawer, opens the order list and runs a login schedule check. The inner ContentHelper
 * handles every drawer entry and is also the session, balance and status-selection provider handed
 * to each presenter. Counters refresh on resume, on the renew menu item and on local news
 * broadcasts. Logout passes a confirmation, an active-order check and a schedule check before the
 * server call and the wipe of stored preferences.
 */
package io.meldatix.foodcourier.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.NavigationItem;
import io.meldatix.foodcourier.models.NavigationType;
import io.meldatix.foodcourier.models.NotViewedNewsCount;
import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.MapResource;
import io.meldatix.foodcourier.networking.MemoResources;
import io.meldatix.foodcourier.networking.NewsResource;
import io.meldatix.foodcourier.networking.OrderResource;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.networking.UserResource;
import io.meldatix.foodcourier.services.LocationService;
import io.meldatix.foodcourier.ui.alerts.LogoutAcceptDialogFragment;
import io.meldatix.foodcourier.ui.alerts.LogoutErrorDialogFragment;
import io.meldatix.foodcourier.ui.alerts.schedule.ScheduleType;
import io.meldatix.foodcourier.ui.alerts.schedule.WorkScheduleDialogFragment;
import io.meldatix.foodcourier.ui.history.HistoryFragment;
import io.meldatix.foodcourier.ui.history.HistoryPresenter;
import io.meldatix.foodcourier.ui.map.MapMapboxFragment;
import io.meldatix.foodcourier.ui.map.MapPresenter;
import io.meldatix.foodcourier.ui.memo.MemoFragment;
import io.meldatix.foodcourier.ui.memo.MemoPresenter;
import io.meldatix.foodcourier.ui.nav_adapter.NavigationAdapter;
import io.meldatix.foodcourier.ui.news.NewsFragment;
import io.meldatix.foodcourier.ui.news.NewsPresenter;
import io.meldatix.foodcourier.ui.newsdetails.NewsDetailsActivity;
import io.meldatix.foodcourier.ui.orderlist.OrdersFragment;
import io.meldatix.foodcourier.ui.orderlist.OrdersPresenter;
import io.meldatix.foodcourier.ui.profile.ProfileFragment;
import io.meldatix.foodcourier.ui.profile.ProfilePresenter;
import io.meldatix.foodcourier.ui.status.StatusDialogFragment;
import io.meldatix.foodcourier.ui.util.UiUtilsKt;
import io.meldatix.foodcourier.util.BalanceProvider;
import io.meldatix.foodcourier.util.BaseActivity;
import io.meldatix.foodcourier.util.LocationHelper;
import io.meldatix.foodcourier.util.SessionProvider;
import io.meldatix.foodcourier.util.StatusTracker;
import io.meldatix.foodcourier.util.schedulers.BaseSchedulerProvider;
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * Drawer clicks arrive through the NavigationAdapter callback onNavigationItemClicked; the
 * NavigationView listener only logs.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        NavigationAdapter.NavigationItemListener {
    /**
     * Must hold a parcelable User: storeUserData reads it without a null check, so starting this
     * activity without extras throws in onCreate.
     */
    public static final String EXTRA_USER = "EXTRA_USER";
    /**
     * Read into orderId in onCreate, where 0 means no order was passed, and then removed so later
     * reads of getIntent no longer see it.
     */
    public static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the location request made
     * in onCreate.
     */
    public static final int REQUEST_CODE_LOCATION = 0;
    /**
     * Built at field initialisation with this activity as its click listener, so it exists before
     * onCreate attaches it to the drawer list.
     */
    private NavigationAdapter navigationAdapter = new NavigationAdapter(this);

    public int orderId;
    private RecyclerView mNavigationRV;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private Toolbar mToolbar;

    private TextView mBalanceView;
    private ImageView mRatingIcon;
    private TextView mRatingView;
    private TextView tvStatus;
    private LocationService mLocationService;

    private User mUser;
    /**
     * Snapshot of the stored status taken when the status chip is tapped; the schedule dialog's
     * second callback restores it, falling back to FREE while it is still null.
     */
    private User.Status oldUserStatus;
    private StatusTracker statusTracker = StatusTracker.getInstance();
    /**
     * Last balance returned by the server, 0 until the first successful fetch; ContentHelper
     * exposes it as the BalanceProvider value.
     */
    private double mUserBalance = 0;

    private ResourceFactory mResourceFactory = new ResourceFactory();
    private BaseSchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();
    /**
     * Holds only the schedule-check subscriptions; onDestroy clears it so their dialogs are not
     * shown after the screen is gone.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private ImageView mCloseDrawer;
    /**
     * Created at field initialisation so listeners, receivers and onCreate can all use the same
     * instance.
     */
    private ContentHelper mContentHelper = new ContentHelper();

    /**
     * Set only in onServiceConnected; it guards both unbind sites so the connection is never
     * unbound twice.
     */
    boolean mIsBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is asynchronous, so setup continues and the answer is handled later in
        // onRequestPermissionsResult.
        if (!LocationHelper.isLocationGranted(this)) {
            LocationHelper.requestPermission(this, REQUEST_CODE_LOCATION);
        }

        Log.d(getClass().getSimpleName(), "onCreate: " + getIntent().getExtras());
        // The order below matters: views are found before listeners and setUpUI use them, and
        // storeUserData runs before setUpUI because the status chip reads mUser and presenters
        // read the stored session.
        setContentView(R.layout.activity_main);
        initFirebase();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        initListeners();
        storeUserData();
        // 0 is the "no news" value; any other id opens that news item once the main screen is set
        // up.
        final int newsId = getIntent().getIntExtra("EXTRA_NEWS_ID", 0);
        orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
        // Both extras are dropped after reading so a repeated read of this intent does not act on
        // them again.
        getIntent().removeExtra(EXTRA_ORDER_ID);
        getIntent().removeExtra("EXTRA_NEWS_ID");
        setUpUI();
        FirebaseMessaging.getInstance().subscribeToTopic("news");

        if (newsId != 0) {
            Intent intent = new Intent(this, NewsDetailsActivity.class);
            intent.putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, newsId);
            startActivity(intent);
        }
        // Login-type check with isLogout false: a warning can appear, and its second callback
        // restores the earlier status instead of logging out.
        mContentHelper.checkUserSchedule(ScheduleType.LOGIN, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The renew action re-fetches balance, rating and unread-news count without rebuilding the
        // screen.
        if (item.getItemId() == R.id.renew) {
            updateNavigationDrawerValues();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpUI() {
        // The chip starts from the status in the launching intent; if it is OFFLINE this also
        // starts a non-logout schedule check.
        mContentHelper.setStatusIndicatorActive(mUser.getStatus());
        mContentHelper.setUpLayout();
        mDrawerLayout.setScrimColor(getResources().getColor(R.color.black_alpha_70));
    }

    private void storeUserData() {
        mUser = getIntent().getExtras().getParcelable(EXTRA_USER);
        // Status, board and session are persisted here so ContentHelper.getSession and later
        // getStoredStatus calls can read them.
        User.storeStatus(this, mUser.getStatus());
        mUser.storeBoard(getApplicationContext());
        mUser.storeSession(getApplicationContext());
    }

    private void initListeners() {
        tvStatus.setOnClickListener(v -> {
            // Captured before the dialog opens, because the dialog can change the stored status
            // and the schedule path needs the earlier value.
            oldUserStatus = User.getStoredStatus(this);
            // ContentHelper is passed as the StatusTracker.OnSelectStatus implementation, so the
            // chosen status is sent to the server through onSelectStatus.
            new StatusDialogFragment(mContentHelper).show(getSupportFragmentManager(), null);
        });

        mCloseDrawer.setOnClickListener(view -> closeDrawer());
    }

    private void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mNavigationView = findViewById(R.id.nav_view);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mBalanceView = findViewById(R.id.balance_value);
        mRatingIcon = findViewById(R.id.iv_rating);
        mRatingView = findViewById(R.id.tv_rating_value);
        tvStatus = findViewById(R.id.tv_status);
        mToolbar.setTitle("");
        mNavigationRV = findViewById(R.id.rv_navigation);
        mCloseDrawer = findViewById(R.id.iv_close_drawer);
    }

    private void initFirebase() {
        // The returned instance is discarded; the call only makes sure analytics is initialised
        // for this context.
        FirebaseAnalytics.getInstance(this);
        initFcm();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and bind both happen only when the service is not running yet; if it already runs,
        // no binding is made here, so mLocationService stays null and mIsBound false.
        if (!LocationService.isRunning()) {
            // Starting before binding keeps the service alive after this activity unbinds; binding
            // gives the handle used for reconnects.
            startService(new Intent(this, LocationService.class));
            bindService(new Intent(this, LocationService.class), mConnection, Context.BIND_AUTO_CREATE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Counters refresh on every resume, which also covers news broadcasts missed while the
        // receivers were unregistered.
        updateNavigationDrawerValues();
        IntentFilter filterStatus = new IntentFilter();
        filterStatus.addAction("io.meldatix.foodcourier.CHANGE_STATUS");

        IntentFilter filterNews = new IntentFilter();
        filterNews.addAction("io.meldatix.foodcourier.NEWS");

        LocalBroadcastManager.getInstance(this).registerReceiver(newsReceiver, filterNews);
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, filterStatus);
        // Uses the stored status rather than mUser because the status dialog and broadcasts may
        // have changed it since the intent was read.
        mContentHelper.setStatusIndicatorActive(User.getStoredStatus(this));
    }

    private void updateNavigationDrawerValues() {
        mContentHelper.updateBalance();
        mContentHelper.updateRating();
        mContentHelper.updateNotViewedNewsCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Schedule checks still running must not show their warning on a destroyed screen.
        compositeDisposable.clear();
        // Unbinding a connection that is not bound throws, and clearUserCredentials may already
        // have unbound it.
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            Log.i(getClass().getSimpleName(), "onServiceConnected: ");
            // The cast relies on the service returning its in-process LocalBinder from onBind.
            LocationService.LocalBinder b = (LocationService.LocalBinder) binder;
            mLocationService = b.getService();
            // The service is asked to reconnect its tracker as soon as the handle exists, as well
            // as after a later permission grant.
            mLocationService.reconnectLocationTracker();
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i(getClass().getSimpleName(), "onServiceDisconnected: ");
            // Clearing the handle stops the permission callback from calling into a service that
            // is gone.
            mLocationService = null;
            mIsBound = false;
        }
    };

    private void initFcm() {
        // Token retrieval is asynchronous; on failure it is only logged and nothing is stored, and
        // a null result is ignored.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                Log.w("TAG", "getInstanceId failed", task.getException());
                                return;
                            }

                            String token = task.getResult();

                            if (token != null) {
                                User.storeToken(MainActivity.this, token);
                            }
                        }
                );
    }

    @Override
    public void onBackPressed() {
        Log.d(getClass().getSimpleName(), "onBackPressed");
        // With the drawer open, back only closes it; otherwise the default behaviour finishes the
        // activity, since content fragments are not on a back stack.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Log.d(getClass().getSimpleName(), "onNavigationItemSelected");
        // Returning true marks the item handled; actual navigation runs through
        // onNavigationItemClicked.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted permission request delivers empty results
        if (requestCode == REQUEST_CODE_LOCATION && grantResults.length > 0) {
            // Only the first result is consulted; a grant reconnects the service's tracker only if
            // the service is already bound.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mLocationService != null) {
                    Log.d(getClass().getSimpleName(), "mLocationService reconnect");
                    mLocationService.reconnectLocationTracker();
                }
            } else {
                // A denial opens a dialog whose button sends the user to the system location
                // settings.
                showLocationAlert();
            }
        }
    }

    private void showLocationAlert() {
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.attention)
                .setMessage(R.string.no_location)
                .setPositiveButton(R.string.switch_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
    }

    @Override
    public void onNavigationItemClicked(final NavigationType navigationType) {

        // Each case swaps the content fragment, except SIGN_OUT, which only opens the logout
        // confirmation; the drawer closes in all cases.
        switch (navigationType) {
            case ORDERS:
                mContentHelper.showOrders();
                break;
            case NEWS:
                mContentHelper.showNews();
                break;
            case PROFILE:
                mContentHelper.showProfile();
                break;
            case HISTORY:
                mContentHelper.showHistory();
                break;
            case MAP:
                mContentHelper.showMap();
                break;
            case MEMO:
                mContentHelper.showMemo();
                break;
            case SIGN_OUT:
                mContentHelper.showLogoutAccept();
                break;
            default:
                // Any NavigationType value added without a case here crashes on click instead of
                // being ignored.
                throw new IllegalStateException("Unexpected value: " + navigationType);
        }

        closeDrawer();
    }

    void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Single helper instance passed to presenters as SessionProvider and BalanceProvider and to
     * the status dialog as the status selector. Its network calls subscribe on the computation
     * scheduler and deliver on the UI thread.
     */
    private class ContentHelper implements SessionProvider, BalanceProvider, StatusTracker.OnSelectStatus {

        @Override
        public String getSession() {
            // Read from storage on every call rather than cached, so presenters see whatever
            // storeUserData last saved.
            return User.getStoredSession(getApplicationContext());
        }

        @Override
        public double getBalance() {
            return mUserBalance;
        }

        @Override
        public void onSelectStatus(User.Status status, StatusTracker.OnTaskCompleted callback) {
            // Only the dialog's callback is notified here; the toolbar chip is updated elsewhere,
            // through broadcasts or resume.
            mResourceFactory.buildUserResource().setStatus(getSession(), status)
                    .observeOn(mSchedulerProvider.ui())
                    .subscribeOn(mSchedulerProvider.computation())
                    .subscribe(new DisposableSingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            callback.onTaskCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onTaskError();
                        }
                    });
        }

        private void setUpLayout() {
            setSupportActionBar(mToolbar);

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    MainActivity.this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            mDrawerLayout.setDrawerListener(toggle);
            // syncState after registering the toggle draws the toolbar drawer icon in the drawer's
            // current state.
            toggle.syncState();

            initNavigationDrawerItems();
            // The order list is the default content every time the layout is set up.
            MainActivity.this.mContentHelper.showOrders();
        }

        private void initNavigationDrawerItems() {
            mNavigationRV.setAdapter(navigationAdapter);

            ArrayList<NavigationItem> items = new ArrayList<>();
            List<String> navigationMenuTitles = Arrays.asList(getResources().getStringArray(R.array.drawer_menu_titles));
            TypedArray navigationMenuIcons = getResources().obtainTypedArray(R.array.drawer_menu_icons);
            NavigationType[] navigationTypes = NavigationType.values();
            for (int i = 0; i < navigationMenuTitles.size(); i++) {
                // getResourceId returns -1 when an icon entry is not a resource.
                items.add(new NavigationItem(navigationMenuTitles.get(i), navigationMenuIcons.getResourceId(i, -1), navigationTypes[i]));
            }
            // The TypedArray is recycled right after the loop, since its icon ids have been copied
            // into the items.
            navigationMenuIcons.recycle();
            navigationAdapter.setData(items);
        }

        private void updateBalance() {
            mResourceFactory.buildUserResource().getBalance(getSession())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribeOn(SchedulerProvider.getInstance().computation())
                    .subscribe(new DisposableSingleObserver<Double>() {
                        @Override
                        public void onSuccess(Double balance) {

                            // intValue truncates for display, e.g. 1234.9 shows as 1234, while
                            // mUserBalance keeps the full 1234.9 for BalanceProvider.
                            mBalanceView.setText(getResources().getString(R.string.profile_label_balance, balance.intValue()));
                            mUserBalance = balance;
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(MainActivity.this, R.string.error_balance, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        private void updateRating() {
            mResourceFactory.buildUserResource().getRating(getSession())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribeOn(SchedulerProvider.getInstance().computation())
                    .subscribe(new DisposableSingleObserver<Double>() {
                        @Override
                        public void onSuccess(Double rating) {
                            // One decimal rounded down, with a comma separator: 4.67 becomes "4,6"
                            // and 3.0 becomes "3,0".
                            NumberFormat formatter = new DecimalFormat("#0.0");
                            formatter.setRoundingMode(RoundingMode.DOWN);
                            mRatingView.setText(formatter.format(rating).replace('.', ','));

                            // Tint by unrounded rating: 2.9 is radical_red, 3.5 tree_poppy, and
                            // 4.0 up to 5 persian_green; a value above 5 keeps the previous tint.
                            if (rating < 3) {
                                mRatingIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.radical_red)));
                            } else if (rating < 4) {
                                mRatingIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.tree_poppy)));
                            } else if (rating <= 5) {
                                mRatingIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.persian_green)));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(MainActivity.this, R.string.error_rating, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        private void updateNotViewedNewsCount() {
            mResourceFactory.buildNewsResource().getNotViewedNewsCount(getSession())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribeOn(SchedulerProvider.getInstance().computation())
                    .subscribe(new DisposableSingleObserver<NotViewedNewsCount>() {
                        @Override
                        public void onSuccess(NotViewedNewsCount notViewedNewsCount) {
                            if (notViewedNewsCount != null) {
                                // The badge gets the count as text even when it is 0; a null body
                                // leaves the badge as it was.
                                navigationAdapter.setBadgeByType(String.valueOf(notViewedNewsCount.getCount()), NavigationType.NEWS);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(MainActivity.this, getString(R.string.error_not_viewed_news_count), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        private void showProfile() {
            UserResource userResource = mResourceFactory.buildUserResource();
            ProfileFragment profileFragment = ProfileFragment.newInstance();
            // A new fragment and presenter are built on every selection, so reopening an entry
            // reloads its data; the presenter is not kept in a field.
            new ProfilePresenter(userResource,
                    profileFragment,
                    SchedulerProvider.getInstance(),
                    this);
            replaceContent(profileFragment);
        }

        private void showNews() {
            NewsResource newsResource = mResourceFactory.buildNewsResource();
            NewsFragment newsFragment = NewsFragment.Companion.newInstance();
            new NewsPresenter(newsResource, newsFragment, this, SchedulerProvider.getInstance());
            replaceContent(newsFragment);
        }

        private void showOrders() {
            OrderResource orderResource = mResourceFactory.buildOrderResource();
            OrdersFragment ordersFragment = OrdersFragment.Companion.newInstance();
            // ContentHelper fills two of the presenter's parameters, and the User from the
            // launching intent is passed as is.
            new OrdersPresenter(orderResource, ordersFragment, this, SchedulerProvider.getInstance(), this, mUser);
            replaceContent(ordersFragment);
        }

        private void showHistory() {
            UserResource userResource = mResourceFactory.buildUserResource();
            HistoryFragment historyFragment = HistoryFragment.Companion.newInstance();
            new HistoryPresenter(userResource, historyFragment, this, SchedulerProvider.getInstance());
            replaceContent(historyFragment);
        }

        // Shows the schedule warning if needed; with isLogout the user is logged out afterwards
        private void checkUserSchedule(ScheduleType type, boolean isLogout) {
            // The subscription is added to compositeDisposable so onDestroy cancels it before it
            // can open a dialog on a finished screen.
            Disposable disposable = mResourceFactory.buildUserResource()
                    .checkUserSchedule(getSession(), type)
                    .subscribeOn(mSchedulerProvider.computation())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(userSchedule -> {
                        // With isLogout true, the first dialog callback logs out and the second
                        // returns to orders; with isLogout false, the first does nothing and the
                        // second restores oldUserStatus, or FREE if none was captured.
                        if (userSchedule.isShowScheduleWarning()) {
                            WorkScheduleDialogFragment fragment = new WorkScheduleDialogFragment(type, userSchedule,
                                    () -> {
                                        if (isLogout) {
                                            logout();
                                        }
                                        return Unit.INSTANCE;
                                    },
                                    () -> {
                                        if (isLogout) {
                                            mContentHelper.showOrders();
                                            navigationAdapter.updateNavigationAsOpened(NavigationType.ORDERS);
                                        } else {
                                            restoreStatus(oldUserStatus == null ? User.Status.FREE : oldUserStatus);
                                        }
                                        return Unit.INSTANCE;
                                    });
                            fragment.show(getSupportFragmentManager(), null);
                        } else if (isLogout) {
                            logout();
                        }
                    }, e -> {
                        // On failure only the error message is shown, and a pending logout does
                        // not happen.
                        UiUtilsKt.showToast(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
                    });
            compositeDisposable.add(disposable);
        }

        private void restoreStatus(User.Status status) {
            mResourceFactory.buildUserResource().setStatus(getSession(), status)
                    .observeOn(mSchedulerProvider.ui())
                    .subscribeOn(mSchedulerProvider.computation())
                    .subscribe(new DisposableSingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // Local listeners are told about the restored status only after the
                            // server accepted it.
                            statusTracker.emitStatus(MainActivity.this, status);
                        }

                        @Override
                        public void onError(Throwable e) {
                            UiUtilsKt.showToast(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    });
        }

        private void showLogoutAccept() {
            final LogoutAcceptDialogFragment logoutAcceptDialogFragment = new LogoutAcceptDialogFragment(
                    () -> {
                        checkHaveUserAcceptedOrder();
                        return Unit.INSTANCE;
                    },
                    () -> {
                        mContentHelper.showOrders();
                        navigationAdapter.updateNavigationAsOpened(NavigationType.ORDERS);
                        return Unit.INSTANCE;
                    });
            logoutAcceptDialogFragment.show(getSupportFragmentManager(), LogoutAcceptDialogFragment.class.getCanonicalName());
        }

        private void checkHaveUserAcceptedOrder() {
            mResourceFactory.buildOrderResource().getOrderList(getSession())
                    .subscribeOn(mSchedulerProvider.computation())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(new DisposableSingleObserver<List<Order>>() {
                        @Override
                        public void onSuccess(List<Order> orders) {
                            boolean isHaveUserAcceptedOrder = false;
                            for (int i = 0; i < orders.size(); i++) {
                                final Order order = orders.get(i);
                                // An order that is STARTED, FOOD_TAKEN or IN_CAFE blocks logout: a
                                // list with one IN_CAFE order shows the error dialog, while an
                                // empty list goes straight to the logout schedule check.
                                if (order.getStatus() == Order.Status.STARTED || order.getStatus() == Order.Status.FOOD_TAKEN || order.getStatus() == Order.Status.IN_CAFE) {
                                    isHaveUserAcceptedOrder = true;
                                    break;
                                }
                            }
                            if (!isHaveUserAcceptedOrder) {
                                checkUserSchedule(ScheduleType.LOGOUT, true);
                            } else {
                                new LogoutErrorDialogFragment(() -> {
                                    mContentHelper.showOrders();
                                    navigationAdapter.updateNavigationAsOpened(NavigationType.ORDERS);
                                    return Unit.INSTANCE;
                                }).show(getSupportFragmentManager(), null);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure logout stops here and the user stays signed in.
                            Toast.makeText(MainActivity.this, R.string.order_change_state_error, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        private void logout() {
            mResourceFactory.buildUserResource().logout(getSession())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribeOn(mSchedulerProvider.computation())
                    .subscribe(new DisposableSingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // Local credentials are cleared on both outcomes, so a failed server
                            // logout still signs the device out.
                            clearUserCredentials();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(MainActivity.this, R.string.order_change_state_error, Toast.LENGTH_LONG).show();
                            clearUserCredentials();
                        }
                    });
        }

        void clearUserCredentials() {
            // The connection is unbound before stopService because a started service that is still
            // bound is not destroyed when stopped.
            if (LocationService.isRunning()) {
                if (mIsBound) {
                    unbindService(mConnection);
                    mIsBound = false;
                }
                stopService(new Intent(MainActivity.this, LocationService.class));
            }

            // The whole FOOD_PREFS file is cleared, not single keys.
            SharedPreferences.Editor editor = getSharedPreferences("FOOD_PREFS", MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            // CLEAR_TOP plus finish leaves the login screen without this activity behind it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        private void showMap() {
            MapResource mapResource = mResourceFactory.buildMapResource();
            MapMapboxFragment mapMapboxFragment = new MapMapboxFragment();
            new MapPresenter(mapMapboxFragment, mapResource, this, SchedulerProvider.getInstance());
            replaceContent(mapMapboxFragment);
        }

        private void showMemo() {
            MemoResources memoResource = mResourceFactory.buildMemoResource();
            MemoFragment memoFragment = MemoFragment.newInstance();
            new MemoPresenter(memoFragment, memoResource, this, SchedulerProvider.getInstance());
            replaceContent(memoFragment);
        }

        private void replaceContent(Fragment fragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Replace keeps exactly one content fragment, and with no back stack entry, back
            // leaves the activity. A commit after the state has been saved throws.
            fragmentTransaction.replace(R.id.content_main, fragment);
            fragmentTransaction.commit();
        }

        private void setStatusIndicatorActive(User.Status status) {
            // The OFFLINE case starts a schedule check each time it is shown, on create, on resume
            // and on every status broadcast; statuses without a case leave the chip unchanged.
            switch (status) {
                case BROKEN:
                    tvStatus.setText(R.string.label_status_repair);
                    tvStatus.setBackground(getDrawable(R.drawable.status_repair_toolbar_bg));
                    break;
                case FREE:
                    tvStatus.setText(R.string.label_status_online);
                    tvStatus.setBackground(getDrawable(R.drawable.status_working_toolbar_bg));
                    break;
                case OFFLINE:
                    tvStatus.setText(R.string.label_status_offline);
                    tvStatus.setBackground(getDrawable(R.drawable.status_not_working_toolbar_bg));
                    checkUserSchedule(ScheduleType.LOGOUT, false);
                    break;
                case OCCUPIED:
                    tvStatus.setText(R.string.label_status_lunch);
                    tvStatus.setBackground(getDrawable(R.drawable.status_launch_toolbar_bg));
                    break;
            }
        }
    }

    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("io.meldatix.foodcourier.CHANGE_STATUS")) {
                return;
            }
            // A missing status extra falls back to StatusTracker.DEFAULT_STATUS before it is
            // mapped to an enum value.
            User.Status status = User.getStatusEnum(intent.getIntExtra("io.meldatix.foodcourier.BROADCAST_PARAM_STATUS", StatusTracker.DEFAULT_STATUS));
            mContentHelper.setStatusIndicatorActive(status);
        }
    };

    private BroadcastReceiver newsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("io.meldatix.foodcourier.NEWS")) {
                return;
            }
            // A news broadcast refreshes balance and rating as well as the unread-news badge.
            updateNavigationDrawerValues();
        }
    };

}
