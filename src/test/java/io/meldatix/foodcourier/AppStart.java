/*
 * Drives a full cold start under Robolectric and prints where it lands. It launches
 * LaunchAppActivity, taps the positive button of the dialog it shows, and waits for the activity
 * it starts. It then binds the location service and builds that next activity from the same
 * intent. After three seconds of idling it walks the visible view tree and prints the activity
 * name with every non-empty text. Saved credentials are written first only if courier.login is
 * set.
 */
package io.meldatix.foodcourier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on this machine: Robolectric plays the device. It launches LaunchAppActivity,
 * the manifest's launcher, against the server replacement already running here, confirms the
 * Play services notice as a courier would, and prints the screen reached with its texts.
 * Run by scripts/start.sh; -Dcourier.login and -Dcourier.password stand for a courier who logged
 * in before.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // An existing courier.host property is left alone, so a run can aim at another host.
        if (System.getProperty("courier.host") == null) {
            System.setProperty("courier.host", "127.0.0.1");
        }
        String login = System.getProperty("courier.login");
        // With no login, no credentials are saved, and the launch is expected to go to the login
        // screen, as LaunchAppActivityTest checks.
        if (login != null) {
            TestSupport.saveCredentials(login, System.getProperty("courier.password", ""));
        }
        // setup runs create, start and resume, so the dialog already exists on the next line.
        Activity launch = Robolectric.buildActivity(LaunchAppActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // await idles the main looper and fails after thirty seconds if nothing was started.
        TestSupport.await("the next screen", () -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        // The next screen may bind LocationService, and Robolectric runs no services, so the
        // binder is provided before the screen is built.
        TestSupport.bindLocationService();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // This is a fixed wall-clock pause of three seconds during which await keeps idling the
        // main looper, rather than a wait on any specific data.
        long loaded = System.currentTimeMillis() + 3000;
        TestSupport.await("the screen's data", () -> System.currentTimeMillis() > loaded);
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "\n" + texts);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class is resolved from the intent's component name. An unknown name becomes an
            // AssertionError that fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is invisible or gone is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and each kept text is printed on its own line indented by two
        // spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
