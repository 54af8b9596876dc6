/*
 * Declares the view and presenter pair for the order list: the presenter fetches orders and
 * reports list, empty, error and loading states to the view, and hands a chosen order with its
 * user to the view.
 */
package io.meldatix.foodcourier.ui.orderlist;

import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.ui.BasePresenter;
import io.meldatix.foodcourier.ui.BaseView;

import java.util.List;

public interface OrdersContract {

    interface View extends BaseView<Presenter> {

        void showOrders(List<Order> orders);

        void showLoadingOrdersError(String error);

        void showEmptyBalanceError();

        void setLoadingIndicator(boolean active);

        void showNoOrders();

        void hideLoadingOrdersError();

        void showOrderDetails(Order order, User user);
    }

    interface Presenter extends BasePresenter {

        /**
         * force true shows the loading indicator again even after it has already been shown once.
         */
        void reloadOrders(boolean force);

        void openOrderDetails(Order order);

        User getUser();
    }
}
