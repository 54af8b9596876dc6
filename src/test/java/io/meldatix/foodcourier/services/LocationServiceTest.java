/*
 * Checks the location pings that LocationService sends while the app is logged in to a
 * CourierServer. setUp routes RxJava's new-thread scheduler to workers of one TestScheduler, so
 * the tracker's 15 s timer moves only when the test advances the clock; each worker is kept so the
 * test can check that pausing disposed them. A Timber tree records every "Request: " log line, and
 * the ping counts come from those lines. tearDown removes the tree and resets the RxJava plugins
 * so later tests get real threads again.
 */
package io.meldatix.foodcourier.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import courierserver.CourierServer;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.ui.MainActivity;
import io.meldatix.foodcourier.ui.status.StatusDialogFragmentTest;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /** Stands for the tracker's own timer thread, so the test moves its 15 s forward. */
    private final TestScheduler clock = new TestScheduler();
    /** The timer threads the tracker has started. */
    private final List<Scheduler.Worker> timers = new CopyOnWriteArrayList<>();
    /** What the app sends to the server, as its socket client logs it. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Timber.Tree recorder = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            if (message.startsWith("Request: ")) {
                // substring(9) removes exactly the nine characters of "Request: ".
                requests.add(message.substring(9));
            }
        }
    };
    private CourierServer server;
    private ServiceController<LocationService> service;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Every new-thread scheduler becomes one whose workers all run on the same virtual clock.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker timer = clock.createWorker();
                timers.add(timer);
                return timer;
            }
        });
        Timber.plant(recorder);
        Application app = (Application) TestSupport.context();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates reappear in the expected ping text, written with seven decimals:
        // 42.8746000 and 74.5698000.
        fix.setLatitude(42.8746);
        fix.setLongitude(74.5698);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown() {
        // service is built only inside the tests, so it is null if a test fails before building
        // it.
        if (service != null) {
            service.destroy();
        }
        Timber.uproot(recorder);
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void freeCourierPingsEvery15sAndOtherStatusesStopIt() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        // MainActivity starts and binds LocationService, but Robolectric only records the start,
        // so the test builds the service itself.
        assertEquals(LocationService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf((Application) TestSupport.context()).getBoundServiceConnections().size());
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        String ping = User.getStoredSession(main) + ":ping;42.8746000;74.5698000";
        // The first ping goes out without advancing the clock.
        awaitPings(ping, 1);
        // At 14 s there is still one ping; one more second brings the second one, so the period is
        // exactly 15 s.
        clock.advanceTimeBy(14, TimeUnit.SECONDS);
        assertEquals(1, pings(ping));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(2, pings(ping));

        // Choosing LUNCH stops the pings: a further 60 s adds none, and every timer the tracker
        // created is disposed.
        StatusDialogFragmentTest.choose(main, StatusDialogFragmentTest.LUNCH);
        shadowOf(Looper.getMainLooper()).idle();
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals(2, pings(ping));
        assertTrue(timers.stream().allMatch(Scheduler.Worker::isDisposed));

        // Choosing FREE again restarts the timer, which sends a third ping.
        StatusDialogFragmentTest.choose(main, StatusDialogFragmentTest.FREE);
        awaitPings(ping, 3);
    }

    @Test
    public void refusedPingLogsInAgain() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        String session = User.getStoredSession(main);
        awaitPings(session + ":ping;42.8746000;74.5698000", 1);
        // Logging the session out on the server without the app noticing makes the next ping be
        // refused.
        new ResourceFactory().buildUserResource().logout(session).blockingGet();

        // The ping at 15 s still carries the old session and is refused; the service then logs in
        // again and stores a new session.
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        String renewed = User.getStoredSession(main);
        assertNotEquals(session, renewed);
        assertEquals(2, pings(session + ":ping;42.8746000;74.5698000"));
        // The next tick pings with the renewed session, and a balance read with it succeeds; the
        // delta of 0 requires exactly 1250.5.
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        assertEquals(1, pings(renewed + ":ping;42.8746000;74.5698000"));
        assertEquals(1250.5, new ResourceFactory().buildUserResource().getBalance(renewed).blockingGet(), 0);
    }

    @Test
    public void lunchBeforeTheFirstFixStopsLookingForOne() {
        LocationManager locations = (LocationManager) TestSupport.context().getSystemService(Context.LOCATION_SERVICE);
        // Without a last known fix the tracker has to wait for location updates.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // MainActivity asks the bound service to reconnect, as here.
        service.get().reconnectLocationTracker();
        StatusDialogFragmentTest.choose(main, StatusDialogFragmentTest.LUNCH);
        // After LUNCH, 30 s of main-looper time passes and no location update listener may still
        // be registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    /** The tracker starts its timer on another thread: runs the timer until the pings arrive. */
    private void awaitPings(String ping, int count) {
        // triggerActions runs the actions due at the current virtual time without moving the
        // clock; it is polled because the tracker schedules its timer from another thread.
        TestSupport.await(count + " pings", () -> {
            clock.triggerActions();
            return pings(ping) >= count;
        });
        // The count is checked for equality after the wait, so an extra ping also fails the check.
        assertEquals(count, pings(ping));
    }

    private long pings(String ping) {
        // Counts only exact matches, so a ping with another session or other coordinates is not
        // counted.
        return requests.stream().filter(ping::equals).count();
    }
}
