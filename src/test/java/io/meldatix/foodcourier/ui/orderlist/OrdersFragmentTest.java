/*
 * Drives the courier's order list end to end under Robolectric, against a courier server that
 * setUp starts and tearDown stops for each test. Static helpers open screens and record their
 * controllers in a shared list. They wait for list cards and for child dialogs of the list
 * fragment to appear, and they fake push messages as local broadcasts. The tests then read card
 * views, dialog rows, toasts, snackbars and the intents the screens start. Every screen opened
 * through show or openMain is closed again by stop, which tearDown calls before the server goes
 * down.
 */
package io.meldatix.foodcourier.ui.orderlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import courierserver.CourierServer;
import io.meldatix.foodcourier.Constants;
import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.NotificationModel;
import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.OrderResource;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.ui.MainActivity;
import io.meldatix.foodcourier.ui.alerts.NewOrderDialogFragment;
import io.meldatix.foodcourier.ui.alerts.RejectedOrderDialogFragment;
import io.meldatix.foodcourier.ui.alerts.change_status.ChangeStatusDialogFragment;
import io.meldatix.foodcourier.ui.alerts.update_order.UpdateOrderDialogFragment;
import io.meldatix.foodcourier.ui.orderdetails.OrderDetailsActivity;
import io.meldatix.foodcourier.util.LatLon;

@RunWith(RobolectricTestRunner.class)
public class OrdersFragmentTest {

    /**
     * Static so that the static helpers can record controllers; stop() clears it after each test,
     * so the screens of one test are not torn down again in the next.
     */
    private static final List<ActivityController<? extends ComponentActivity>> OPENED = new ArrayList<>();

    private CourierServer server;
    /**
     * Talks to the test server directly, beside the app, so a test can change orders behind the
     * app's back and read what the server holds.
     */
    private final OrderResource orders = new ResourceFactory().buildOrderResource();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    /** Closes the screens the test opened, so that their receivers and polls end, and the server. */
    public static void stop(CourierServer server) {
        for (ActivityController<? extends ComponentActivity> screen : OPENED) {
            Lifecycle lifecycle = screen.get().getLifecycle();
            // Lifecycle moves go down in order: pause only from RESUMED and stop only from
            // STARTED, so a screen that openOrder already paused and stopped skips both steps and
            // is only destroyed.
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) screen.pause();
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) screen.stop();
            screen.destroy();
        }
        // Cleared once every recorded screen is destroyed, and the server stops only after its
        // screens are gone.
        OPENED.clear();
        server.stop();
    }

    /** Builds and shows a screen that the test's end closes. */
    public static <A extends ComponentActivity> A show(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the controller is recorded.
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /** The main screen, with the location permission request it starts dropped from the started activities. */
    public static ActivityController<MainActivity> openMain(String login, String password) {
        ActivityController<MainActivity> main = TestSupport.openMain(login, password);
        OPENED.add(main);
        // Pops the first intent the main screen started, so the next intent read from it is one
        // that the test's own taps start.
        shadowOf(main.get()).getNextStartedActivity();
        return main;
    }

    /** The list card of the order at the given position, once the list has loaded. */
    public static View card(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_orders);
        // A RecyclerView binds holders only for rows it has laid out, so a card beyond the screen
        // has no holder until the list is scrolled to it. The scroll waits until the adapter holds
        // more than position items; for example, position 4 needs at least 5 orders. The check
        // repeats until the holder exists.
        TestSupport.await("order card " + position, () -> {
            if (list.getAdapter().getItemCount() > position) list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the main screen of courier1 and taps the card of the order: the details intent. */
    public static Intent openOrder(int position) {
        ActivityController<MainActivity> main = openMain("courier1", "111111");
        card(main.get(), position).performClick();
        Intent details = TestSupport.awaitStarted(main.get(), OrderDetailsActivity.class);
        // Leaves the main screen stopped, as it would be behind the details screen; stop() at the
        // test's end then only destroys it.
        main.pause().stop();
        return details;
    }

    /**
     * Waits for a child fragment of the host that is of the given type and already resumed, so its
     * view exists for the caller's requireView. When several match in one pass, the one listed
     * last wins. The one-element array carries the result out of the lambda, which can only
     * capture effectively final locals.
     */
    public static <T extends Fragment> T dialog(Fragment host, Class<T> type) {
        Fragment[] found = new Fragment[1];
        TestSupport.await(type.getSimpleName(), () -> {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed()) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    public static String text(View root, int id) {
        // Throws ClassCastException when the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Sends the local broadcast that a push message with this data gives. */
    public static void push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs: ("type", "new_order", "order_id", "1005") gives
        // {type=new_order, order_id=1005}. An odd count reads past the end of the array and
        // throws.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        LocalBroadcastManager.getInstance(TestSupport.context()).sendBroadcast(new NotificationModel(data).getIntent());
        // LocalBroadcastManager delivers through a main-looper handler, so idling the looper runs
        // the receivers, and any dialog they open exists when push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardsShowTheOrdersReloadEvery20SecondsAndOpenDetails() throws Exception {
        MainActivity main = openMain("courier1", "111111").get();
        // Card 0 is a new cash order that shows its change; card 2 is an accepted non-cash order
        // whose three time rows are all shown.
        View cash = card(main, 0);
        assertEquals("Кафе Арзу\nпр. Чуй, 120", text(cash, R.id.tv_address_from));
        assertEquals("ул. Киевская, 95", text(cash, R.id.tv_address_to));
        assertEquals(View.VISIBLE, cash.findViewById(R.id.tv_new_order).getVisibility());
        assertEquals(View.GONE, cash.findViewById(R.id.dtv_order_accepted).getVisibility());
        assertEquals(main.getString(R.string.order_change, 520), text(cash, R.id.tv_change));
        assertEquals(View.GONE, cash.findViewById(R.id.tv_non_cash).getVisibility());
        View shop = card(main, 2);
        assertEquals(View.GONE, shop.findViewById(R.id.tv_new_order).getVisibility());
        for (int id : new int[]{R.id.dtv_order_accepted, R.id.dtv_delivery_time, R.id.dtv_order_be_ready}) {
            View row = shop.findViewById(id);
            assertEquals(View.VISIBLE, row.getVisibility());
            // Only the shape of each date and time is checked, not its value.
            assertTrue(text(row, R.id.dateTv).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
            assertTrue(text(row, R.id.timeTv).matches("\\d\\d:\\d\\d"));
        }
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_non_cash).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.group_payment_cash).getVisibility());

        // Taken on the server, the order shows as accepted only once the 20 s reload has run.
        orders.setStatus(User.getStoredSession(main), 1001, Order.Status.STARTED, LatLon.getEmpty(), false).blockingGet();
        // Nineteen seconds of looper time stop one short of the reload period. The real 300 ms
        // sleep lets work on other threads finish, and the idle runs whatever it posted back, so
        // card 0 still showing as new proves that no reload has run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, card(main, 0).findViewById(R.id.tv_new_order).getVisibility());
        // The twentieth second starts the reload, and the await then polls until the server's
        // STARTED status for order 1001 reaches card 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.await("reloaded card", () -> card(main, 0).findViewById(R.id.tv_new_order).getVisibility() == View.GONE);

        card(main, 1).performClick();
        Intent details = TestSupport.awaitStarted(main, OrderDetailsActivity.class);
        // Card 0 belongs to order 1001 and card 1 to order 1002, whose order travels in the
        // details intent.
        assertEquals(1002, details.<Order>getParcelableExtra(OrderDetailsActivity.EXTRA_ORDER).getId());
    }

    @Test
    public void emptyListErrorAndEmptyBalanceShowTheirMessages() {
        String session = new ResourceFactory().buildUserResource()
                .loginJSON(new User.Credentials("courier1", "111111", "t")).blockingGet().getSession();
        // Steps each order one status at a time until it is COMPLETED, sending every step to the
        // server, so the list has nothing left to show and shows its empty message.
        for (Order order : orders.getOrderList(session).blockingGet()) {
            while (order.getStatus() != Order.Status.COMPLETED) {
                order.incrementStatus();
                orders.setStatus(session, order.getId(), order.getStatus(), LatLon.getEmpty(), false).blockingGet();
            }
        }
        MainActivity main = openMain("courier1", "111111").get();
        TextView empty = main.findViewById(R.id.empty_message);
        TestSupport.await("empty message", () -> empty.isShown()
                && main.getString(R.string.loading_empty_orders).equals(empty.getText().toString()));

        // With a positive balance a refused reload shows the server's message.
        TextView balance = main.findViewById(R.id.balance_value);
        // Waiting for the balance lets the first load finish before the session is logged out.
        TestSupport.await("balance", () -> balance.getText().length() > 0);
        // The session the app stored is logged out on the server, so the reload that renew starts
        // is refused with the server's message.
        new ResourceFactory().buildUserResource().logout(User.getStoredSession(main)).blockingGet();
        shadowOf(main).clickMenuItem(R.id.renew);
        TestSupport.await("error snackbar", () -> "Сессия не найдена, войдите заново".equals(TestSupport.snackbarText(main)));

        MainActivity broke = openMain("courier2", "222222").get();
        // courier2's account leads to the balance error text in the snackbar instead.
        TestSupport.await("balance snackbar", () -> broke.getString(R.string.loading_error_balance).equals(TestSupport.snackbarText(broke)));
    }

    @Test
    public void orderBroadcastsShowTheirDialogsAndTheirButtonsAct() {
        MainActivity main = openMain("courier1", "111111").get();
        // Waiting for card 4 makes sure the list has loaded at least five orders before any push
        // arrives.
        card(main, 4);
        // The list fragment hosts the alert dialogs as child fragments, which is where dialog()
        // looks for them.
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.content_main);

        push("type", "new_order", "order_id", "1005");
        dialog(list, NewOrderDialogFragment.class).requireView().findViewById(R.id.btn_go).performClick();
        Intent opened = TestSupport.awaitStarted(main, OrderDetailsActivity.class);
        assertEquals(1005, opened.<Order>getParcelableExtra(OrderDetailsActivity.EXTRA_ORDER).getId());

        // The changed_fields array names three keys, and the dialog lists one row per key in the
        // same order: address as delivery address, cafe as address from, cash_change as the change
        // label.
        push("type", "update_order", "order_id", "1003", "changed_fields", "[\"address\",\"cafe\",\"cash_change\"]");
        View update = dialog(list, UpdateOrderDialogFragment.class).requireView();
        RecyclerView fields = update.findViewById(R.id.rv_updates);
        TestSupport.await("changed fields", () -> fields.getChildCount() == 3);
        int[] labels = {R.string.delivery_address, R.string.address_from, R.string.order_label_change};
        for (int i = 0; i < 3; i++) {
            assertEquals(main.getString(labels[i]), text(fields.getChildAt(i), R.id.tv_field));
        }
        update.findViewById(R.id.btn_ok).performClick();
        opened = TestSupport.awaitStarted(main, OrderDetailsActivity.class);
        assertEquals(1003, opened.<Order>getParcelableExtra(OrderDetailsActivity.EXTRA_ORDER).getId());

        // The cancelled order left the list; OK reloads it, showing what the server now holds.
        push("type", "cancel_order", "order_id", "999");
        View rejected = dialog(list, RejectedOrderDialogFragment.class).requireView();
        String session = User.getStoredSession(main);
        // The status changes on the server before OK is tapped, so the reload that OK starts picks
        // it up.
        orders.setStatus(session, 1005, Order.Status.STARTED, LatLon.getEmpty(), false).blockingGet();
        rejected.findViewById(R.id.btn_ok).performClick();
        // Checked right after the click, before the looper idles, so the progress bar is already
        // visible when the reload starts.
        assertEquals(View.VISIBLE, main.findViewById(R.id.incl_progress_bar).getVisibility());
        TestSupport.await("reloaded list", () -> card(main, 4).findViewById(R.id.tv_new_order).getVisibility() == View.GONE);

        push("type", "warning_order", "order_id", "1001", "order_status", "1", "body", "Вы забыли взять заказ");
        View warning = dialog(list, ChangeStatusDialogFragment.class).requireView();
        assertEquals("Вы забыли взять заказ", text(warning, R.id.tv_description));
        warning.findViewById(R.id.btn_change_status).performClick();
        TestSupport.await("status changed", () -> "Статус заказа был успешно изменен".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming the warning sends order_status 1 for order 1001, which the server then
        // reports as STARTED.
        assertEquals(Order.Status.STARTED, orders.getOrder(session, 1001).blockingGet().getStatus());
        TestSupport.await("reloaded card", () -> card(main, 0).findViewById(R.id.tv_new_order).getVisibility() == View.GONE);
    }

    @Test
    public void turningTheScreenWithOrderDialogsOpenKeepsTheAppRunning() {
        ActivityController<MainActivity> main = openMain("courier1", "111111");
        card(main.get(), 4);
        Fragment list = main.get().getSupportFragmentManager().findFragmentById(R.id.content_main);
        // All four alert types are pushed at once, and each must be resumed before the screen is
        // recreated.
        push("type", "new_order", "order_id", "1005");
        push("type", "update_order", "order_id", "1003", "changed_fields", "[\"address\"]");
        push("type", "cancel_order", "order_id", "999");
        push("type", "warning_order", "order_id", "1001", "order_status", "1", "body", "Вы забыли взять заказ");
        for (Class<? extends Fragment> type : List.of(NewOrderDialogFragment.class, UpdateOrderDialogFragment.class,
                RejectedOrderDialogFragment.class, ChangeStatusDialogFragment.class)) {
            dialog(list, type);
        }
        main.recreate();
        card(main.get(), 4);
        Fragment restored = main.get().getSupportFragmentManager().findFragmentById(R.id.content_main);
        // After recreation the restored list fragment ends with no child fragments, so none of the
        // four dialogs survives the turn.
        TestSupport.await("restored dialogs closed", () -> restored.getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aLoadErrorWithoutMessageShowsTheGeneralError() throws Exception {
        MainActivity main = openMain("courier1", "111111").get();
        TextView balance = main.findViewById(R.id.balance_value);
        // The balance wait lets the first loads finish before the real server goes away.
        TestSupport.await("balance", () -> balance.getText().length() > 0);
        server.stop();
        Thread answers;
        try (ServerSocket refusing = new ServerSocket()) {
            // With address reuse, the bind can succeed on the port the stopped server just
            // released.
            refusing.setReuseAddress(true);
            refusing.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Constants.SOCKET_PORT));
            // Answers on a separate thread, since accept() blocks while the test thread taps the
            // menu.
            answers = new Thread(() -> refuse(refusing));
            answers.start();
            shadowOf(main).clickMenuItem(R.id.renew);
            // The reply carries no message, so the general loading error is shown; leaving the try
            // block closes the socket, which makes the blocked accept() fail and the thread end.
            TestSupport.await("error snackbar", () -> main.getString(R.string.loading_error).equals(TestSupport.snackbarText(main)));
        }
        // The port is free for the next server once the refusing one has stopped accepting.
        answers.join();
    }

    /** A server that refuses every request without saying why. */
    private static void refuse(ServerSocket socket) {
        while (true) {
            try (Socket client = socket.accept()) {
                // Only the first read, of up to 1024 bytes, is looked at.
                byte[] request = new byte[1024];
                int length = client.getInputStream().read(request);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // When the text read ends with "gzo" the body is gzip-compressed; otherwise it is
                // written as is. Closing the stream in the try block writes the gzip trailer
                // before the body is used.
                try (OutputStream out = new String(request, 0, length).endsWith("gzo") ? new GZIPOutputStream(body) : body) {
                    out.write("{\"success\":false}".getBytes(StandardCharsets.UTF_8));
                }
                // The reply is the body's byte count in decimal, followed directly by the body:
                // uncompressed, that is "17" and then the 17 bytes of {"success":false}.
                // ISO-8859-1 maps each byte to one char and back, so compressed bytes pass through
                // the String unchanged.
                client.getOutputStream().write((body.size() + body.toString(StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1));
            } catch (IOException closed) {
                // Any IOException ends the loop, including the one that accept() throws once the
                // socket is closed.
                return;
            }
        }
    }

    @Test
    public void statusWarningSendsTheNetworkFixAndMayCloseBeforeTheAnswer() {
        // Only a network fix, at these coordinates, is available to the app.
        TestSupport.networkFixOnly(42.87, 74.59);
        MainActivity main = openMain("courier1", "111111").get();
        card(main, 0);
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        TestSupport.holdingRequests(requests -> {
            push("type", "warning_order", "order_id", "1001", "order_status", "1", "body", "Вы забыли взять заказ");
            View warning = dialog(list, ChangeStatusDialogFragment.class).requireView();
            // Indoors GPS has no fix yet: the network fix goes with the status.
            warning.findViewById(R.id.btn_change_status).performClick();
            // No no_location toast means the status change went out with the network fix.
            assertFalse(ShadowToast.showedToast(main.getString(R.string.no_location)));
            // Closed before the server answers.
            warning.findViewById(R.id.iv_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The held replies are released only after the close and an idle, so the answer
            // reaches a dismissed dialog. Nothing is asserted afterwards, so the test fails only
            // if that late answer throws.
            TestSupport.answer(requests);
        });
    }
}
