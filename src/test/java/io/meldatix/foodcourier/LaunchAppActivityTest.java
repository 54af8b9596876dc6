package io.meldatix.foodcourier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import courierserver.CourierServer;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.ui.LoginActivity;
import io.meldatix.foodcourier.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchAppActivityTest {

    private CourierServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutSavedCredentialsOpensLogin() {
        ActivityController<LaunchAppActivity> controller = Robolectric.buildActivity(LaunchAppActivity.class).setup();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.awaitStarted(controller.get(), LoginActivity.class);
    }

    @Test
    public void savedCredentialsLogInAndPassThePushOrder() {
        TestSupport.saveCredentials("courier1", "111111");
        Intent push = new Intent().putExtra("type", "new_order").putExtra("order_id", "1001");
        ActivityController<LaunchAppActivity> controller = Robolectric.buildActivity(LaunchAppActivity.class, push).setup();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent main = TestSupport.awaitStarted(controller.get(), MainActivity.class);
        assertEquals(1001, main.getIntExtra("EXTRA_ORDER_ID", 0));
        User user = main.getParcelableExtra("EXTRA_USER");
        assertEquals(101, user.getBoard());
    }
}
