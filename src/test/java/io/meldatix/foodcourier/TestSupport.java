package io.meldatix.foodcourier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import java.io.IOException;
import java.util.function.BooleanSupplier;

import courierserver.CourierServer;
import io.meldatix.foodcourier.models.User;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: the server replacement on this machine, saved credentials, and waiting
 * for work that the app does off the main thread.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static CourierServer startServer() throws IOException {
        System.setProperty("courier.host", "127.0.0.1");
        return CourierServer.start(Constants.SOCKET_PORT);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void saveCredentials(String login, String password) {
        User.setCredentials(new User.Credentials(login, password, "test-token"), context());
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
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

    /** Waits until the activity starts another of the given class and returns that intent. */
    public static Intent awaitStarted(Activity from, Class<?> target) {
        await(target.getSimpleName() + " started", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && target.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }
}
