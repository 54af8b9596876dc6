package io.meldatix.foodcourier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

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
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.services.LocationService;
import io.meldatix.foodcourier.ui.alerts.LogoutAcceptDialogFragment;
import io.meldatix.foodcourier.ui.history.HistoryFragment;
import io.meldatix.foodcourier.ui.map.MapMapboxFragment;
import io.meldatix.foodcourier.ui.memo.MemoFragment;
import io.meldatix.foodcourier.ui.news.NewsFragment;
import io.meldatix.foodcourier.ui.orderlist.OrdersFragment;
import io.meldatix.foodcourier.ui.profile.ProfileFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private CourierServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs the courier in and opens the main screen as LaunchAppActivity does. */
    public static ActivityController<MainActivity> openMain(String login, String password) {
        return openMain(login, password, bindableService());
    }

    public static ActivityController<MainActivity> openMain(String login, String password,
                                                            ServiceController<LocationService> service) {
        Context app = TestSupport.context();
        TestSupport.saveCredentials(login, password);
        User user = new ResourceFactory().buildUserResource()
                .loginJSON(new User.Credentials(login, password, "test-token")).blockingGet();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_USER, user)).setup();
    }

    /**
     * Robolectric starts no services: this builds the LocationService that MainActivity's bind
     * reaches; the test creates and starts it where the system would.
     */
    public static ServiceController<LocationService> bindableService() {
        Application app = (Application) TestSupport.context();
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, LocationService.class), service.get().onBind(null));
        return service;
    }

    @Test
    public void drawerOpensEachScreenAndHeaderShowsServerValues() {
        MainActivity activity = openMain("courier1", "111111").get();
        RecyclerView drawerList = activity.findViewById(R.id.rv_navigation);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        TextView balance = activity.findViewById(R.id.balance_value);
        TextView rating = activity.findViewById(R.id.tv_rating_value);

        TestSupport.await("header values", () -> balance.getText().length() > 0 && rating.getText().length() > 0
                && badge(drawerList, 3).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.profile_label_balance, 1250), balance.getText().toString());
        assertEquals("4,8", rating.getText().toString());
        assertEquals(activity.getColor(R.color.persian_green),
                ((ImageView) activity.findViewById(R.id.iv_rating)).getImageTintList().getDefaultColor());
        assertEquals("2", ((TextView) drawerList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_badge)).getText().toString());

        String[] titles = activity.getResources().getStringArray(R.array.drawer_menu_titles);
        TypedArray icons = activity.getResources().obtainTypedArray(R.array.drawer_menu_icons);
        assertEquals(titles.length, drawerList.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            View row = drawerList.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(icons.getResourceId(i, -1),
                    shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        }
        icons.recycle();
        assertTrue(content(activity) instanceof OrdersFragment);

        Class<?>[] screens = {OrdersFragment.class, MapMapboxFragment.class, HistoryFragment.class,
                NewsFragment.class, MemoFragment.class, ProfileFragment.class};
        for (int i : new int[]{1, 2, 3, 4, 5, 0}) {
            drawer.openDrawer(GravityCompat.START, false);
            drawerList.findViewHolderForAdapterPosition(i).itemView.performClick();
            TestSupport.await(screens[i].getSimpleName(), () -> screens[i].isInstance(content(activity)));
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        drawer.openDrawer(GravityCompat.START, false);
        drawerList.findViewHolderForAdapterPosition(6).itemView.performClick();
        TestSupport.await("logout confirmation", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(LogoutAcceptDialogFragment.class.getCanonicalName()) != null);

        // Reading a news item on the server lowers the unread count that renew brings back.
        String session = User.getStoredSession(activity);
        new ResourceFactory().buildNewsResource().getNewsDetails(session, 2).blockingGet();
        shadowOf(activity).clickMenuItem(R.id.renew);
        TestSupport.await("renewed badge", () -> "1".equals(((TextView) badge(drawerList, 3).findViewById(R.id.tv_badge)).getText().toString()));
    }

    /** Lets the drawer's slide run: it moves while the screen draws, which Robolectric does not do. */
    private static void settle(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view.getRootView().draw(canvas);
        }
    }

    private static View badge(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView.findViewById(R.id.ll_badge);
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }
}
