/*
 * Tests the memo screen opened from drawer position 4. Row titles are compared with the server's
 * memo list. Tapping a row toggles its description and rotates its arrow, and a renew brings every
 * row back collapsed. After a server-side logout, the screen must show the server's error message
 * in a snackbar. The row helper returns null until a row is bound, so it can be polled.
 */
package io.meldatix.foodcourier.ui.memo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ServerTest;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.Memo;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MemoFragmentTest extends ServerTest {

    @Test
    public void tappingAMemoShowsItsTextAndTappingAgainHidesIt() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        // Fetched directly so the rows can be compared with the server's order and titles.
        List<Memo> memos = new ResourceFactory().buildMemoResource().getMemos(User.getStoredSession(main)).blockingGet();
        TestSupport.openDrawerItem(main, 4);
        // The last row being bound means every row before it can be read.
        TestSupport.await("memo rows", () -> row(main, memos.size() - 1) != null);
        for (int i = 0; i < memos.size(); i++) {
            assertEquals(memos.get(i).getTitle(), ((TextView) row(main, i).findViewById(R.id.tv_title)).getText().toString());
        }
        View row = row(main, 0);
        TextView text = row.findViewById(R.id.tv_description);
        View arrow = row.findViewById(R.id.iv_expand);
        assertEquals(View.GONE, text.getVisibility());

        // The toggle is checked right after the click without waiting, so expanding happens
        // synchronously.
        row.performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Нажмите Принять заказ, затем отметьте прибытие в кафе.", text.getText().toString().trim());
        // An open row's arrow is rotated 90 degrees, and a closed one is back at 0.
        assertEquals(90f, arrow.getRotation(), 0f);

        row.performClick();
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(0f, arrow.getRotation(), 0f);

        // Reloaded memos come back collapsed, and so do the arrows of the rows that were open.
        for (int i = 0; i < memos.size(); i++) {
            row(main, i).performClick();
        }
        main.getSupportFragmentManager().findFragmentById(R.id.content_main).onOptionsItemSelected(new RoboMenuItem(R.id.renew));
        // Row 0's collapsed description serves as the sign that the reloaded list has been
        // rebound.
        TestSupport.await("memos reloaded", () -> row(main, 0) != null
                && row(main, 0).findViewById(R.id.tv_description).getVisibility() == View.GONE);
        for (int i = 0; i < memos.size(); i++) {
            assertEquals(0f, row(main, i).findViewById(R.id.iv_expand).getRotation(), 0f);
        }
    }

    @Test
    public void aServerErrorShowsItsMessage() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        new ResourceFactory().buildUserResource().logout(User.getStoredSession(main)).blockingGet();
        TestSupport.openDrawerItem(main, 4);
        // The expected text is the server's own error message, shown unchanged.
        TestSupport.await("error snackbar", () -> "Сессия не найдена, войдите заново".equals(TestSupport.snackbarText(main)));
    }

    private static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_memos);
        // Either the list or the holder can be missing while the screen loads, and both give null.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
