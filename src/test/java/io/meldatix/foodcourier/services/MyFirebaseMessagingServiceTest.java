/*
 * Tests MyFirebaseMessagingService against the server that ServerTest provides. A new_order push
 * must show NewOrderDialogFragment inside the orders fragment, whose button opens
 * OrderDetailsActivity with that order. The push must also post one notification whose tap intent
 * leads to LaunchAppActivity with the push's type and order id. A new token is checked by reading
 * the server's private courier data through reflection. The second test sends a raw receive
 * broadcast and checks the vibration and the sound chosen for cancel_order.
 */
package io.meldatix.foodcourier.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import courierserver.CourierServer;
import io.meldatix.foodcourier.LaunchAppActivity;
import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ServerTest;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.ui.MainActivity;
import io.meldatix.foodcourier.ui.alerts.NewOrderDialogFragment;
import io.meldatix.foodcourier.ui.orderdetails.OrderDetailsActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends ServerTest {

    /** The messaging token the server holds for the courier's board. */
    private String serverToken(int board) throws Exception {
        // Reads CourierServer's private "data" JsonObject through reflection.
        Field data = CourierServer.class.getDeclaredField("data");
        data.setAccessible(true);
        // Holding the server's monitor while reading keeps this read from overlapping server code
        // that also synchronizes on the server.
        synchronized (server) {
            for (JsonElement courier : ((JsonObject) data.get(server)).getAsJsonArray("couriers")) {
                JsonObject c = courier.getAsJsonObject();
                // Matches the courier by cab_number equal to the board; the method returns null if
                // no courier matches or none has an fcm_token yet.
                if (c.get("cab_number").getAsInt() == board && c.has("fcm_token")) {
                    return c.get("fcm_token").getAsString();
                }
            }
        }
        return null;
    }

    @Test
    public void newOrderPushShowsItsDialogAndNotificationAndANewTokenReachesTheServer() throws Exception {
        shadowOf((Application) TestSupport.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        Fragment orders = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // The order_id arrives as the string "1005" in the data map and must come out as the int
        // 1005 in both the details extra and the tap intent.
        service.onMessageReceived(new RemoteMessage("courier-server",
                Map.of("type", "new_order", "order_id", "1005", "title", "Новый заказ"), null));
        String tag = NewOrderDialogFragment.class.getCanonicalName();
        // The dialog appears asynchronously, so the test polls the child fragment manager for its
        // tag.
        TestSupport.await("new order dialog", () -> orders.getChildFragmentManager().findFragmentByTag(tag) != null);
        orders.getChildFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.btn_go).performClick();
        Intent details = TestSupport.awaitStarted(main, OrderDetailsActivity.class);
        assertEquals(1005, ((Order) details.getParcelableExtra(OrderDetailsActivity.EXTRA_ORDER)).getId());

        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification may be posted for the push.
        assertEquals(1, posted.size());
        assertEquals("Новый заказ", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(LaunchAppActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("new_order", tap.getStringExtra("type"));
        // The order id is read with getIntExtra, whose default of 0 would show a missing or
        // non-int extra.
        assertEquals(1005, tap.getIntExtra("order_id", 0));

        service.onNewToken("token-2");
        // The token reaches the server asynchronously; reflection errors are rethrown as
        // AssertionError so that the poll fails instead of swallowing them.
        TestSupport.await("token on the server", () -> {
            try {
                return "token-2".equals(serverToken(101));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void pushBroadcastPlaysTheSoundOfItsTypeAndVibrates() {
        Context app = TestSupport.context();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a length of 1000 ms, so the shadow players can prepare and
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        // The broadcast uses the C2DM receive action, so the push goes through the broadcast path
        // instead of onMessageReceived.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "cancel_order"));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        TestSupport.await("vibration", () -> shadowOf(vibrator).isVibrating());
        // The vibration lasts 1000 ms.
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        Uri sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + app.getPackageName() + "/"
                + R.raw.order_rejected_sound);
        // A player must be in STARTED state on the raw resource URI of order_rejected_sound, the
        // sound used for cancel_order.
        assertTrue(players.stream().anyMatch(p -> DataSource.toDataSource(app, sound).equals(p.getDataSource())
                && p.getState() == ShadowMediaPlayer.State.STARTED));
    }
}
