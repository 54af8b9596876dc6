package io.meldatix.foodcourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;


import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import courierserver.CourierServer;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.services.LocationService;
import io.meldatix.foodcourier.ui.MainActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared by the tests: the server replacement on this machine, saved credentials, and waiting
 * for work that the app does off the main thread.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * A fresh server replacement, and a fresh local broadcast manager: the manager outlives each
     * test, so screens an earlier test left open would receive this test's broadcasts.
     */
    public static CourierServer startServer() throws IOException {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        System.setProperty("courier.host", "127.0.0.1");
        return CourierServer.start(Constants.SOCKET_PORT);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants location, with a last fix from the network provider only (GPS has none yet). */
    public static void networkFixOnly(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    public static void saveCredentials(String login, String password) {
        User.setCredentials(new User.Credentials(login, password, "test-token"), context());
    }

    /** Runs the main looper until the condition holds, or fails after thirty seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the steps with the app's requests held on a scheduler that the steps release with
     * answer, then fails if any request raised an error that nothing received.
     */
    public static void holdingRequests(Consumer<TestScheduler> steps) {
        TestScheduler requests = new TestScheduler();
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> requests);
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            steps.accept(requests);
            assertEquals(List.of(), errors);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** Lets the requests waiting on the scheduler reach the server, and their answers the screen. */
    public static void answer(TestScheduler requests) {
        requests.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another of the given class and returns that intent. */
    public static Intent awaitStarted(Activity from, Class<?> target) {
        await(target.getSimpleName() + " started", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && target.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Logs the courier in on the server and opens MainActivity as LaunchAppActivity does, with the
     * app exempt from battery optimisation and the location service bound.
     */
    public static ActivityController<MainActivity> openMain(String login, String password) {
        Application app = (Application) context();
        saveCredentials(login, password);
        User user = new ResourceFactory().buildUserResource()
                .loginJSON(new User.Credentials(login, password, "test-token")).blockingGet();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        bindLocationService();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_USER, user)).setup();
    }

    /** Hands LocationService's binder to bindService, as Android does: Robolectric runs no service. */
    public static void bindLocationService() {
        Application app = (Application) context();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.buildService(LocationService.class).get().onBind(null));
    }

    /** Opens the drawer and taps its item at the position, as the courier picks a screen. */
    public static void openDrawerItem(MainActivity main, int position) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) main.findViewById(R.id.rv_navigation))
                .findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The text of the snackbar shown in the activity, or null while none is shown. */
    public static String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
