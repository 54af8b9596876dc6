/*
 * Checks the courier status picker that opens from a screen's toolbar status label. The tests
 * cover what a pick changes on the label, on the device and on the server, the error dialog a
 * refused change shows, how open dialogs fare when the screen is recreated, what going offline
 * triggers, and the rows of StatusTracker's own dialog. The choose, open and pick helpers drive
 * the picker through its rows and OK button and wait on the fragment manager through find.
 * serverStatus reads the server's view by logging in again.
 */
package io.meldatix.foodcourier.ui.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ServerTest;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.networking.UserResource;
import io.meldatix.foodcourier.ui.MainActivity;
import io.meldatix.foodcourier.ui.alerts.schedule.ScheduleType;
import io.meldatix.foodcourier.ui.alerts.schedule.WorkScheduleDialogFragment;
import io.meldatix.foodcourier.ui.orderdetails.OrderDetailsActivity;
import io.meldatix.foodcourier.util.StatusTracker;

@RunWith(RobolectricTestRunner.class)
public class StatusDialogFragmentTest extends ServerTest {

    /**
     * Adapter positions of the status rows; the tests show LUNCH's row giving User.Status.OCCUPIED
     * and REPAIR's giving BROKEN.
     */
    public static final int FREE = 0, LUNCH = 1, REPAIR = 2, OFFLINE = 3;
    private final UserResource users = new ResourceFactory().buildUserResource();
    @Test
    public void chosenStatusIsSetOnServerAndShownOnTheLabel() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        choose(main, LUNCH);
        assertLabel(main, R.string.label_status_lunch, R.drawable.status_launch_toolbar_bg);
        // The pick changes both the stored status and the one the server returns.
        assertEquals(User.Status.OCCUPIED, User.getStoredStatus(main));
        assertEquals(User.Status.OCCUPIED, serverStatus("courier1", "111111"));
    }

    @Test
    public void orderDetailsLabelChangesTheStatusToo() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        RecyclerView orders = main.findViewById(R.id.rv_orders);
        TestSupport.await("orders", () -> orders.findViewHolderForAdapterPosition(0) != null);
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = TestSupport.awaitStarted(main, OrderDetailsActivity.class);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
        // The details screen starts with the free label before its own pick.
        assertLabel(activity, R.string.label_status_online, R.drawable.status_working_toolbar_bg);
        choose(activity, REPAIR);
        assertLabel(activity, R.string.label_status_repair, R.drawable.status_repair_toolbar_bg);
        assertEquals(User.Status.BROKEN, serverStatus("courier1", "111111"));
    }

    @Test
    public void refusedStatusShowsTheErrorAndKeepsTheLabel() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        // With the app's session logged out, the server refuses the status change.
        users.logout(User.getStoredSession(main)).blockingGet();
        StatusDialogFragment dialog = open(main);
        pick(dialog, LUNCH);
        FragmentManager children = dialog.getChildFragmentManager();
        // The error dialog is a child of the picker, not of the activity.
        TestSupport.await("error dialog", () -> find(children, StatusChangingErrorDialogFragment.class) != null);
        find(children, StatusChangingErrorDialogFragment.class).requireView().findViewById(R.id.btn_ok).performClick();
        // Confirming the error closes the picker too, while the label and the stored status stay
        // at the free status.
        TestSupport.await("dialogs closed", () -> find(main.getSupportFragmentManager(), StatusDialogFragment.class) == null);
        assertLabel(main, R.string.label_status_online, R.drawable.status_working_toolbar_bg);
        assertEquals(User.Status.FREE, User.getStoredStatus(main));
    }

    @Test
    public void turningTheScreenWithAStatusDialogOpenKeepsTheAppRunning() {
        ActivityController<MainActivity> main = TestSupport.openMain("courier1", "111111");
        open(main.get());
        main.recreate();
        // The picker that was open during recreation is gone from the new activity's fragment
        // manager.
        TestSupport.await("restored dialog closed", () -> find(main.get().getSupportFragmentManager(), StatusDialogFragment.class) == null);

        users.logout(User.getStoredSession(main.get())).blockingGet();
        StatusDialogFragment dialog = open(main.get());
        pick(dialog, LUNCH);
        TestSupport.await("error dialog", () -> find(dialog.getChildFragmentManager(), StatusChangingErrorDialogFragment.class) != null);
        // This time both the picker and its error child are open when the screen turns.
        main.recreate();
        TestSupport.await("restored dialogs closed", () -> find(main.get().getSupportFragmentManager(), StatusDialogFragment.class) == null);
        assertLabel(main.get(), R.string.label_status_online, R.drawable.status_working_toolbar_bg);
    }

    @Test
    public void goingOfflineRunsTheEarlyLogoutCheck() {
        User courier = users.loginJSON(new User.Credentials("courier2", "222222", "t")).blockingGet();
        // courier2 files the login schedule form first, so no schedule dialog appears when the
        // main screen opens, and the one that follows the offline pick is the early-logout form.
        users.sendScheduleForm(courier.getSession(), ScheduleType.LOGIN, "Пробки").blockingGet();
        MainActivity main = TestSupport.openMain("courier2", "222222").get();
        assertNull(find(main.getSupportFragmentManager(), WorkScheduleDialogFragment.class));
        choose(main, OFFLINE);
        assertLabel(main, R.string.label_status_offline, R.drawable.status_not_working_toolbar_bg);
        TestSupport.await("schedule warning", () -> find(main.getSupportFragmentManager(), WorkScheduleDialogFragment.class) != null);
        TextView label = find(main.getSupportFragmentManager(), WorkScheduleDialogFragment.class).requireView().findViewById(R.id.tv_form_label);
        assertEquals(main.getString(R.string.reason_schedule_early_logout_description), label.getText().toString());
    }

    @Test
    public void statusTrackerDialogRowsShowEachStatusAndATapPicksOne() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        List<User.Status> picked = new ArrayList<>();
        // The listener records every status the dialog reports and ignores its second argument.
        Dialog dialog = StatusTracker.getInstance().getDialog(main, (status, done) -> picked.add(status));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The rows are a ListView, the first child of the dialog's custom frame.
        ListView rows = (ListView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
        MaterialButton free = rows.getChildAt(FREE).findViewById(R.id.btn_status);
        MaterialButton lunch = rows.getChildAt(LUNCH).findViewById(R.id.btn_status);
        assertEquals(main.getString(R.string.label_status_online), free.getText().toString());
        assertEquals(R.drawable.ic_status_free_active, shadowOf(free.getIcon()).getCreatedFromResId());
        assertEquals(main.getColor(R.color.colorAccent),
                rows.getChildAt(FREE).findViewById(R.id.view_indicator).getBackgroundTintList().getDefaultColor());
        assertEquals(main.getString(R.string.label_status_lunch), lunch.getText().toString());
        assertEquals(R.drawable.ic_status_occupied_inactive, shadowOf(lunch.getIcon()).getCreatedFromResId());

        // A real touch is dispatched, so the tap goes through the ListView and the row's views as
        // a finger's would. x lies 10 px into the lunch button, and y lies half the button's
        // height below the top of the lunch row, both in the ListView's coordinates.
        float x = lunch.getX() + 10, y = rows.getChildAt(LUNCH).getY() + lunch.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view performs its click from a message posted after ACTION_UP, so the looper must run
        // before picked holds exactly one OCCUPIED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(User.Status.OCCUPIED), picked);
    }

    /** Taps the toolbar's status label, picks the row and confirms, then waits for the dialog to close. */
    public static void choose(FragmentActivity activity, int row) {
        pick(open(activity), row);
        TestSupport.await("status dialog closed", () -> find(activity.getSupportFragmentManager(), StatusDialogFragment.class) == null);
    }

    private static StatusDialogFragment open(FragmentActivity activity) {
        activity.findViewById(R.id.tv_status).performClick();
        TestSupport.await("status dialog", () -> find(activity.getSupportFragmentManager(), StatusDialogFragment.class) != null);
        return find(activity.getSupportFragmentManager(), StatusDialogFragment.class);
    }

    private static void pick(StatusDialogFragment dialog, int row) {
        RecyclerView statuses = dialog.requireView().findViewById(R.id.rv_statuses);
        TestSupport.await("status rows", () -> statuses.findViewHolderForAdapterPosition(row) != null);
        // The row's button selects the status, and OK confirms the pick.
        statuses.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_status).performClick();
        dialog.requireView().findViewById(R.id.btn_ok).performClick();
    }

    private static void assertLabel(Activity activity, int text, int background) {
        TextView label = activity.findViewById(R.id.tv_status);
        assertEquals(activity.getString(text), label.getText().toString());
        // The background is compared by the resource its drawable was created from.
        assertEquals(background, shadowOf(label.getBackground()).getCreatedFromResId());
    }

    private User.Status serverStatus(String login, String password) {
        // Each call logs in afresh and reads the status from the login reply, so it shows the
        // server's state rather than the app's.
        return users.loginJSON(new User.Credentials(login, password, "t")).blockingGet().getStatus();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }
}
