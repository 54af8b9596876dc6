/*
 * Gives every detail screen the same frame. onCreate inflates the shared container layout, sets up
 * the toolbar with an up arrow, hides the status text and puts the subclass's fragment into the
 * content area. The up arrow closes the screen, and getSession supplies the stored session to
 * anything that takes this activity as a SessionProvider.
 */
package io.meldatix.foodcourier.util.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.util.SessionProvider;

/**
 * A screen that shows the fragment from createFragment under a toolbar with an up button, for the
 * stored session.
 */
public abstract class BaseFragmentHostActivity extends AppCompatActivity implements SessionProvider {

    /**
     * Called once in every onCreate, including when the activity is recreated.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // An empty title keeps the toolbar from showing the activity label.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.tv_status).setVisibility(View.GONE);
        // replace swaps in a new fragment on each onCreate, so after recreation the restored
        // fragment is replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, createFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up finishes the activity instead of navigating to a parent screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public String getSession() {
        return User.getStoredSession(getApplicationContext());
    }
}
