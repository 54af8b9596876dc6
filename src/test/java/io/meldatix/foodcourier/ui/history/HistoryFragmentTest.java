/*
 * Tests the history screen opened from drawer position 2, whose pager holds three tabs: current
 * shift, all time, and by date. Each page's eight totals are read by shown in a fixed order and
 * compared with ONE or NONE. The tests cover the tab labels and icon with each range's dates, the
 * by-date picker's checks, leaving history before its answer, and recreating with the date picker
 * open. The pages are looked up in the history fragment's child manager under tags "f" plus their
 * position. Dates are set through pick, which drives the picker dialog and confirms it.
 */
package io.meldatix.foodcourier.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ServerTest;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.HistoryType;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.networking.request.HistoryRequest;
import io.meldatix.foodcourier.ui.MainActivity;
import io.meldatix.foodcourier.ui.alerts.date_time.DateTimePickerDialogFragment;
import io.meldatix.foodcourier.ui.news.NewsFragment;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest extends ServerTest {

    /** courier1's one completed order: a cafe delivery of 150 with an additional payment of 40. */
    private static final String[] ONE = {"1", "150 сом", "0", "0 сом", "1", "40.0 сом", "0", "190.0 сом"};
    /**
     * The same eight fields for a range that holds no orders: zero counts and zero sums.
     */
    private static final String[] NONE = {"0", "0 сом", "0", "0 сом", "0", "0.0 сом", "0", "0.0 сом"};
    /**
     * A two-digit day and month, a four-digit year, and a 24-hour time, separated by dots and a
     * colon as the buttons show them.
     */
    private static final String DATE = "\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d";

    @Test
    public void tabsShowTheServerTotalsForEachRange() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        // Whether the completed order falls in the current shift depends on when the test runs, so
        // the server is asked first. A cafe count of 1 means page 0 should show ONE.
        boolean doneToday = new ResourceFactory().buildUserResource().getHistory(User.getStoredSession(main),
                new HistoryRequest(null, null, HistoryType.CURRENT)).blockingGet().getCafeCount() == 1;
        HistoryFragment history = openHistory(main);
        TabLayout tabs = main.findViewById(R.id.tl_history);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Текущая смена", tabs.getTabAt(0).getText().toString());
        assertEquals("За всё время", tabs.getTabAt(1).getText().toString());
        assertEquals("По дате", tabs.getTabAt(2).getText().toString());
        assertNull(tabs.getTabAt(0).getIcon());
        assertEquals(R.drawable.ic_calendar, shadowOf(tabs.getTabAt(2).getIcon()).getCreatedFromResId());

        View current = awaitPage(history, 0, doneToday ? ONE : NONE);
        // The backreference \1 requires the same date and time on both sides of the range.
        assertTrue(text(current, R.id.tv_date).matches("С (" + DATE + ") по \\1"));
        tabs.getTabAt(1).select();
        View all = awaitPage(history, 1, ONE);
        // The all-time range starts at a fixed date and runs to a date in DATE format.
        assertTrue(text(all, R.id.tv_date).matches("С 17\\.09\\.2022 00:00 по " + DATE));
    }

    @Test
    public void byDateChecksTheChosenDatesAndShowsTheirTotals() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        HistoryFragment history = openHistory(main);
        ((TabLayout) main.findViewById(R.id.tl_history)).getTabAt(2).select();
        View byDate = awaitPage(history, 2, ONE);
        // Tag f2 is the by-date page, whose child manager hosts the picker dialog.
        Fragment page = history.getChildFragmentManager().findFragmentByTag("f2");
        assertEquals("17.09.2022 00:00", text(byDate, R.id.btn_date_from));
        assertTrue(text(byDate, R.id.btn_date_to).matches(DATE));

        // A start one day before the earliest allowed date is rejected with a toast naming both
        // dates, and the button keeps its old value.
        pick(page, R.id.btn_date_from, 2022, 9, 16, 10);
        assertEquals(main.getString(R.string.min_date_error_message, "16.09.2022", "17.09.2022"), ShadowToast.getTextOfLatestToast());
        assertEquals("17.09.2022 00:00", text(byDate, R.id.btn_date_from));
        pick(page, R.id.btn_date_from, 2022, 9, 18, 10);
        assertEquals("18.09.2022 10:00", text(byDate, R.id.btn_date_from));
        // An end of 09:00 on the same day as the 10:00 start is accepted by the picker, but
        // applying it reports the select-date error.
        pick(page, R.id.btn_date_to, 2022, 9, 18, 9);
        byDate.findViewById(R.id.btn_apply_date).performClick();
        assertEquals(main.getString(R.string.select_date_error_message), ShadowToast.getTextOfLatestToast());

        // Moving the end to the next day makes the range valid, and applying it loads a range with
        // none of the orders.
        pick(page, R.id.btn_date_to, 2022, 9, 19, 9);
        assertEquals("19.09.2022 09:00", text(byDate, R.id.btn_date_to));
        byDate.findViewById(R.id.btn_apply_date).performClick();
        awaitPage(history, 2, NONE);
    }

    @Test
    public void leavingHistoryBeforeItsAnswerKeepsTheAppRunning() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        TestSupport.holdingRequests(requests -> {
            HistoryFragment history = openHistory(main);
            // Waits for the first page's view so its history request has started before the screen
            // is left.
            TestSupport.await("current shift page", () -> history.getChildFragmentManager().findFragmentByTag("f0") != null
                    && history.getChildFragmentManager().findFragmentByTag("f0").getView() != null);
            // Drawer position 3 opens the news screen.
            TestSupport.openDrawerItem(main, 3);
            TestSupport.await("news", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof NewsFragment);
            TestSupport.answer(requests);
        });
    }

    @Test
    public void turningTheScreenOnHistoryWithTheDatePickerOpenKeepsTheAppRunning() {
        ActivityController<MainActivity> controller = TestSupport.openMain("courier1", "111111");
        HistoryFragment history = openHistory(controller.get());
        ((TabLayout) controller.get().findViewById(R.id.tl_history)).getTabAt(2).select();
        // The picker dialog is a child of page f2, tagged with its class's canonical name. The
        // assertion proves it is open before the recreation.
        awaitPage(history, 2, ONE).findViewById(R.id.btn_date_from).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(history.getChildFragmentManager().findFragmentByTag("f2").getChildFragmentManager()
                .findFragmentByTag(DateTimePickerDialogFragment.class.getCanonicalName()));
        // After recreation the test passes as long as history can still be opened without a crash.
        controller.recreate();
        // The main screen starts on the orders again, and history opens from the drawer as before.
        openHistory(controller.get());
    }

    private static HistoryFragment openHistory(MainActivity main) {
        TestSupport.openDrawerItem(main, 2);
        // Also waits for the tab layout, which only exists once the history fragment's view is
        // created.
        TestSupport.await("history", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof HistoryFragment
                && main.findViewById(R.id.tl_history) != null);
        return (HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** Lets the pager settle on the page, then waits until the page shows the totals. */
    private static View awaitPage(HistoryFragment history, int position, String[] totals) {
        // One second of main-looper time lets the pager finish switching before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.await("page " + position, () -> {
            Fragment page = history.getChildFragmentManager().findFragmentByTag("f" + position);
            return page != null && page.getView() != null && Arrays.equals(totals, shown(page.getView()));
        });
        return history.getChildFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /** Opens the date button's picker, sets the date and hour, and confirms. */
    private static void pick(Fragment page, int button, int year, int month, int day, int hour) {
        page.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager()
                .findFragmentByTag(DateTimePickerDialogFragment.class.getCanonicalName());
        ((DatePicker) dialog.getView().findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
        TimePicker time = dialog.getView().findViewById(R.id.time_picker);
        time.setHour(hour);
        // The minute is zeroed so that the buttons read the whole hour, for example hour 10 shows
        // as 10:00.
        time.setMinute(0);
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        // Idling after OK lets the dialog's result reach the page before the caller reads the
        // button text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] shown(View page) {
        // The order matches ONE and NONE: cafe count and sum, shop count and sum, surcharge count
        // and sum, then the violations count and the overall total.
        return new String[]{
                text(page.findViewById(R.id.dtvv_cafe), R.id.tv_left_value), text(page.findViewById(R.id.dtvv_cafe), R.id.tv_right_value),
                text(page.findViewById(R.id.dtvv_shop), R.id.tv_left_value), text(page.findViewById(R.id.dtvv_shop), R.id.tv_right_value),
                text(page.findViewById(R.id.dtvv_surcharge), R.id.tv_left_value), text(page.findViewById(R.id.dtvv_surcharge), R.id.tv_right_value),
                text(page.findViewById(R.id.dtvv_violations), R.id.tv_left_value), text(page.findViewById(R.id.dtvv_total), R.id.tv_right_value)};
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
