/*
 * Tests the schedule warning that the main screen shows after login for the second test courier,
 * whose schedule reads 00:00 to 23:59. One test fills in the late-login reason, checks that the
 * server no longer asks for it, and checks that a new login shows no warning. Another destroys the
 * main screen while its requests are held and only then answers them. A third recreates the screen
 * with the warning open and expects exactly one warning again. The helpers find the warning by
 * type in a fragment manager and wait for its view.
 */
package io.meldatix.foodcourier.ui.alerts.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ServerTest;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.networking.UserResource;
import io.meldatix.foodcourier.ui.MainActivity;


@RunWith(RobolectricTestRunner.class)
public class WorkScheduleDialogFragmentTest extends ServerTest {

    /**
     * Queried directly so the test can confirm on the server that the reason was stored.
     */
    private final UserResource users = new ResourceFactory().buildUserResource();
    @Test
    public void lateLoginAsksAReasonOnceAndStoresIt() {
        MainActivity main = TestSupport.openMain("courier2", "222222").get();
        View form = awaitWarning(main.getSupportFragmentManager());
        assertEquals(main.getString(R.string.your_schedule, "00:00", "23:59"),
                ((TextView) form.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals(main.getString(R.string.reason_schedule_late_login_description),
                ((TextView) form.findViewById(R.id.tv_form_label)).getText().toString());
        // The close icon is hidden, so the only way out of the warning is to give a reason.
        assertEquals(View.GONE, form.findViewById(R.id.iv_close).getVisibility());
        View ok = form.findViewById(R.id.btn_ok);
        EditText reason = form.findViewById(R.id.et_form);
        // OK stays disabled while the reason is empty or whitespace only, and it enables once the
        // text has a non-blank character.
        assertFalse(ok.isEnabled());
        reason.setText("   ");
        assertFalse(ok.isEnabled());
        reason.setText("Пробки на Чуй");
        assertTrue(ok.isEnabled());

        ok.performClick();
        TestSupport.await("warning closed", () -> warning(main.getSupportFragmentManager()) == null);
        assertEquals(main.getString(R.string.late_reason_form_successful_upload), ShadowToast.getTextOfLatestToast());
        // After the upload, the server's login schedule check no longer requests the warning.
        assertFalse(users.checkUserSchedule(User.getStoredSession(main), ScheduleType.LOGIN).blockingGet().isShowScheduleWarning());

        MainActivity again = TestSupport.openMain("courier2", "222222").get();
        // Nothing signals that a warning will not appear, so the test lets one second of wall time
        // pass for the new screen's check to answer before asserting there is none.
        long checked = System.currentTimeMillis() + 1000;
        TestSupport.await("the schedule check", () -> System.currentTimeMillis() > checked);
        assertNull(warning(again.getSupportFragmentManager()));
    }

    @Test
    public void closingTheMainScreenBeforeTheCheckAnswersKeepsTheAppRunning() {
        // The main screen is paused, stopped and destroyed before answer(requests) runs. The test
        // has no assertions and passes as long as nothing throws when the late answers arrive.
        TestSupport.holdingRequests(requests -> {
            ActivityController<MainActivity> main = TestSupport.openMain("courier2", "222222");
            main.pause().stop().destroy();
            TestSupport.answer(requests);
        });
    }

    @Test
    public void turningTheScreenWithTheWarningOpenAsksOnceMore() {
        ActivityController<MainActivity> main = TestSupport.openMain("courier2", "222222");
        awaitWarning(main.get().getSupportFragmentManager());
        // Recreation brings back the warning fragment from saved state, and the new activity runs
        // its own schedule check.
        main.recreate();
        FragmentManager manager = main.get().getSupportFragmentManager();
        // The restored warning closes, and the check run by the new screen asks again.
        String login = main.get().getString(R.string.reason_schedule_late_login_description);
        // A count of exactly one rules out a duplicate warning from the restore plus the new
        // check. The label confirms that the remaining warning is the late-login variant.
        TestSupport.await("one warning asking again", () -> manager.getFragments().stream().filter(f -> f instanceof WorkScheduleDialogFragment).count() == 1
                && login.equals(((TextView) awaitWarning(manager).findViewById(R.id.tv_form_label)).getText().toString()));
    }

    private static View awaitWarning(FragmentManager manager) {
        // Also waits for the view so that requireView below cannot throw.
        TestSupport.await("schedule warning", () -> warning(manager) != null && warning(manager).getView() != null);
        return warning(manager).requireView();
    }

    /**
     * Finds the first fragment of this type, not one by tag, and returns null when none is
     * attached.
     */
    private static WorkScheduleDialogFragment warning(FragmentManager manager) {
        return (WorkScheduleDialogFragment) manager.getFragments().stream()
                .filter(f -> f instanceof WorkScheduleDialogFragment).findFirst().orElse(null);
    }
}
