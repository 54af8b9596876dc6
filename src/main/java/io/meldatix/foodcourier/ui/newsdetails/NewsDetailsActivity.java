/*
 * Opens the details screen for a single news item. The item id comes from the launching intent,
 * and a presenter is wired to the fragment with the news resource and the shared schedulers before
 * the fragment is handed to the host.
 */
package io.meldatix.foodcourier.ui.newsdetails;

import androidx.fragment.app.Fragment;

import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.util.base.BaseFragmentHostActivity;
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider;

/**
 * Hosts NewsDetailsFragment and its presenter for the news item in EXTRA_NEWS_ID.
 */
public class NewsDetailsActivity extends BaseFragmentHostActivity {

    public static final String EXTRA_NEWS_ID = "EXTRA_NEWS_ID";

    @Override
    protected Fragment createFragment() {
        // A missing EXTRA_NEWS_ID reads as 0, so the fragment then asks for item 0.
        NewsDetailsFragment fragment = NewsDetailsFragment.newInstance(getIntent().getIntExtra(EXTRA_NEWS_ID, 0));
        // The activity keeps no reference to the new presenter.
        new NewsDetailsPresenter(new ResourceFactory().buildNewsResource(), fragment, this,
                SchedulerProvider.getInstance());
        return fragment;
    }
}
