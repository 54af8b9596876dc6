/*
 * Shows the courier profile and passes every user action to a presenter that is set from outside.
 * Views are bound in onCreateView. onResume subscribes the presenter, which loads the profile, and
 * onPause unsubscribes it, so each return to the screen reloads. A tap on the photo asks the
 * presenter for the badge, which comes back as showBadgeUI and opens BadgeActivity with the
 * session. The renew menu item reloads the profile.
 */
package io.meldatix.foodcourier.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.UserProfile;
import io.meldatix.foodcourier.ui.BadgeActivity;
import io.meldatix.foodcourier.ui.util.TextValueView;

public class ProfileFragment extends Fragment implements ProfileContract.View {

    /**
     * Set through setPresenter by the presenter's constructor. It must be set before onResume or a
     * photo tap, or those calls throw on null.
     */
    private ProfileContract.Presenter mPresenter;

    private TextValueView mNameTextView;
    private TextValueView mCarTextView;
    private TextValueView mPhoneTextView;
    private TextValueView mPassportId;
    private TextValueView mDriverCode;
    private TextValueView mDate;

    private View mLoadingView;
    private View mErrorView;

    private ImageView mPhotoView;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opting into the options menu lets onOptionsItemSelected receive the renew item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        mNameTextView = view.findViewById(R.id.tvv_full_name);
        mCarTextView = view.findViewById(R.id.tvv_auto);
        mPhoneTextView = view.findViewById(R.id.tvv_phone);
        mPassportId = view.findViewById(R.id.tvv_passport);
        mDriverCode = view.findViewById(R.id.tvv_driver_code);
        mDate = view.findViewById(R.id.tvv_date);

        mPhotoView = view.findViewById(R.id.photo);
        mLoadingView = view.findViewById(R.id.progress_view);
        mErrorView = view.findViewById(R.id.empty_view);

        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showBadge();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showProfile(UserProfile userProfile) {
        mNameTextView.setValue(userProfile.getFullName());
        mCarTextView.setValue(userProfile.getCar());
        mPhoneTextView.setValue(userProfile.getPhone());
        mDriverCode.setValue(String.valueOf(userProfile.getBoard()));
        // Picasso shows the placeholder drawable while the photo loads into the image view.
        Picasso.with(getContext())
                .load(userProfile.getPhoto())
                .placeholder(R.drawable.bg_empty_photo)
                .into(mPhotoView);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // The error view is hidden on every indicator change, whether the indicator turns on or
        // off.
        mErrorView.setVisibility(View.GONE);
        if (active) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingError(String error) {
        mLoadingView.setVisibility(View.GONE);
        // The snackbar is anchored to the name view, from which it finds a parent layout to attach
        // to.
        Snackbar.make(mNameTextView, error, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showBadgeUI(String session) {
        Intent intent = new Intent(getContext(), BadgeActivity.class);
        // The session travels as an intent extra under BadgeActivity's key.
        intent.putExtra(BadgeActivity.EXTRA_SESSION, session);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks renew as handled; any other item goes to the default handling.
        if (item.getItemId() == R.id.renew) {
            mPresenter.loadProfile();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
