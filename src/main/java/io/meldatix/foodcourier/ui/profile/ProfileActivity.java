package io.meldatix.foodcourier.ui.profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.util.SessionProvider;
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider;

/**
 * Hosts ProfileFragment and its presenter for the stored session.
 */
public class ProfileActivity extends AppCompatActivity implements SessionProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.tv_status).setVisibility(View.GONE);

        ProfileFragment fragment = ProfileFragment.newInstance();
        new ProfilePresenter(new ResourceFactory().buildUserResource(), fragment,
                SchedulerProvider.getInstance(), this);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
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
