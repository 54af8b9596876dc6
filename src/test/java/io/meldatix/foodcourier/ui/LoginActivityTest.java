/*
 * Drives LoginActivity through its views against the server that ServerTest provides. submit
 * builds a fresh activity, fills in login and password, and taps the login button. The first test
 * follows a successful login to MainActivity and then a second launch that logs in from the saved
 * credentials. The second test checks the field errors for empty input and the server's refusal of
 * a wrong password.
 */
package io.meldatix.foodcourier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.meldatix.foodcourier.LaunchAppActivity;
import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ServerTest;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.User;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    private static LoginActivity submit(String login, String password) {
        // setup runs the activity through create, start and resume, so its views exist before the
        // text is set.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.tv_login)).setText(login);
        ((EditText) activity.findViewById(R.id.tv_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void knownCourierOpensMainAndTheNextLaunchLogsInByItself() {
        // awaitStarted waits until the activity starts MainActivity and returns that intent, which
        // carries the logged-in User.
        User user = TestSupport.awaitStarted(submit("courier1", "111111"), MainActivity.class)
                .getParcelableExtra(MainActivity.EXTRA_USER);
        assertEquals("Алексей Петров", user.getFullName());
        assertEquals(101, user.getBoard());

        // The credentials are saved asynchronously, so the test polls until they are present.
        TestSupport.await("saved credentials", () -> User.getCredentials(TestSupport.context()) != null);
        // The AND gives 0 only when the FLAG_ALLOW_BACKUP bit is clear.
        assertEquals("a backup would carry the saved password", 0,
                TestSupport.context().getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
        LaunchAppActivity launch = Robolectric.buildActivity(LaunchAppActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        User again = TestSupport.awaitStarted(launch, MainActivity.class).getParcelableExtra(MainActivity.EXTRA_USER);
        assertEquals(101, again.getBoard());
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheirErrors() {
        LoginActivity empty = submit("", "");
        assertEquals(empty.getString(R.string.auth_error_empty_login),
                ((TextInputLayout) empty.findViewById(R.id.til_user_name)).getError().toString());
        assertEquals(empty.getString(R.string.auth_error_empty_password),
                ((TextInputLayout) empty.findViewById(R.id.til_password)).getError().toString());
        TestSupport.await("idle", () -> true);
        // Empty fields are rejected by the activity itself: the button stays enabled and no
        // activity is started.
        assertTrue(empty.findViewById(R.id.btn_login).isEnabled());
        assertNull(shadowOf(empty).getNextStartedActivity());

        LoginActivity wrong = submit("courier1", "000000");
        // A wrong password reaches the server, whose refusal text is shown as a toast.
        TestSupport.await("server message", () -> "Неверный логин или пароль".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the button and the password field are enabled again, so the courier
        // can retry.
        assertTrue(wrong.findViewById(R.id.btn_login).isEnabled());
        assertTrue(wrong.findViewById(R.id.tv_password).isEnabled());
        assertNull(shadowOf(wrong).getNextStartedActivity());
    }
}
