/*
 * Tests the news list opened from drawer position 3 against the server's three items, of which
 * only the first starts out viewed. Each row's title, date, indicator, background and text colour
 * must follow its viewed state, and the drawer badge counts the unread items. Tapping the second
 * row starts the details screen, which the test builds by hand from the captured intent. That
 * screen must show the item and mark it viewed on the server. Returning to the main screen must
 * lower the badge and hide that row's indicator.
 */
package io.meldatix.foodcourier.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ServerTest;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.NewsBrief;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.NewsResource;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.ui.MainActivity;
import io.meldatix.foodcourier.ui.newsdetails.NewsDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends ServerTest {

    @Test
    public void readingAnItemShowsItsDetailsAndMarksItViewed() {
        ActivityController<MainActivity> controller = TestSupport.openMain("courier1", "111111");
        MainActivity main = controller.get();
        NewsResource resource = new ResourceFactory().buildNewsResource();
        String session = User.getStoredSession(main);
        List<NewsBrief> news = resource.getNewsList(session).blockingGet();
        TestSupport.openDrawerItem(main, 3);
        TestSupport.await("news rows", () -> main.findViewById(R.id.rv_news) != null
                && ((RecyclerView) main.findViewById(R.id.rv_news)).findViewHolderForAdapterPosition(2) != null);
        RecyclerView list = main.findViewById(R.id.rv_news);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < news.size(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The expectation is checked against the server data too, so a change there fails on
            // this line.
            boolean viewed = i == 0;
            assertEquals(viewed, news.get(i).getIsViewed());
            assertEquals(news.get(i).getTitle(), text(row, R.id.tv_value));
            assertEquals(news.get(i).getDate(), text(row, R.id.tv_label));
            // Viewed rows hide the indicator, use the primary background and dim text, while
            // unread rows show the indicator with a faint white background and primary text.
            assertEquals(viewed ? View.GONE : View.VISIBLE, row.findViewById(R.id.iv_indicator).getVisibility());
            assertEquals(main.getColor(viewed ? R.color.colorPrimary : R.color.white_alpha_5),
                    ((ColorDrawable) row.getBackground()).getColor());
            assertEquals(main.getColor(viewed ? R.color.white_alpha_50 : R.color.colorPrimaryText),
                    ((TextView) row.findViewById(R.id.tv_value)).getCurrentTextColor());
        }
        TestSupport.await("unread count", () -> "2".equals(badge(main)));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The intent for the details screen is captured here, and the screen is built from it
        // below.
        Intent open = TestSupport.awaitStarted(main, NewsDetailsActivity.class);
        // Pausing and stopping the main screen lets its later restart run the lifecycle of
        // returning from the details screen.
        controller.pause().stop();
        ActivityController<NewsDetailsActivity> details = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup();
        NewsDetailsActivity screen = details.get();
        View shown = screen.getWindow().getDecorView();
        TestSupport.await("news details", () -> text(shown, R.id.title).length() > 0);
        assertEquals("НОВЫЕ ЗОНЫ ДОСТАВКИ", text(shown, R.id.title));
        // The second row opens news item 2, so its date is compared with the server's details for
        // that id.
        assertEquals(resource.getNewsDetails(session, 2).blockingGet().getDate(), text(shown, R.id.date));
        assertEquals("Добавлена зона Южная с доплатой 50 сом.", text(shown, R.id.content).trim());
        // Opening the details has marked the item viewed on the server.
        assertTrue(resource.getNewsList(session).blockingGet().get(1).getIsViewed());

        // The up button must finish the details screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        details.pause().stop().destroy();
        // The restart is what lets the main screen and the news list pick up the new viewed state.
        controller.restart().start().resume();
        TestSupport.await("lower unread count and viewed row", () -> "1".equals(badge(main))
                && list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_indicator).getVisibility() == View.GONE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String badge(MainActivity main) {
        // Row 3 of the drawer is the News row. null means the badge is hidden, so polling for "1"
        // simply keeps waiting.
        RecyclerView drawer = main.findViewById(R.id.rv_navigation);
        View row = drawer.findViewHolderForAdapterPosition(3).itemView;
        return row.findViewById(R.id.ll_badge).getVisibility() == View.VISIBLE ? text(row, R.id.tv_badge) : null;
    }
}
