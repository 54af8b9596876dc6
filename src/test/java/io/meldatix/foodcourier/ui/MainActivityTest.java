/*
 * Drives the main screen against the server that the app's resources call and checks the
 * navigation drawer with its header. The one test logs a courier in and waits for the balance,
 * rating and News unread badge to load. It then checks each drawer row's title and icon against
 * the resource arrays and opens every screen through the drawer. Finally it opens and cancels the
 * logout confirmation, marks a news item read through the news resource, and renews to see the
 * badge drop. The helpers read drawer rows, the badge and the open content fragment, and settle
 * lets the drawer's slide finish.
 */
package io.meldatix.foodcourier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ServerTest;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.ui.alerts.LogoutAcceptDialogFragment;
import io.meldatix.foodcourier.ui.history.HistoryFragment;
import io.meldatix.foodcourier.ui.map.MapMapboxFragment;
import io.meldatix.foodcourier.ui.memo.MemoFragment;
import io.meldatix.foodcourier.ui.news.NewsFragment;
import io.meldatix.foodcourier.ui.orderlist.OrdersFragment;
import io.meldatix.foodcourier.ui.profile.ProfileFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    @Test
    public void drawerOpensEachScreenAndHeaderShowsServerValues() {
        MainActivity activity = TestSupport.openMain("courier1", "111111").get();
        RecyclerView drawerList = activity.findViewById(R.id.rv_navigation);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        TextView balance = activity.findViewById(R.id.balance_value);
        TextView rating = activity.findViewById(R.id.tv_rating_value);

        // The header and badge fill in asynchronously, so all three are awaited together before
        // any assertion. Row 3 is the News row, and its badge container turns visible once the
        // count has loaded.
        TestSupport.await("header values", () -> balance.getText().length() > 0 && rating.getText().length() > 0
                && row(drawerList, 3).findViewById(R.id.ll_badge).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.profile_label_balance, 1250), balance.getText().toString());
        // The rating is expected with a comma as its decimal separator.
        assertEquals("4,8", rating.getText().toString());
        assertEquals(activity.getColor(R.color.persian_green),
                ((ImageView) activity.findViewById(R.id.iv_rating)).getImageTintList().getDefaultColor());
        assertEquals("2", badge(drawerList));

        String[] titles = activity.getResources().getStringArray(R.array.drawer_menu_titles);
        // A TypedArray from obtainTypedArray has to be recycled, which happens right after the
        // loop that reads it.
        TypedArray icons = activity.getResources().obtainTypedArray(R.array.drawer_menu_icons);
        assertEquals(titles.length, drawerList.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(drawerList, i).findViewById(R.id.tv_title)).getText().toString());
            // getCreatedFromResId reports the drawable resource the icon was inflated from, so
            // each row is matched to the icon id at the same index. The -1 default can never equal
            // a real id, so a missing icon entry fails here.
            assertEquals(icons.getResourceId(i, -1),
                    shadowOf(((ImageView) row(drawerList, i).findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        }
        icons.recycle();
        assertTrue(content(activity) instanceof OrdersFragment);

        // Indexed by drawer position: position 0 is the orders screen and position 5 the profile.
        Class<?>[] screens = {OrdersFragment.class, MapMapboxFragment.class, HistoryFragment.class,
                NewsFragment.class, MemoFragment.class, ProfileFragment.class};
        // The order starts at 1 and ends at 0 so that every click changes the screen. Opening
        // orders first would find OrdersFragment already shown, and the wait would pass without
        // any navigation.
        for (int i : new int[]{1, 2, 3, 4, 5, 0}) {
            TestSupport.openDrawerItem(activity, i);
            TestSupport.await(screens[i].getSimpleName(), () -> screens[i].isInstance(content(activity)));
            // The drawer's close animation only advances while the window draws, so the drawer
            // must settle before its closed state can be checked.
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // Position 6 is the logout row. It opens a confirmation dialog, tagged with the dialog
        // class's canonical name, instead of replacing the content.
        TestSupport.openDrawerItem(activity, 6);
        TestSupport.await("logout confirmation", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(LogoutAcceptDialogFragment.class.getCanonicalName()) != null);
        // Cancelled, the logout goes back to the orders, whose row shows as the open screen again.
        // Without change animations each row keeps its view, so only its rebinding sets its look.
        drawerList.setItemAnimator(null);
        activity.getSupportFragmentManager().findFragmentByTag(LogoutAcceptDialogFragment.class.getCanonicalName())
                .requireView().findViewById(R.id.btn_cancel).performClick();
        // A disabled indicator marks the row of the open screen. After the cancel, orders at row 0
        // is disabled again and logout at row 6 is enabled.
        TestSupport.await("orders marked", () -> !row(drawerList, 0).findViewById(R.id.view_indicator).isEnabled());
        assertTrue(row(drawerList, 6).findViewById(R.id.view_indicator).isEnabled());

        // Reading a news item on the server lowers the unread count that renew brings back.
        String session = User.getStoredSession(activity);
        // News item 2 is read straight on the server, outside the UI, so only the renew can bring
        // the lower count into the badge.
        new ResourceFactory().buildNewsResource().getNewsDetails(session, 2).blockingGet();
        shadowOf(activity).clickMenuItem(R.id.renew);
        // The badge goes from 2 to 1 once one unread item has been read.
        TestSupport.await("renewed badge", () -> "1".equals(badge(drawerList)));
    }

    /** Lets the drawer's slide run: it moves while the screen draws, which Robolectric does not do. */
    private static void settle(View view) {
        // Bitmap.createBitmap throws for a zero width or height, so the drawer must already be
        // laid out. The bitmap is only a surface to draw on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty steps of 50 ms give one second of main-looper time, with a full draw after each
        // step so the slide moves.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view.getRootView().draw(canvas);
        }
    }

    /**
     * Fails the test rather than returning null when the position has no bound view holder, for
     * example a row that is not laid out.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /** The News item's unread count. */
    private static String badge(RecyclerView drawerList) {
        return ((TextView) row(drawerList, 3).findViewById(R.id.tv_badge)).getText().toString();
    }

    /**
     * The fragment in the content_main container is the screen the drawer last opened.
     */
    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }
}
