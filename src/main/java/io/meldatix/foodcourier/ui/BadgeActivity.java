/*
 * Shows a courier badge: it reads a session string from the launching intent, requests the
 * matching profile, and fills in the photo, board number and a fixed name. A progress view stays
 * visible while the request runs, and an error view appears if the request fails. The request runs
 * on the computation scheduler and delivers its result on the UI scheduler. Its Disposable is kept
 * in a field so that onDestroy can cancel it.
 */
package io.meldatix.foodcourier.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.UserProfile;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.networking.UserResource;
import io.meldatix.foodcourier.util.BaseActivity;
import io.meldatix.foodcourier.util.schedulers.BaseSchedulerProvider;
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

public class BadgeActivity extends BaseActivity {

    /**
     * Intent extra key for the session string. The caller must put the string under this key, or
     * getProfile receives null.
     */
    public static final String EXTRA_SESSION = "EXTRA_SESSION";
    private TextView mCabNumberView, mNameView;
    private ImageView mPhotoView;
    private View mLoadingView;
    private View mErrorView;
    /**
     * Holds the profile subscription created in showPhoto. It is assigned during onCreate, so it
     * is set by the time onDestroy disposes it.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);
        mPhotoView = findViewById(R.id.photo);
        mNameView = findViewById(R.id.name);
        mCabNumberView = findViewById(R.id.cab_number);
        mLoadingView = findViewById(R.id.progress_view);
        mErrorView = findViewById(R.id.empty_view);
        // The request is issued from onCreate only, so each time the activity is recreated it
        // sends a new request.
        showPhoto();
    }

    private void showPhoto() {
        setLoadingIndicator(true);
        String session = getIntent().getStringExtra(EXTRA_SESSION);
        UserResource userResource = new ResourceFactory().buildUserResource();
        BaseSchedulerProvider schedulerProvider = SchedulerProvider.getInstance();

        // Subscribing on the computation scheduler and observing on the UI scheduler lets both
        // callbacks touch views directly.
        mDisposable = userResource.getProfile(session)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<UserProfile>() {

                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        setLoadingIndicator(false);

                        // Picasso shows the placeholder drawable in the photo view until the
                        // profile photo has loaded.
                        Picasso.with(BadgeActivity.this)
                                .load(userProfile.getPhoto())
                                .placeholder(R.drawable.bg_empty_photo)
                                .into(mPhotoView);

                        // The cab_number_is string is used as a String.format pattern, and the
                        // profile's board value fills its placeholder.
                        mCabNumberView.setText(String.format(
                                getString(R.string.cab_number_is), userProfile.getBoard()));
                        mNameView.setText("Курьер Demo Delivery");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both callbacks hide the progress view first. Only the failure path then
                        // makes the error view visible.
                        setLoadingIndicator(false);
                        showLoadingError();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // A profile request still in flight must not reach the views of a closed badge.
        mDisposable.dispose();
        super.onDestroy();
    }

    private void setLoadingIndicator(boolean active) {
        // Every call hides the error view, so starting or finishing a load clears an error shown
        // earlier.
        mErrorView.setVisibility(View.GONE);
        if (active) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps progress for the error view; it is used only from the request's onError.
     */
    private void showLoadingError() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }
}
