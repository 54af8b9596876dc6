/*
 * Drives the order detail screen: it loads the order and the courier profile, turns the order
 * status into what the view shows, and moves the order forward one status at a time. subscribe
 * starts the loads, unsubscribe clears compositeDisposable, and destroy disposes lateDisposable.
 * An advance starts in checkForUpgradeStatus, which shows a confirmation or calls checkLastStatus.
 * For the completing step, checkLastStatus first runs checkOrderLate, which asks for late reasons
 * or calls upgradeStatus. upgradeStatus sends the next status with the current location, advances
 * the local order only on success, and counts failures other than a lost connection in
 * DataStorage.
 */
package io.meldatix.foodcourier.ui.orderdetails;

import android.os.Handler;
import android.os.Looper;

import io.meldatix.foodcourier.MonitoringClient;
import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.Reason;
import io.meldatix.foodcourier.networking.OrderResource;
import io.meldatix.foodcourier.networking.UserResource;
import io.meldatix.foodcourier.networking.socket.SocketClient;
import io.meldatix.foodcourier.networking.socket.response.BaseResponse;
import io.meldatix.foodcourier.util.DataStorage;
import io.meldatix.foodcourier.util.LatLon;
import io.meldatix.foodcourier.util.LocationProvider;
import io.meldatix.foodcourier.util.SessionProvider;
import io.meldatix.foodcourier.util.schedulers.BaseSchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class OrderDetailsPresenter implements OrderDetailsContract.Presenter {

    private OrderResource mOrderResource;

    private OrderDetailsContract.View mView;

    private SessionProvider mSessionProvider;

    private BaseSchedulerProvider mSchedulerProvider;

    private LocationProvider mLocationProvider;

    private UserResource mUserResource;

    private Order mOrder;

    private BaseResponse response = new BaseResponse();

    /**
     * orderDetailLoads repeats the three loads of subscribe. subscribe and unsubscribe remove any
     * pending post of it from this main-thread handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable orderDetailLoads = () -> {
        reloadOrder();
        presentDriversPhoto();
        presentOrder();
    };

    /**
     * Holds the order, profile and status requests. It is cleared rather than disposed, so it can
     * accept new requests after the next subscribe.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The lateness check and the late reasons, which subscribe does not start again, so they are
     * dropped only in destroy, not in unsubscribe.
     */
    CompositeDisposable lateDisposable = new CompositeDisposable();
    /**
     * Counts failed status updates for this presenter instance, excluding lost-connection errors.
     * Each new value is also written to DataStorage as the reset counter, which the activity sets
     * to 0 when the screen is left.
     */
    int count;
    int savedCount;
    private int mOrderID;

    public OrderDetailsPresenter(Order order,
                                 OrderResource orderResource,
                                 UserResource userResource,
                                 OrderDetailsContract.View view,
                                 SessionProvider sessionProvider,
                                 BaseSchedulerProvider schedulerProvider,
                                 LocationProvider locationProvider) {
        mOrderResource = orderResource;
        mView = view;
        mSessionProvider = sessionProvider;
        mSchedulerProvider = schedulerProvider;
        mOrder = order;
        mLocationProvider = locationProvider;
        mUserResource = userResource;
        // Gives the view its presenter, so the view holds the reference to this object.
        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // The cached order is shown at once through presentOrder, and reloadOrder then replaces it
        // with the server copy and shows it again.
        handler.removeCallbacks(orderDetailLoads);
        presentDriversPhoto();
        presentOrder();
        reloadOrder();
    }

    @Override
    public void unsubscribe() {
        handler.removeCallbacks(orderDetailLoads);
        compositeDisposable.clear();
    }

    @Override
    public void destroy() {
        lateDisposable.dispose();
    }

    @Override
    public void reloadOrder() {
        mView.setLoadingIndicator(true);
        String userSession = mSessionProvider.getSession();
        // The request uses the id of the current mOrder. Both error branches hide the loading
        // indicator and show the message, and only errors other than NoInternetException are
        // reported to MonitoringClient.
        Disposable disposable = mOrderResource.getOrder(userSession, mOrder.getId())
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribe((order) -> {
                            mView.setLoadingIndicator(false);
                            mOrder = order;
                            presentOrder();
                        },
                        error -> {
                            if (error instanceof SocketClient.NoInternetException) {
                                mView.showError(error.getMessage());
                                mView.setLoadingIndicator(false);
                            } else {
                                MonitoringClient.sendError("upgrade_status_error", error);

                                mView.setLoadingIndicator(false);
                                mView.showError(error.getMessage());
                            }
                        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void setOrder(Order order) {
        mOrder = order;
    }

    @Override
    public void checkForUpgradeStatus() {
        // The next status picks the label of the step to confirm: COMPLETED gives finish order,
        // IN_CAFE gives in cafe, FOOD_TAKEN gives took order.
        if (mOrder.getNextStatus() == Order.Status.COMPLETED) {
            mView.showOrderStatusAttentionAlert(R.string.order_button_finish_order);
        } else if (mOrder.getNextStatus() == Order.Status.IN_CAFE) {
            mView.showOrderStatusAttentionAlert(R.string.order_button_in_cafe);
        } else if (mOrder.getNextStatus() == Order.Status.FOOD_TAKEN) {
            mView.showOrderStatusAttentionAlert(R.string.order_button_took_order);
        } else {
            checkLastStatus();
        }
    }

    @Override
    public void checkLastStatus() {
        // Lateness is checked only before completing. Every other step is sent directly.
        if (mOrder.getNextStatus() == Order.Status.COMPLETED) {
            checkOrderLate();
        } else {
            upgradeStatus();
        }
    }

    @Override
    public void upgradeStatus() {
        mView.setLoadingIndicator(true);
        String userSession = mSessionProvider.getSession();
        Order.Status newStatus = mOrder.getNextStatus();
        // May be LatLon.getEmpty() when the activity has no permission or no cached fix.
        LatLon latLon = mLocationProvider.getLocation();
        int id = mOrder.getId();
        // For example, allowStatus 3 gives true and allowStatus 2 gives false.
        boolean allowStatus = DataStorage.shared.allowStatus > 2;
        Disposable disposable = mOrderResource
                .setStatus(userSession, id, newStatus, latLon, allowStatus)
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribe((state) -> {
                    mView.setLoadingIndicator(false);
                    // The local status advances only after the server accepts the change. On
                    // COMPLETED the screen closes instead of calling presentOrder, which has no
                    // case for that status.
                    mOrder.incrementStatus();
                    if (mOrder.getStatus() == Order.Status.COMPLETED) {
                        mView.closeUI();
                    } else {
                        presentOrder();
                        if (mOrder.getStatus() == Order.Status.IN_CAFE ||
                                mOrder.getStatus() == Order.Status.FOOD_TAKEN) {
                            mView.showOrderStatusChangedAlert(mOrder.getStatus());
                        }
                    }
                }, error -> {
                    // A lost connection only shows the message. Other errors raise the counter:
                    // after the third such failure, the stored reset counter is 3, and the error
                    // flag is set to true or false to match the allowStatus > 2 test.
                    if (!(error instanceof SocketClient.NoInternetException)) {
                        mView.setLoadingIndicator(false);
                        mView.showError(error.getMessage());
                        count++;
                        savedCount = count;
                        DataStorage.setResetCounter(count);
                        if(DataStorage.shared.allowStatus > 2){
                            DataStorage.setError(true);
                        } else {
                            DataStorage.setError(false);
                        }
                    } else {
                        mView.setLoadingIndicator(false);
                        mView.showError(error.getMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void showOrderMenu() {
        mView.showOrderMenuUI(mOrder.getMenus());
    }

    @Override
    public void makeCall() {
        mView.showCallUI(mOrder.getPhone());
    }

    @Override
    public void presentOrder() {
        mView.showOrderUI(mOrder);
        // The acceptance time and the client phone are hidden only while the order is NEW.
        mView.setAcceptanceTimeVisible(mOrder.getStatus() != Order.Status.NEW);
        mView.setClientPhoneVisible(mOrder.getStatus() != Order.Status.NEW);
        // The warning is shown only when the order has not marked it as viewed and the message is
        // non-null and non-empty. For example, ordinal 1 is passed on as 2.
        if (!mOrder.getIsViewedChangeStatusWarningMessage()
                && mOrder.getChangeStatusWarningMessage() != null
                && !mOrder.getChangeStatusWarningMessage().isEmpty()) {
            mView.showChangeStatusWarningMessage(mOrder.getId(),
                    mOrder.getChangeStatusWarningMessage(),
                    mOrder.getStatus().ordinal() + 1);
        }
        OrderDetailsContract.ActionButtonState state;
        // Any status other than the four cases throws IllegalAccessError, so this must only run
        // for NEW, STARTED, IN_CAFE or FOOD_TAKEN.
        switch (mOrder.getStatus()) {
            case NEW:
                state = OrderDetailsContract.ActionButtonState.TAKE_ORDER;
                break;
            case STARTED:
                state = OrderDetailsContract.ActionButtonState.IN_CAFE;
                break;
            case IN_CAFE:
                state = OrderDetailsContract.ActionButtonState.TAKE_FOOD;
                break;
            case FOOD_TAKEN:
                state = OrderDetailsContract.ActionButtonState.COMPLETE;
                break;
            default:
                throw new IllegalAccessError("Unknow order statue.");
        }
        mView.setActionButtonState(state);
    }

    @Override
    public void presentDriversPhoto() {
        mView.setDriversPhotoLoadingIndicator(true);
        // The profile is loaded with the current session, and the photo indicator is turned off on
        // both success and failure.
        Disposable disposable = mUserResource.getProfile(mSessionProvider.getSession())
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(profile -> {
                    mView.setDriversPhotoLoadingIndicator(false);
                    mView.showDriver(profile);
                }, error -> {
                    mView.setDriversPhotoLoadingIndicator(false);
                    mView.showDriversPhotoLoadingError();
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void presentProfile() {
        mView.showProfile(mSessionProvider.getSession());
    }

    @Override
    public void checkOrderLate() {
        mView.setLoadingIndicator(true);
        String session = mSessionProvider.getSession();
        // A fresh copy of the order is fetched only to read getIsLate, and mOrder is left
        // unchanged. The request sits in lateDisposable, so unsubscribe does not cancel it.
        lateDisposable.add(mOrderResource.getOrder(session, mOrder.getId())
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<Order>() {
                    @Override
                    public void onSuccess(Order order) {
                        mView.setLoadingIndicator(false);
                        // A late order goes on to the late reasons. Otherwise the status is sent
                        // right away.
                        if (order.getIsLate()) {
                            getLateReasons();
                        } else {
                            upgradeStatus();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.showError(error.getMessage());
                        mView.setLoadingIndicator(false);
                    }
                }));
    }

    @Override
    public void getLateReasons() {
        mView.setLoadingIndicator(true);
        String session = mSessionProvider.getSession();
        // The reasons are loaded with the current session and the whole list is handed to the
        // view.
        lateDisposable.add(mOrderResource.getLateReasons(session)
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<List<Reason>>() {
                    @Override
                    public void onSuccess(List<Reason> reasonList) {
                        mView.setLoadingIndicator(false);
                        mView.showLateReason(reasonList);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mView.setLoadingIndicator(false);
                        mView.showError(error.getMessage());
                    }
                }));
    }
}
