/*
 * Base for activities that keep warning the user about two device conditions: a bad GPS state,
 * flagged through the static locationStatus, and battery optimization still applied to the app.
 * subscribe runs both checks at once. While its condition holds, each check warns and re-posts
 * itself on the Handler every 10 seconds, and unsubscribe cancels both pending checks. Start,
 * resume, stop and restart each cancel and then restart the checks, while pause and destroy only
 * cancel them.
 */
package io.meldatix.foodcourier.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.User;

public abstract class BaseActivity extends AppCompatActivity {

    private Handler handler = new Handler();

    /**
     * Shared by all activities. While it is false, each GPS check warns and re-polls; when it is
     * true, the check does nothing and the loop ends.
     */
    public static Boolean locationStatus = true;
    /**
     * Static, so only one GPS alert is open across all activities. Either dialog button resets it,
     * and so do a failed show and the destroying of the activity that shows the alert.
     */
    private static boolean isAlertWindowCalled = false;
    /**
     * Kept so that onDestroy can dismiss an alert that is still on screen.
     */
    private AlertDialog gpsAlert;

    public Runnable locationChecker = new Runnable() {
        @Override
        public void run() {
            subscribeBadGpsAlertWindow();
        }
    };

    public Runnable batteryOptimizerChecker = new Runnable() {
        @Override
        public void run() {
            subscribeBatteryOptimizer();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();

        unsubscribe();
        // Cancelling first keeps a second copy of each check from being queued.
        subscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unsubscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();

        unsubscribe();
        // Because stop re-subscribes, the checks keep polling while the activity is stopped, until
        // a later resume or restart re-arms them or destroy cancels them.
        subscribe();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        unsubscribe();
        subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unsubscribe();
        // Only an alert that is still showing resets the shared flag, which lets another activity
        // show its own alert.
        if (gpsAlert != null && gpsAlert.isShowing()) {
            gpsAlert.dismiss();
            isAlertWindowCalled = false;
        }
    }

    public void subscribe() {
        subscribeBadGpsAlertWindow();
        subscribeBatteryOptimizer();
    }

    public void unsubscribe() {
        handler.removeCallbacks(locationChecker);
        handler.removeCallbacks(batteryOptimizerChecker);
    }

    public void subscribeBadGpsAlertWindow() {
        // With good location the check neither warns nor re-posts, which ends the polling loop.
        if (!locationStatus) {
            if (!isAlertWindowCalled) {
                try {
                    callWeakGpsAlert(this);
                } catch (Exception e) {
                    // Showing the dialog can fail, for example on a finishing activity. The sound
                    // and the repoll still run, and the next check tries the alert again.
                    isAlertWindowCalled = false;
                    Log.e("WeakGPS: ", "" + e.getStackTrace());
                }
            }

            // The sound and the 10-second re-poll run on every check while location is bad,
            // whether or not an alert is already up.
            callWeakGpsSound(this);
            handler.postDelayed(locationChecker, 10000);
        }
    }

    public void callWeakGpsAlert(final Context context) {
        showWeakGpsAlert(context);
    }

    public void callWeakGpsSound(final Context context) {
        // The sound plays only when the stored user status is FREE.
        if (User.getStoredStatus(context) == User.Status.FREE) {
            callBadSound();
        }
    }

    public void subscribeBatteryOptimizer() {
        // While optimization is still on, the check re-opens the system request every 10 seconds.
        // Once the app is exempt, any pending check is removed.
        if (BatteryUtil.isBatteryOptimized(this)) {
            BatteryUtil.showBatteryRequest(this);
            handler.postDelayed(batteryOptimizerChecker, 10000);
        } else {
            handler.removeCallbacks(batteryOptimizerChecker);
        }
    }


    private void showWeakGpsAlert(final Context context) {
        // Set before the dialog is built; if showing throws, the caller's catch clears it again.
        isAlertWindowCalled = true;
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.AlertDialog);
        // The dialog can't be cancelled, so only one of its two buttons, or onDestroy, resets the
        // flag.
        builder.setCancelable(false);
        builder.setTitle(R.string.base_class_alert_can_not_see);
        builder.setMessage(R.string.base_class_alert_use_settings);
        builder.setPositiveButton(R.string.base_class_alert_press_ok,
                (DialogInterface dialog, int id) -> {
                    isAlertWindowCalled = false;
                    try {
                        dialog.cancel();
                    } catch (Exception e) {
                        Log.e("WeakGPS OK: ", "" + e.getStackTrace());
                    }
                });
        builder.setNegativeButton(R.string.base_class_alert_press_settings,
                (DialogInterface dialog, int id) -> {
                    isAlertWindowCalled = false;
                    dialog.cancel();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen is started from the application context, which has no
                    // task of its own, so the new-task flag is needed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                        Log.e("WeakGPS Settings: ", "" + e.getStackTrace());
                        Toast.makeText(context, "Can't open settings\n Please, do it manually",
                                Toast.LENGTH_LONG).show();
                    }
                });
        builder.create();
        gpsAlert = builder.show();
    }


    public void callBadSound() {
        try {
            // Builds an android.resource URI that points to the bundled raw sound in this package.
            Uri notification = Uri.parse("android.resource://" +
                    getPackageName() + "/" + R.raw.bad_gps_sound);
            // Any failure to load or play the sound is logged and ignored, so a GPS check never
            // throws from here.
            RingtoneManager.getRingtone(this, notification).play();
        } catch (Exception e) {
            Log.e("Notification settings", "" + e.getStackTrace());
        }
    }
}
