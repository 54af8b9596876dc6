/*
 * Declares the profile screen's view and presenter pair: the presenter loads the profile and
 * drives the loading, error and profile calls, and it passes the session to the view when the
 * badge is requested.
 */
package io.meldatix.foodcourier.ui.profile;

import io.meldatix.foodcourier.models.UserProfile;
import io.meldatix.foodcourier.ui.BasePresenter;
import io.meldatix.foodcourier.ui.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface ProfileContract {

    interface View extends BaseView<Presenter> {

        void showProfile(UserProfile userProfile);

        void setLoadingIndicator(boolean active);

        void showLoadingError(String error);

        void showBadgeUI(String session);
    }

    interface Presenter extends BasePresenter {

        void loadProfile();

        void showBadge();
    }
}
