/*
 * Checks how NotificationModel turns a push data map into intents. The first test maps each push
 * type to a broadcast action and a numeric code. The second follows an update push, a warning push
 * and a news push into the broadcast intent's extras and into the LaunchAppActivity intent that
 * createIntent builds, including the conversion of string ids to ints and the JSON list of changed
 * fields.
 */
package io.meldatix.foodcourier.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import io.meldatix.foodcourier.LaunchAppActivity;
import io.meldatix.foodcourier.TestSupport;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationModelTest {

    /**
     * Five of the six types share this broadcast action. Only news uses the NEWS action.
     */
    private static final String ORDER = "io.meldatix.foodcourier.ORDER";

    @Test
    public void eachPushTypeGivesItsBroadcastAndNotificationCode() {
        // The arrays line up by index. The type at index i should give code i + 1, except promo at
        // index 5, which gives code 0 and a null action. For example, news at index 3 gives code
        // 4.
        String[] types = {"new_order", "update_order", "cancel_order", "news", "warning_order", "promo"};
        String[] actions = {ORDER, ORDER, ORDER, "io.meldatix.foodcourier.NEWS", ORDER, null};
        for (int i = 0; i < types.length; i++) {
            NotificationModel model = new NotificationModel(Map.of("type", types[i]));
            assertEquals(types[i], actions[i], model.getIntent().getAction());
            assertEquals(types[i], i == 5 ? 0 : i + 1, model.getIntentType());
        }
        // A map with no type key still produces an intent with the NEWS action.
        assertEquals("io.meldatix.foodcourier.NEWS", new NotificationModel(Map.of()).getIntent().getAction());
    }

    @Test
    public void orderPushesCarryTheirFieldsToTheBroadcastAndTheLaunch() {
        // changed_fields arrives as a JSON array in a string and should come out as a string list
        // extra.
        NotificationModel update = new NotificationModel(Map.of("type", "update_order", "order_id", "1002",
                "changed_fields", "[\"address\",\"phone_number\"]"));
        Intent broadcast = update.getIntent();
        assertEquals(1002, broadcast.getIntExtra("order_id", 0));
        assertEquals(List.of("address", "phone_number"), broadcast.getStringArrayListExtra("changed_fields"));
        // createIntent targets LaunchAppActivity and passes the type along with order_id parsed to
        // the int 1002.
        Intent launch = update.createIntent(TestSupport.context());
        assertEquals(LaunchAppActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("update_order", launch.getStringExtra("type"));
        assertEquals(1002, launch.getIntExtra("order_id", 0));

        // A warning push carries its body under the warning_order extra and order_status as a
        // string.
        NotificationModel warning = new NotificationModel(Map.of("type", "warning_order", "order_id", "1003",
                "order_status", "5", "body", "Заберите заказ", "changed_fields", "[\"address\"]"));
        broadcast = warning.getIntent();
        assertEquals("Заберите заказ", broadcast.getStringExtra("warning_order"));
        assertEquals(5, broadcast.getIntExtra("order_status", -1));
        // For a warning push, changed_fields is not copied to the broadcast, even though it is
        // present in the map.
        assertNull(broadcast.getStringArrayListExtra("changed_fields"));

        // A news push's news_id string "3" reaches the launch intent as the int 3.
        assertEquals(3, new NotificationModel(Map.of("type", "news", "news_id", "3"))
                .createIntent(TestSupport.context()).getIntExtra("news_id", 0));
    }
}
