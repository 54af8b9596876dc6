/*
 * Fixes the contract between the order detail screen and its presenter. View lists what the screen
 * can display, and Presenter lists the actions the screen can start. ActionButtonState names the
 * step the action button offers.
 */
package io.meldatix.foodcourier.ui.orderdetails;

import io.meldatix.foodcourier.models.Menu;
import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.Reason;
import io.meldatix.foodcourier.models.UserProfile;
import io.meldatix.foodcourier.ui.BasePresenter;
import io.meldatix.foodcourier.ui.BaseView;

import java.util.List;

public interface OrderDetailsContract {

    /**
     * presentOrder maps the order status NEW to TAKE_ORDER, STARTED to IN_CAFE, IN_CAFE to
     * TAKE_FOOD and FOOD_TAKEN to COMPLETE.
     */
    enum ActionButtonState {
        TAKE_ORDER,
        TAKE_FOOD,
        IN_CAFE,
        COMPLETE;
    }

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void setDriversPhotoLoadingIndicator(boolean show);

        void showDriversPhotoLoadingError();

        void showError(String error);

        void closeUI();

        void showOrderUI(Order order);

        void setActionButtonState(ActionButtonState state);

        void setAcceptanceTimeVisible(boolean visible);

        void setClientPhoneVisible(boolean visible);

        void showOrderMenuUI(List<Menu> menus);

        void showCallUI(String phone);

        void showProfile(String session);

        void showDriver(UserProfile profile);

        void showLateReason(List<Reason> reasons);

        /**
         * resId is the string resource naming the step to confirm, such as the finish-order label.
         */
        void showOrderStatusAttentionAlert(int resId);

        void showOrderStatusChangedAlert(Order.Status status);

        void showErrorOrderStatusUpdate();

        /**
         * The presenter passes the current status ordinal plus one as status.
         */
        void showChangeStatusWarningMessage(int orderId,
                                            String message,
                                            int status);
    }

    interface Presenter extends BasePresenter {

        void reloadOrder();

        /**
         * Shows a confirmation for the COMPLETED, IN_CAFE and FOOD_TAKEN steps, and goes straight
         * to checkLastStatus otherwise.
         */
        void checkForUpgradeStatus();

        void getLateReasons();

        void setOrder(Order order);

        void checkLastStatus();

        void checkOrderLate();

        void upgradeStatus();

        void showOrderMenu();

        void makeCall();

        void presentOrder();

        void presentDriversPhoto();

        void presentProfile();

        /**
         * Drops what the screen still waits for once it is gone for good.
         */
        void destroy();
    }
}
