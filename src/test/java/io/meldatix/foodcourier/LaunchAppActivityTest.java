/*
 * Checks where LaunchAppActivity sends the courier against the local CourierServer started before
 * each test. The launch helper starts the app with a given intent and accepts the Play services
 * dialog. openMain rebuilds the MainActivity the launch started, after granting fine location,
 * exempting the app from battery optimisation and providing the LocationService binder. The tests
 * cover three cases: no credentials or refused credentials go to login, an order push goes through
 * MainActivity to that order's details, and a news push goes through MainActivity to that news
 * item with its title loaded.
 */
package io.meldatix.foodcourier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.meldatix.foodcourier.models.Order;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.services.LocationService;
import io.meldatix.foodcourier.ui.LoginActivity;
import io.meldatix.foodcourier.ui.MainActivity;
import io.meldatix.foodcourier.ui.newsdetails.NewsDetailsActivity;
import io.meldatix.foodcourier.ui.orderdetails.OrderDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchAppActivityTest extends ServerTest {

    /** Launches the app with the intent and confirms the Play services notice. */
    private static LaunchAppActivity launch(Intent intent) {
        // setup runs the lifecycle up to resume, so the dialog exists when the caller clicks it.
        LaunchAppActivity launch = Robolectric.buildActivity(LaunchAppActivity.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return launch;
    }

    /** Opens the MainActivity that the launch started, with the location service it binds. */
    private static MainActivity openMain(Intent main) {
        // The three steps below prepare what MainActivity checks or binds at start, the same way
        // TestSupport.openMain does.
        Application app = (Application) TestSupport.context();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.buildService(LocationService.class).get().onBind(null));
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    @Test
    public void withoutSavedOrWithRefusedCredentialsOpensLogin() {
        // With no credentials saved, login opens. With the password "wrong", the server refuses
        // the login and login opens again.
        TestSupport.awaitStarted(launch(new Intent()), LoginActivity.class);
        TestSupport.saveCredentials("courier1", "wrong");
        TestSupport.awaitStarted(launch(new Intent()), LoginActivity.class);
    }

    @Test
    public void savedCredentialsLogInAndOpenThePushOrder() {
        TestSupport.saveCredentials("courier1", "111111");
        // Push extras arrive as strings, just as a notification's data map would deliver them.
        Intent push = new Intent().putExtra("type", "new_order").putExtra("order_id", "1001");
        Intent main = TestSupport.awaitStarted(launch(push), MainActivity.class);
        // The order_id string "1001" is forwarded to MainActivity as the int extra EXTRA_ORDER_ID.
        assertEquals(1001, main.getIntExtra("EXTRA_ORDER_ID", 0));
        User user = main.getParcelableExtra("EXTRA_USER");
        // The user in the intent is the one the server returned for courier1, whose board is 101.
        assertEquals(101, user.getBoard());

        // MainActivity uses the order id it was given to open OrderDetailsActivity with the full
        // order.
        Intent details = TestSupport.awaitStarted(openMain(main), OrderDetailsActivity.class);
        assertEquals(1001, ((Order) details.getParcelableExtra(OrderDetailsActivity.EXTRA_ORDER)).getId());
    }

    @Test
    public void newsPushOpensThatNewsItem() {
        TestSupport.saveCredentials("courier1", "111111");
        // The news_id string "2" is the only extra here, and there is no type.
        Intent main = TestSupport.awaitStarted(launch(new Intent().putExtra("news_id", "2")), MainActivity.class);
        Intent news = TestSupport.awaitStarted(openMain(main), NewsDetailsActivity.class);
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, news).setup().get();
        TextView title = details.findViewById(R.id.title);
        // The title stays empty until the presenter's request to the server comes back, so this
        // waits for the text to appear.
        TestSupport.await("news title", () -> title.getText().length() > 0);
        assertEquals("НОВЫЕ ЗОНЫ ДОСТАВКИ", title.getText().toString());
    }
}
