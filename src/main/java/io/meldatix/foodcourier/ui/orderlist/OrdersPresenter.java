/*
 * Loads the courier's order list over the network and keeps it fresh by polling every 20 seconds
 * through a Handler. subscribe queues a poll and starts a first load, each successful load
 * re-queues the poll, and unsubscribe cancels both the pending poll and any request still in
 * flight. Results reach the view on the UI scheduler as a list, an empty state or an error, and
 * the error shown depends on the current balance.
 */
package io.meldatix.foodcourier.ui.orderlist;

import android.os.Handler;

import androidx.annotation.NonNull;

import io.meldatix.foodcourier.MonitoringClient;
import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.OrderResource;
import io.meldatix.foodcourier.networking.socket.SocketClient;
import io.meldatix.foodcourier.util.BalanceProvider;
import io.meldatix.foodcourier.util.SessionProvider;
import io.meldatix.foodcourier.util.schedulers.BaseSchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class OrdersPresenter implements OrdersContract.Presenter {

    private final OrdersContract.View mOrdersView;

    private final OrderResource mOrdersResource;

    private final SessionProvider mSessionProvider;

    private final BaseSchedulerProvider mSchedulerProvider;

    private final BalanceProvider mBalanceProvider;

    private final User mUser;

    /**
     * Set once the indicator has been shown and never cleared, so later unforced reloads, such as
     * polls, run without a spinner.
     */
    private boolean isLoadingShowed;

    public Handler handler = new Handler();

    public Runnable ordersLoader = new Runnable() {
        @Override
        public void run() {
            reloadOrders(false);
        }
    };

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public OrdersPresenter(@NonNull OrderResource ordersResource,
                           @NonNull OrdersContract.View ordersView,
                           @NonNull SessionProvider sessionProvider,
                           @NonNull BaseSchedulerProvider schedulerProvider,
                           @NonNull BalanceProvider balanceProvider,
                           @NonNull User user) {
        mOrdersView = ordersView;
        mOrdersResource = ordersResource;
        mSessionProvider = sessionProvider;
        mSchedulerProvider = schedulerProvider;
        mBalanceProvider = balanceProvider;
        mUser = user;

        // The presenter registers itself with the view during construction, so the view holds it
        // before subscribe is called.
        mOrdersView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // Removing first keeps a repeated subscribe from queuing a second poll.
        handler.removeCallbacks(ordersLoader);
        handler.postDelayed(ordersLoader, 20000);

        reloadOrders(false);
    }

    @Override
    public void unsubscribe() {
        handler.removeCallbacks(ordersLoader);
        compositeDisposable.clear();
    }

    @Override
    public void reloadOrders(boolean force) {
        // force brings the spinner back; otherwise only the first load shows it.
        if (force || !isLoadingShowed) {
            mOrdersView.setLoadingIndicator(true);
            isLoadingShowed = true;
        }

        Disposable disposable = mOrdersResource.getOrderList(mSessionProvider.getSession())
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(orders -> {
                    mOrdersView.setLoadingIndicator(false);
                    mOrdersView.hideLoadingOrdersError();
                    if (orders.isEmpty()) {
                        mOrdersView.showNoOrders();
                    } else {
                        mOrdersView.showOrders(orders);
                    }

                    // Only a successful load re-queues the poll. After a failed load nothing new
                    // is queued, so polling goes on only if an earlier poll is still pending.
                    handler.removeCallbacks(ordersLoader);
                    handler.postDelayed(ordersLoader, 20000);

                }, error -> {
                    // Offline errors are not sent to monitoring, but the view still gets an error.
                    if (!(error instanceof SocketClient.NoInternetException)) {
                        MonitoringClient.sendError("load_orders_list_error", error);
                    }
                    mOrdersView.setLoadingIndicator(false);
                    // A balance of zero or less replaces the server message. For example, balance
                    // 0.0 shows the empty-balance error, while 12.5 shows error.getMessage().
                    if (mBalanceProvider.getBalance() <= 0.0) {
                        mOrdersView.showEmptyBalanceError();
                    } else {
                        mOrdersView.showLoadingOrdersError(error.getMessage());
                    }
                });
        // Tracking the request lets unsubscribe drop results before they reach a paused view.
        compositeDisposable.add(disposable);
    }

    @Override
    public void openOrderDetails(Order order) {
        mOrdersView.showOrderDetails(order, mUser);
    }

    @Override
    public User getUser() {
        return mUser;
    }
}
