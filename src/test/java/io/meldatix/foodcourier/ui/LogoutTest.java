/*
 * Tests logging out from MainActivity's drawer against a server that is started before each test
 * and stopped after it. confirmLogout opens drawer item 6 and taps Ok in
 * LogoutAcceptDialogFragment. The first test recreates the activity while the confirmation is
 * open, and again while the refusal is open. The second test has the server refuse while courier1
 * has taken orders. It then completes those orders and checks that logout clears FOOD_PREFS, stops
 * LocationService and ends the session on the server.
 */
package io.meldatix.foodcourier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import courierserver.CourierServer;
import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.OrderResource;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.services.LocationService;
import io.meldatix.foodcourier.ui.alerts.LogoutAcceptDialogFragment;
import io.meldatix.foodcourier.ui.alerts.LogoutErrorDialogFragment;
import io.meldatix.foodcourier.util.LatLon;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private CourierServer server;
    private ServiceController<LocationService> service;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Only the second test builds the service, so teardown depends on
        // LocationService.isRunning instead of the field.
        if (LocationService.isRunning()) {
            service.destroy();
        }
        server.stop();
    }

    /** Taps the drawer's last item and confirms the logout. */
    private static void confirmLogout(MainActivity main) {
        TestSupport.openDrawerItem(main, 6);
        FragmentManager fragments = main.getSupportFragmentManager();
        String tag = LogoutAcceptDialogFragment.class.getCanonicalName();
        // The confirmation dialog is added asynchronously, so the test polls for it by tag.
        TestSupport.await("logout confirmation", () -> fragments.findFragmentByTag(tag) != null);
        fragments.findFragmentByTag(tag).requireView().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void turningTheScreenWithLogoutDialogsOpenKeepsTheAppRunning() {
        ActivityController<MainActivity> main = TestSupport.openMain("courier1", "111111");
        TestSupport.openDrawerItem(main.get(), 6);
        String tag = LogoutAcceptDialogFragment.class.getCanonicalName();
        TestSupport.await("logout confirmation", () -> main.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        // recreate destroys and rebuilds the activity; the confirmation dialog is not restored
        // afterwards.
        main.recreate();
        TestSupport.await("restored confirmation closed", () -> main.get().getSupportFragmentManager().findFragmentByTag(tag) == null);

        // courier1 still has taken orders here, so the server refuses the logout, as in the second
        // test.
        confirmLogout(main.get());
        TestSupport.await("refusal", () -> main.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LogoutErrorDialogFragment));
        // Unlike the confirmation, the refusal dialog survives recreation, and it must be resumed
        // before its Ok is tapped.
        main.recreate();
        // After recreate, the fragment manager belongs to the rebuilt activity, so it is fetched
        // again.
        FragmentManager fragments = main.get().getSupportFragmentManager();
        // The refusal stays, and its Ok closes it.
        TestSupport.await("restored refusal", () -> fragments.getFragments().stream().anyMatch(f -> f instanceof LogoutErrorDialogFragment && f.isResumed()));
        fragments.getFragments().stream().filter(f -> f instanceof LogoutErrorDialogFragment).findFirst().get()
                .requireView().findViewById(R.id.btn_ok).performClick();
        TestSupport.await("refusal closed", () -> fragments.getFragments().stream().noneMatch(f -> f instanceof LogoutErrorDialogFragment));
    }

    @Test
    public void refusedWhileAnOrderIsTakenThenEndsTheSession() {
        shadowOf((Application) TestSupport.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        // The service is only created, without a start command, so that logout has a running
        // service to stop.
        service = Robolectric.buildService(LocationService.class).create();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment orders = fragments.findFragmentById(R.id.content_main);

        confirmLogout(main);
        TestSupport.await("refusal", () -> fragments.getFragments().stream().anyMatch(f -> f instanceof LogoutErrorDialogFragment));
        fragments.getFragments().stream().filter(f -> f instanceof LogoutErrorDialogFragment).findFirst().get()
                .requireView().findViewById(R.id.btn_ok).performClick();
        // Closing the refusal replaces the content fragment with a new instance of the same class.
        TestSupport.await("orders again", () -> fragments.findFragmentById(R.id.content_main) != orders);
        assertEquals(orders.getClass(), fragments.findFragmentById(R.id.content_main).getClass());

        // The courier completes the taken orders; new ones don't hold the logout.
        String session = User.getStoredSession(main);
        OrderResource resource = new ResourceFactory().buildOrderResource();
        for (Order order : resource.getOrderList(session).blockingGet()) {
            // Each taken order moves through getNextStatus one step at a time, because the server
            // refuses skipped steps; NEW orders are left as they are.
            while (order.getStatus() != Order.Status.NEW && order.getStatus() != Order.Status.COMPLETED) {
                resource.setStatus(session, order.getId(), order.getNextStatus(), new LatLon(42.87, 74.59), true).blockingGet();
                // incrementStatus keeps the local copy in step with the server, so the loop ends
                // once the order is COMPLETED.
                order.incrementStatus();
            }
        }

        confirmLogout(main);
        TestSupport.awaitStarted(main, LoginActivity.class);
        // Logout empties the FOOD_PREFS preferences.
        assertTrue(main.getSharedPreferences("FOOD_PREFS", 0).getAll().isEmpty());
        // The stopped-service record shows that logout stopped LocationService.
        assertEquals(LocationService.class.getName(),
                shadowOf((Application) TestSupport.context()).getNextStoppedService().getComponent().getClassName());
        // The old session no longer works: the server refuses it, and its message becomes the
        // cause.
        RuntimeException ended = assertThrows(RuntimeException.class,
                () -> new ResourceFactory().buildUserResource().getBalance(session).blockingGet());
        assertEquals("Сессия не найдена, войдите заново", ended.getCause().getMessage());
    }
}
