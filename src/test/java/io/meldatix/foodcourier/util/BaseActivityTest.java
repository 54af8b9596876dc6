/*
 * Checks what BaseActivity does on resume: the weak-GPS alert and its repeating sound while
 * LocationService runs without a location, the alert after recreation, and the request to ignore
 * battery optimizations. A ShadowMediaPlayer listener records every player created, and helpers
 * count the showing alerts with the weak-GPS title and the started players of its sound. Two
 * statics of BaseActivity are shared by every activity of the process, so setUp and tearDown put
 * them back.
 */
package io.meldatix.foodcourier.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import courierserver.CourierServer;
import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.services.LocationService;
import io.meldatix.foodcourier.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * CopyOnWriteArrayList streams iterate over a snapshot, so counting works even if the create
     * listener adds a player meanwhile.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    private DataSource badGpsSound;
    private CourierServer server;
    private ServiceController<LocationService> service;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Context app = TestSupport.context();
        badGpsSound = DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.bad_gps_sound));
        // ShadowMediaPlayer needs media info for a data source before it can prepare and play it.
        // A 60 000 ms length with no preparation delay keeps the sound playing through the 10 s
        // idle below.
        ShadowMediaPlayer.addMediaInfo(badGpsSound, new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Static, shared by every activity of the process: no alert of an earlier test is open.
        ReflectionHelpers.setStaticField(BaseActivity.class, "isAlertWindowCalled", false);
    }

    @After
    public void tearDown() {
        // Only tests that start LocationService set the controller.
        if (service != null) {
            service.destroy();
        }
        // Shared by every activity of the process: later tests start with a good fix again.
        BaseActivity.locationStatus = true;
        server.stop();
    }

    @Test
    public void withoutLocationTheWeakGpsAlertShowsOnceWithItsSound() {
        // Robolectric's device starts with every volume at 0, and a silent ringtone does not play.
        ((AudioManager) TestSupport.context().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ActivityController<MainActivity> main = TestSupport.openMain("courier1", "111111");
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // Pausing and resuming runs the resume checks again, now with the service running.
        main.pause().resume();
        assertEquals(1, weakGpsAlerts());
        assertEquals(1, soundsPlayed());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, weakGpsAlerts());
        // After 10 s of looper time the alert is still the only one, but a second player of the
        // sound has started.
        assertEquals(2, soundsPlayed());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theWeakGpsAlertShowsAgainAfterTheScreenTurns() {
        ActivityController<MainActivity> main = TestSupport.openMain("courier1", "111111");
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        main.pause().resume();
        Dialog first = ShadowDialog.getLatestDialog();
        main.recreate();
        // The recreated activity shows a new dialog, and the old one no longer counts once it
        // stops showing, so the count is still one.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertEquals(1, weakGpsAlerts());
    }

    @Test
    public void withoutExemptionTheBatteryRequestStarts() {
        Context app = TestSupport.context();
        ActivityController<MainActivity> main = TestSupport.openMain("courier1", "111111");
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        // Drains every intent started so far, so the next one read comes from the resume below.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
        }
        main.pause().resume();
        Intent request = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), request.getData());
    }

    private long weakGpsAlerts() {
        String title = TestSupport.context().getString(R.string.base_class_alert_can_not_see);
        // getShownDialogs also lists dismissed dialogs, hence the isShowing filter; contentEquals
        // compares the title's CharSequence with the string's text.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .filter(d -> d instanceof AlertDialog && title.contentEquals(shadowOf((AlertDialog) d).getTitle())).count();
    }

    private long soundsPlayed() {
        // Only players of the weak-GPS sound that are in the STARTED state count, so paused or
        // stopped ones drop out.
        return players.stream().filter(p -> badGpsSound.equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.STARTED).count();
    }
}
