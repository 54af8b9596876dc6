/*
 * Opens the courier's profile screen. The base class calls createFragment, which builds the
 * fragment and wires a presenter to it with the user resource, the shared schedulers and this
 * activity as the session source.
 */
package io.meldatix.foodcourier.ui.profile;

import androidx.fragment.app.Fragment;

import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.util.base.BaseFragmentHostActivity;
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider;

/**
 * Hosts ProfileFragment and its presenter for the stored session.
 */
public class ProfileActivity extends BaseFragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        ProfileFragment fragment = ProfileFragment.newInstance();
        // This activity is passed last so the presenter can read the stored session through
        // getSession.
        new ProfilePresenter(new ResourceFactory().buildUserResource(), fragment,
                SchedulerProvider.getInstance(), this);
        return fragment;
    }
}
