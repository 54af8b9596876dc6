package io.meldatix.foodcourier.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.meldatix.foodcourier.R;

/**
 * Tells the courier that the store has a newer version of the app to install.
 */
public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.update_required);
        setContentView(message);
    }
}
