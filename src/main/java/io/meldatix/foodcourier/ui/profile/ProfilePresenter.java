/*
 * Fetches the courier profile for the current session and pushes it to the view on the UI
 * scheduler. Each request is tracked in a CompositeDisposable that unsubscribe clears. subscribe
 * loads at once, and the view's renew action can call loadProfile again, with each call adding its
 * own request.
 */
package io.meldatix.foodcourier.ui.profile;

import androidx.annotation.NonNull;

import io.meldatix.foodcourier.MonitoringClient;
import io.meldatix.foodcourier.networking.UserResource;
import io.meldatix.foodcourier.networking.socket.SocketClient;
import io.meldatix.foodcourier.util.SessionProvider;
import io.meldatix.foodcourier.util.schedulers.BaseSchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ProfilePresenter implements ProfileContract.Presenter {

    private UserResource mResource;

    private ProfileContract.View mView;

    private BaseSchedulerProvider mSchedulerProvider;

    private SessionProvider mSessionProvider;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public ProfilePresenter(@NonNull UserResource resource,
                            @NonNull ProfileContract.View view,
                            @NonNull BaseSchedulerProvider schedulerProvider,
                            @NonNull SessionProvider sessionProvider) {
        mResource = resource;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSessionProvider = sessionProvider;

        mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        loadProfile();
    }

    @Override
    public void unsubscribe() {
        mCompositeDisposable.clear();
    }

    @Override
    public void showBadge() {
        // The session is read at tap time, so the badge gets whatever session is current then.
        mView.showBadgeUI(mSessionProvider.getSession());
    }

    @Override
    public void loadProfile() {
        // The spinner is shown on every load, including reloads from the renew action.
        mView.setLoadingIndicator(true);
        Disposable disposable = mResource.getProfile(mSessionProvider.getSession())
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(userProfile -> {
                    mView.setLoadingIndicator(false);
                    mView.showProfile(userProfile);
                }, error -> {
                    // Offline errors are not sent to monitoring. Every error hides the spinner and
                    // shows its message.
                    if (!(error instanceof SocketClient.NoInternetException)) {
                        MonitoringClient.sendError("load_profile_error", error);
                    }
                    mView.setLoadingIndicator(false);
                    mView.showLoadingError(error.getMessage());
                });

        mCompositeDisposable.add(disposable);
    }
}
