/*
 * Checks the courier profile against the test server's data: the profile page opened from the
 * drawer with its photo placeholder, the badge screen the photo opens, and the server error that a
 * logged-out session causes in ProfileActivity.
 */
package io.meldatix.foodcourier.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.ServerTest;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.ui.BadgeActivity;
import io.meldatix.foodcourier.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest extends ServerTest {

    @Test
    public void profileShowsTheCourierAndThePhotoOpensTheBadge() {
        MainActivity main = TestSupport.openMain("courier1", "111111").get();
        // Drawer item 5 leads to the profile page, whose rows fill in only after the profile
        // loads, hence the wait for a non-empty name.
        TestSupport.openDrawerItem(main, 5);
        TestSupport.await("profile", () -> main.findViewById(R.id.tvv_full_name) != null && value(main, R.id.tvv_full_name).length() > 0);
        assertEquals("Алексей Петров", value(main, R.id.tvv_full_name));
        assertEquals("Toyota Fit (2012)", value(main, R.id.tvv_auto));
        assertEquals("996555000101", value(main, R.id.tvv_phone));
        assertEquals("101", value(main, R.id.tvv_driver_code));
        assertPlaceholder(main);

        main.findViewById(R.id.photo).performClick();
        Intent open = TestSupport.awaitStarted(main, BadgeActivity.class);
        // Robolectric records a started intent without launching it, so the badge screen is built
        // from that intent here.
        BadgeActivity badge = Robolectric.buildActivity(BadgeActivity.class, open).setup().get();
        TextView board = badge.findViewById(R.id.cab_number);
        TestSupport.await("board number", () -> board.getText().length() > 0);
        // The board number is formatted from 101, the same value the profile shows as driver code.
        assertEquals(badge.getString(R.string.cab_number_is, 101), board.getText().toString());
        assertPlaceholder(badge);
    }

    @Test
    public void aServerErrorShowsItsMessageInProfileActivity() {
        TestSupport.saveCredentials("courier1", "111111");
        User user = new ResourceFactory().buildUserResource()
                .loginJSON(new User.Credentials("courier1", "111111", "test-token")).blockingGet();
        user.storeSession(TestSupport.context());
        // The session is stored on the device and then logged out on the server, so
        // ProfileActivity starts with a session the server refuses.
        new ResourceFactory().buildUserResource().logout(user.getSession()).blockingGet();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestSupport.await("error snackbar", () -> "Сессия не найдена, войдите заново".equals(TestSupport.snackbarText(profile)));
        // The progress view is hidden again once the error is shown.
        assertEquals(View.GONE, profile.findViewById(R.id.progress_view).getVisibility());
    }

    private static String value(Activity screen, int id) {
        // Each field is a row whose value is the nested tv_value text, so the row is found by its
        // id first.
        return ((TextView) screen.findViewById(id).findViewById(R.id.tv_value)).getText().toString();
    }

    private static void assertPlaceholder(Activity screen) {
        ImageView photo = screen.findViewById(R.id.photo);
        assertEquals(R.drawable.bg_empty_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }
}
