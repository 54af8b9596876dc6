/*
 * Exercises the order details screen end to end against a local CourierServer. Tests open an order
 * from the list, drive the status button through its confirmation, change-notice, late-reason,
 * update and schedule dialogs, and check both the screen and the server. The server is read in two
 * ways: through the app's own OrderResource with the stored session, and through CourierServer's
 * private data field by reflection, which also lets tests rewrite couriers, orders and reasons
 * before the app asks again. Several tests replace RxJava's computation scheduler with a
 * TestScheduler, or run inside TestSupport.holdingRequests, so the screen can close while a
 * request is still pending.
 */
package io.meldatix.foodcourier.ui.orderdetails;

import static io.meldatix.foodcourier.TestSupport.answer;
import static io.meldatix.foodcourier.ui.orderlist.OrdersFragmentTest.dialog;
import static io.meldatix.foodcourier.ui.orderlist.OrdersFragmentTest.push;
import static io.meldatix.foodcourier.ui.orderlist.OrdersFragmentTest.show;
import static io.meldatix.foodcourier.ui.orderlist.OrdersFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import courierserver.CourierServer;
import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.OrderStatusChanged;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.OrderResource;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.ui.alerts.change_status.ChangeStatusDialogFragment;
import io.meldatix.foodcourier.ui.alerts.late_reason.LateReasonDialogFragment;
import io.meldatix.foodcourier.ui.alerts.late_reason.ReasonFormDialogFragment;
import io.meldatix.foodcourier.ui.alerts.schedule.WorkScheduleDialogFragment;
import io.meldatix.foodcourier.ui.alerts.update_order.UpdateOrderDialogFragment;
import io.meldatix.foodcourier.ui.orderdetails.order_statuses.OrderStatusAttentionDialogFragment;
import io.meldatix.foodcourier.ui.orderdetails.order_statuses.OrderStatusChangedDialogFragment;
import io.meldatix.foodcourier.ui.orderlist.OrdersFragmentTest;
import io.meldatix.foodcourier.ui.profile.ProfileActivity;
import io.meldatix.foodcourier.ui.util.OrderCostView;
import io.meldatix.foodcourier.ui.status.StatusDialogFragment;
import io.meldatix.foodcourier.util.LatLon;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    private CourierServer server;
    private OrderDetailsActivity activity;
    private Fragment details;
    /**
     * Built apart from the screen so tests can read and set orders on the server directly; every
     * call here blocks with blockingGet.
     */
    private final OrderResource orders = new ResourceFactory().buildOrderResource();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        OrdersFragmentTest.stop(server);
    }

    /** Taps the order's card on the main screen and opens the details screen it asks for. */
    private void open(int position) {
        activity = show(OrderDetailsActivity.class, OrdersFragmentTest.openOrder(position));
        // The details fragment in content_main is the parent the dialog helper searches, since
        // order dialogs live in its child fragment manager.
        details = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        TestSupport.await("order loaded", () -> activity.findViewById(R.id.incl_progress_bar).getVisibility() == View.GONE);
    }

    /** Confirms the update dialog and waits for the order it reloads. */
    private void closeUpdate() {
        // Confirming the update dialog triggers a reload, so the wait is on the progress bar going
        // back to GONE.
        dialog(details, UpdateOrderDialogFragment.class).requireView().findViewById(R.id.btn_ok).performClick();
        TestSupport.await("order reloaded", () -> activity.findViewById(R.id.incl_progress_bar).getVisibility() == View.GONE);
    }

    /** What the server replacement holds: its couriers and orders as the app changed them. */
    private JsonObject serverData() throws Exception {
        // The field is private, hence setAccessible; the object returned is live, so edits to it
        // change what the server answers next.
        Field data = CourierServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(server);
    }

    /**
     * courier1 gets work hours that end at the day's last second, so going offline now is early
     * (and signing in is not late), and the app has stored OFFLINE.
     */
    private Intent offlineWithWorkHours(int position) throws Exception {
        JsonObject courier = serverData().getAsJsonArray("couriers").get(0).getAsJsonObject();
        // Start and end are both the last second of the day, which is what makes going offline
        // early and signing in on time.
        courier.addProperty("work_time_start", "23:59:59");
        courier.addProperty("work_time_end", "23:59:59");
        Intent intent = OrdersFragmentTest.openOrder(position);
        // Written after openOrder returns, so it overrides any status stored while the list was
        // shown.
        User.storeStatus(TestSupport.context(), User.Status.OFFLINE);
        return intent;
    }

    /** Opens the order's details in a screen that the test closes itself, as the courier leaves it. */
    private ActivityController<OrderDetailsActivity> openToLeave(int position) {
        ActivityController<OrderDetailsActivity> screen =
                Robolectric.buildActivity(OrderDetailsActivity.class, OrdersFragmentTest.openOrder(position)).setup();
        activity = screen.get();
        details = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        TestSupport.await("order loaded", () -> activity.findViewById(R.id.incl_progress_bar).getVisibility() == View.GONE);
        return screen;
    }

    /**
     * Collects every schedule warning in the activity's manager, so a test can count them and see
     * the warning shown only once.
     */
    private List<WorkScheduleDialogFragment> warnings() {
        List<WorkScheduleDialogFragment> found = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkScheduleDialogFragment) found.add((WorkScheduleDialogFragment) f);
        }
        return found;
    }

    private Order.Status onServer(int id) {
        // Asks the server directly with the stored session, so the answer does not depend on what
        // the screen shows.
        return orders.getOrder(User.getStoredSession(activity), id).blockingGet().getStatus();
    }

    private Button statusButton() {
        return activity.findViewById(R.id.btn_change_order_status);
    }

    private void assertButton(int text, int tint) {
        // The label changes asynchronously after a step, so the text is awaited first and the tint
        // read only once it matches.
        TestSupport.await("status button", () -> activity.getString(text).equals(statusButton().getText().toString()));
        assertEquals(activity.getColor(tint), statusButton().getBackgroundTintList().getDefaultColor());
    }

    /** Presses the status button and confirms the step it names. */
    private void confirmStep(int step) {
        statusButton().performClick();
        View attention = dialog(details, OrderStatusAttentionDialogFragment.class).requireView();
        // The confirmation names the step through accept_with_order_status formatted with that
        // step's own button text.
        assertEquals(activity.getString(R.string.accept_with_order_status, activity.getString(step)),
                ((TextView) attention.findViewById(R.id.tv_status)).getText().toString());
        attention.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void newOrderGoesStepByStepToCompletion() {
        // Position 0 is order 1001, still new.
        open(0);
        assertEquals(activity.getString(R.string.new_order), text(activity.getWindow().getDecorView(), R.id.tv_title));
        assertButton(R.string.order_button_take_order, R.color.order_status_tree_poppy_color);

        // Taking a new order has no confirmation: the click alone moves the server to STARTED and
        // the button to in-cafe.
        statusButton().performClick();
        assertButton(R.string.order_button_in_cafe, R.color.order_status_persian_green_color);
        assertEquals(Order.Status.STARTED, onServer(1001));

        confirmStep(R.string.order_button_in_cafe);
        View changed = dialog(details, OrderStatusChangedDialogFragment.class).requireView();
        assertEquals(activity.getString(R.string.order_status_in_caffe), text(changed, R.id.tv_title));
        // Tapping the radio row stores the never-show choice, which is what lets the next step
        // skip this dialog.
        changed.findViewById(R.id.ll_radio_container).performClick();
        assertTrue(OrderStatusChanged.isOrderNeverShow(activity));
        changed.findViewById(R.id.btn_close).performClick();
        assertButton(R.string.order_button_took_order, R.color.status_order_radical_red_color);
        assertEquals(Order.Status.IN_CAFE, onServer(1001));

        // With the never-show toggle on, food taken moves on without the dialog.
        confirmStep(R.string.order_button_took_order);
        assertButton(R.string.order_button_finish_order, R.color.order_status_light_green_color);
        assertEquals(Order.Status.FOOD_TAKEN, onServer(1001));
        // Dialogs are added under their canonical class name, so a null lookup by that tag means
        // the dialog was never shown.
        assertNull(details.getChildFragmentManager().findFragmentByTag(OrderStatusChangedDialogFragment.class.getCanonicalName()));

        confirmStep(R.string.order_button_finish_order);
        // Finishing the last step closes the screen, and the completed order drops out of the
        // courier's order list.
        TestSupport.await("screen closed", activity::isFinishing);
        for (Order order : orders.getOrderList(User.getStoredSession(activity)).blockingGet()) {
            assertTrue(order.getId() != 1001);
        }
    }

    @Test
    public void changedFieldsAreMarkedAndARefusedStepShowsTheServerMessage() {
        // Order 1002 comes with a changed address and phone, whose labels are drawn in red.
        open(1);
        for (int row : new int[]{R.id.tvv_address, R.id.tvv_user_phone}) {
            TextView label = details.requireView().findViewById(row).findViewById(R.id.tv_label);
            assertEquals(activity.getColor(R.color.radical_red), label.getCurrentTextColor());
        }
        View update = dialog(details, UpdateOrderDialogFragment.class).requireView();
        RecyclerView fields = update.findViewById(R.id.rv_updates);
        TestSupport.await("changed fields", () -> fields.getChildCount() == 2);
        assertEquals(activity.getString(R.string.delivery_address), text(fields.getChildAt(0), R.id.tv_field));
        assertEquals(activity.getString(R.string.client_phone), text(fields.getChildAt(1), R.id.tv_field));
        closeUpdate();
        assertNull(details.getChildFragmentManager().findFragmentByTag(UpdateOrderDialogFragment.class.getCanonicalName()));

        // Another device moved the order on: the server refuses the step the screen still offers.
        String session = User.getStoredSession(activity);
        // Moves 1002 on behind the screen's back, so the step the button still offers becomes one
        // the server refuses.
        orders.setStatus(session, 1002, Order.Status.IN_CAFE, LatLon.getEmpty(), false).blockingGet();
        confirmStep(R.string.order_button_in_cafe);
        // The server's refusal text is shown unchanged in the snackbar.
        TestSupport.await("refusal", () -> "Этот шаг недоступен для заказа в его текущем статусе".equals(TestSupport.snackbarText(activity)));

        // The renew menu item reloads the order, so the button catches up to the server's step.
        shadowOf(activity).clickMenuItem(R.id.renew);
        assertButton(R.string.order_button_took_order, R.color.status_order_radical_red_color);
        confirmStep(R.string.order_button_took_order);
        View changed = dialog(details, OrderStatusChangedDialogFragment.class).requireView();
        assertEquals(activity.getString(R.string.order_status_food_taken), text(changed, R.id.tv_title));
        assertEquals(activity.getString(R.string.order_status_take_order_non_cash_alert_text), text(changed, R.id.tv_status));
        assertEquals(View.GONE, changed.findViewById(R.id.ll_radio_container).getVisibility());
        assertEquals(Order.Status.FOOD_TAKEN, onServer(1002));
    }

    @Test
    public void lateCompletionSendsReasonAndCommentThenCompletes() throws Exception {
        // Order 1004 is late, so finishing it opens the late-reason dialog instead of completing
        // at once.
        open(3);
        confirmStep(R.string.order_button_finish_order);
        LateReasonDialogFragment late = dialog(details, LateReasonDialogFragment.class);
        RecyclerView list = late.requireView().findViewById(R.id.rv_updates);
        // All four server reasons are listed; the fourth is the one chosen below.
        TestSupport.await("reasons", () -> list.getChildCount() == 4);
        assertEquals("По вине клиента", text(list.getChildAt(2), R.id.tv_reason));
        Button ok = late.requireView().findViewById(R.id.btn_ok);
        View call = late.requireView().findViewById(R.id.btn_call);
        // OK stays disabled and the call button hidden until a reason is picked.
        assertFalse(ok.isEnabled());
        assertEquals(View.GONE, call.getVisibility());
        list.getChildAt(3).performClick();
        assertEquals("Пробки", text(late.requireView(), R.id.tv_reason));
        assertTrue(ok.isEnabled());
        assertEquals(View.VISIBLE, call.getVisibility());
        ok.performClick();

        // The comment form is a child of the late-reason dialog, not of the details fragment.
        View form = dialog(late, ReasonFormDialogFragment.class).requireView();
        assertEquals(activity.getString(R.string.title_with_reason, "Пробки"), text(form, R.id.tv_reason));
        EditText comment = form.findViewById(R.id.et_form);
        Button send = form.findViewById(R.id.btn_ok);
        // A comment of spaces alone keeps send disabled, so blank text is not accepted as a
        // comment.
        comment.setText("   ");
        assertFalse(send.isEnabled());
        comment.setText("Стоял в пробке на мосту");
        assertTrue(send.isEnabled());
        send.performClick();
        // Sending the reason completes the order, which closes the screen.
        TestSupport.await("screen closed", activity::isFinishing);

        // No app request reads a reason back: the server's own record of order 1004 shows it.
        Field data = CourierServer.class.getDeclaredField("data");
        data.setAccessible(true);
        JsonObject order = ((JsonObject) data.get(server)).getAsJsonArray("orders").get(3).getAsJsonObject();
        // Joining four fields in one string shows them together on failure; getAsString drops the
        // quotes around the comment, while the numbers print as they are.
        assertEquals("1004 7 Стоял в пробке на мосту 4", order.get("id") + " " + order.get("late_reason") + " "
                + order.get("late_comment").getAsString() + " " + order.get("status"));
    }

    @Test
    public void aShorterReasonListAskedLaterTakesATap() throws Exception {
        // Four reasons are loaded and the fourth is tapped but never confirmed.
        RecyclerView first = askReason(4);
        first.getChildAt(3).performClick();

        // The courier leaves the question open; the reasons offered shrink before it is asked again.
        Field data = CourierServer.class.getDeclaredField("data");
        data.setAccessible(true);
        JsonArray reasons = ((JsonObject) data.get(server)).getAsJsonArray("reasons");
        // Removing index 3 before index 2 keeps the second index pointing at the original third
        // entry: [a,b,c,d] becomes [a,b,c], then [a,b].
        reasons.remove(3);
        reasons.remove(2);
        // A new screen asks again and gets two reasons; the earlier pick at index 3 is now out of
        // range, and a tap on the first row selects it.
        RecyclerView second = askReason(2);
        second.getChildAt(0).performClick();
        assertEquals("В кафе долго отдавали заказ", text(dialog(details, LateReasonDialogFragment.class).requireView(), R.id.tv_reason));
    }

    /** Asks to complete the late order 1004: the late-reason dialog's list once it shows the reasons. */
    private RecyclerView askReason(int count) {
        open(3);
        confirmStep(R.string.order_button_finish_order);
        RecyclerView list = dialog(details, LateReasonDialogFragment.class).requireView().findViewById(R.id.rv_updates);
        TestSupport.await("reasons", () -> list.getChildCount() == count);
        return list;
    }

    @Test
    public void turningTheScreenWithOrderDialogsOpenKeepsTheAppRunning() throws Exception {
        // Order 1004, late, starts in the cafe.
        serverData().getAsJsonArray("orders").get(3).getAsJsonObject().addProperty("status", 6);
        // Opened as a controller so the test can recreate the screen later.
        ActivityController<OrderDetailsActivity> screen = openToLeave(3);
        // Builds a stack of open dialogs: the change notice, the late reason with its form, and
        // finally a new confirmation on top.
        confirmStep(R.string.order_button_took_order);
        dialog(details, OrderStatusChangedDialogFragment.class);
        confirmStep(R.string.order_button_finish_order);
        LateReasonDialogFragment late = dialog(details, LateReasonDialogFragment.class);
        RecyclerView list = late.requireView().findViewById(R.id.rv_updates);
        TestSupport.await("reasons", () -> list.getChildCount() == 4);
        list.getChildAt(3).performClick();
        late.requireView().findViewById(R.id.btn_ok).performClick();
        dialog(late, ReasonFormDialogFragment.class);
        statusButton().performClick();
        dialog(details, OrderStatusAttentionDialogFragment.class);

        // Recreation replaces both the activity and its fragment, so both are looked up again
        // before being used.
        screen.recreate();
        activity = screen.get();
        details = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        TestSupport.await("order loaded", () -> activity.findViewById(R.id.incl_progress_bar).getVisibility() == View.GONE);
        assertButton(R.string.order_button_finish_order, R.color.order_status_light_green_color);
        // No order dialog comes back with the recreated screen, and the button shows the step the
        // server is at.
        assertTrue(details.getChildFragmentManager().getFragments().isEmpty());
        screen.pause().stop().destroy();
    }

    @Test
    public void costRowHiddenForAnEmptyValueShowsALaterOne() {
        // A row that an empty value hid must show again once a later value is set.
        OrderCostView row = new OrderCostView(TestSupport.context());
        row.setValue("", true);
        row.setValue("150 сом", true);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("150 сом", text(row, R.id.tv_value));
    }

    @Test
    public void detailsOpenDialerMapsProfileAndWhatsApp() {
        open(1);
        // The update dialog is dismissed first so it does not cover the views being tapped.
        closeUpdate();
        View root = details.requireView();
        root.findViewById(R.id.btn_call).performClick();
        // getNextStartedActivity returns started intents in order, so each click is checked right
        // after it.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:+996555234567", call.getDataString());
        root.findViewById(R.id.iv_venue_address).performClick();
        // The map intent's scheme-specific part carries a zero position and the address as the
        // query.
        assertEquals("0,0?q=ул. Токтогула, 80", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
        root.findViewById(R.id.iv_delivery_address).performClick();
        assertEquals("0,0?q=ул. Ахунбаева, 7", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
        root.findViewById(R.id.ll_courier).performClick();
        TestSupport.awaitStarted(activity, ProfileActivity.class);

        // Simulates a warning push for order 1002; the dialog shows the push body as its
        // description.
        push("type", "warning_order", "order_id", "1002", "order_status", "2", "body", "Отметьте прибытие в кафе");
        View warning = dialog(details, ChangeStatusDialogFragment.class).requireView();
        assertEquals("Отметьте прибытие в кафе", text(warning, R.id.tv_description));
        warning.findViewById(R.id.btn_call).performClick();
        // With no chat app installed, a toast is shown instead of an intent.
        assertEquals("Установите WhatsApp", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing the chat app's package makes the same button start a VIEW intent to the chat
        // link.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        warning.findViewById(R.id.btn_call).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://wa.me/+10000000000", chat.getDataString());
    }

    @Test
    public void orderPaidInCashAfterAReloadShowsOnlyTheChange() throws Exception {
        open(1);
        closeUpdate();
        View nonCash = activity.findViewById(R.id.rl_payment_type_non_cash);
        assertEquals(View.VISIBLE, nonCash.getVisibility());
        JsonObject order = serverData().getAsJsonArray("orders").get(1).getAsJsonObject();
        // The order is switched to cash with change on the server, and the renew item reloads it.
        order.addProperty("payment_method", 1);
        order.addProperty("cash_change", 1000);
        shadowOf(activity).clickMenuItem(R.id.renew);
        TestSupport.await("cash shown", () -> activity.findViewById(R.id.tvv_change).getVisibility() == View.VISIBLE);
        // The non-cash block hides once the cash change row shows.
        assertEquals(View.GONE, nonCash.getVisibility());
    }

    @Test
    public void arrivingInCafeSendsTheNetworkFixWhileGpsHasNone() throws Exception {
        // Gives a network location and no GPS fix; the server stores the sent position as a
        // [lat,lon] array.
        TestSupport.networkFixOnly(42.87, 74.59);
        open(1);
        closeUpdate();
        confirmStep(R.string.order_button_in_cafe);
        assertButton(R.string.order_button_took_order, R.color.status_order_radical_red_color);
        assertEquals("[42.87,74.59]", serverData().getAsJsonArray("orders").get(1).getAsJsonObject().get("courier_location").toString());
    }

    @Test
    public void offlineCourierIsWarnedOnceAndARefusedReturnKeepsOffline() throws Exception {
        Intent intent = offlineWithWorkHours(0);
        TestScheduler requests = new TestScheduler();
        // Requests queue on the TestScheduler until answer runs them; the reset in finally
        // restores the normal scheduler for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> requests);
        try {
            activity = show(OrderDetailsActivity.class, intent);
            answer(requests);
        } finally {
            RxJavaPlugins.reset();
        }
        // Opening offline during work hours shows exactly one schedule warning.
        assertEquals(1, warnings().size());

        // The server no longer knows the session, so it refuses to set the courier FREE again.
        new ResourceFactory().buildUserResource().logout(User.getStoredSession(activity)).blockingGet();
        warnings().get(0).requireView().findViewById(R.id.iv_close).performClick();
        TestSupport.await("refusal", () -> "Сессия не найдена, войдите заново".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal both the screen and the stored status stay OFFLINE.
        assertEquals(activity.getString(R.string.label_status_offline), text(activity.getWindow().getDecorView(), R.id.tv_status));
        assertEquals(User.Status.OFFLINE, User.getStoredStatus(activity));
    }

    @Test
    public void closingTheScreenBeforeTheScheduleOrStatusAnswerKeepsTheAppRunning() throws Exception {
        Intent intent = offlineWithWorkHours(0);
        TestSupport.holdingRequests(requests -> {
            ActivityController<OrderDetailsActivity> screen = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
            screen.get().findViewById(R.id.tv_status).performClick();
            // Idling the main looper lets the status dialog appear before its OK is pressed.
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof StatusDialogFragment) f.requireView().findViewById(R.id.btn_ok).performClick();
            }
            // The screen is destroyed while the schedule and status requests are still held;
            // answering them afterwards must not crash.
            screen.pause().stop().destroy();
            answer(requests);
        });
    }

    @Test
    public void leavingDuringTheLateCheckLeavesTheOrderAsItWas() throws Exception {
        // Order 1003 is on time, so completing it asks no reason and goes straight on.
        ActivityController<OrderDetailsActivity> screen = openToLeave(2);
        // Order 1003 is moved to food taken on the server, and renew brings the screen up to that
        // step.
        orders.setStatus(User.getStoredSession(activity), 1003, Order.Status.FOOD_TAKEN, LatLon.getEmpty(), false).blockingGet();
        shadowOf(activity).clickMenuItem(R.id.renew);
        assertButton(R.string.order_button_finish_order, R.color.order_status_light_green_color);
        TestScheduler requests = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> requests);
        try {
            confirmStep(R.string.order_button_finish_order);
            // The screen is destroyed before any queued request is answered, so the late check
            // finishes with no screen left.
            screen.pause().stop().destroy();
            answer(requests);
            answer(requests);
        } finally {
            RxJavaPlugins.reset();
        }
        // The server's own record: 5 is food taken (a completed order is no longer served).
        assertEquals(5, serverData().getAsJsonArray("orders").get(2).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void leavingWhileTheLateReasonsLoadKeepsTheAppRunning() {
        // Order 1004 is late, so finishing it loads the reasons list.
        ActivityController<OrderDetailsActivity> screen = openToLeave(3);
        TestSupport.holdingRequests(requests -> {
            confirmStep(R.string.order_button_finish_order);
            answer(requests);
            // Destroyed between two rounds of answers, while the reasons request is still being
            // handled.
            screen.pause().stop().destroy();
            answer(requests);
        });
    }
}
