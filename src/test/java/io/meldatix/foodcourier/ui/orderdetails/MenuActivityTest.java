/*
 * Drives the menu (cost breakdown) screen of an order through the real app flow, against a local
 * CourierServer started fresh for each test. Each test taps an order card in the list and waits
 * for the details screen to load. It then taps a cost button, captures the MenuActivity intent
 * that click starts and shows that activity. Row lookups wait for the RecyclerView to reach an
 * expected child count, because rows arrive asynchronously. The first test also decodes the QR
 * bitmap's pixels with ZXing, and moves the order on from the details screen to see the QR button
 * hidden.
 */
package io.meldatix.foodcourier.ui.orderdetails;

import static io.meldatix.foodcourier.ui.orderlist.OrdersFragmentTest.dialog;
import static io.meldatix.foodcourier.ui.orderlist.OrdersFragmentTest.show;
import static io.meldatix.foodcourier.ui.orderlist.OrdersFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import courierserver.CourierServer;
import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.TestSupport;
import io.meldatix.foodcourier.ui.orderdetails.order_statuses.OrderStatusAttentionDialogFragment;
import io.meldatix.foodcourier.ui.orderlist.OrdersFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so every test begins with the server's initial
     * orders.
     */
    private CourierServer server;
    /**
     * Set by openDetails; openMenu clicks a button on it, so openDetails must run before openMenu.
     */
    private OrderDetailsActivity details;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        OrdersFragmentTest.stop(server);
    }

    /**
     * position is the card index in the order list; here index n opens order 1001 + n, so 2 gives
     * the order whose QR carries MRC-1003.
     */
    private void openDetails(int position) {
        details = show(OrderDetailsActivity.class, OrdersFragmentTest.openOrder(position));
        // The progress bar turning GONE marks the order as loaded, so later lookups see the loaded
        // views rather than the placeholder state.
        TestSupport.await("order loaded", () -> details.findViewById(R.id.incl_progress_bar).getVisibility() == View.GONE);
    }

    private MenuActivity openMenu(int button) {
        details.findViewById(button).performClick();
        // The click only fires an intent; awaitStarted returns it and show builds a separate
        // visible MenuActivity from it, which is what the caller gets.
        return show(MenuActivity.class, TestSupport.awaitStarted(details, MenuActivity.class));
    }

    private static View row(MenuActivity menu, int count, int position) {
        RecyclerView items = menu.findViewById(R.id.content_main);
        // Waits for exactly count attached rows before returning the one at position, so a list
        // that is still filling is never read early.
        TestSupport.await("menu rows", () -> items.getChildCount() == count);
        return items.getChildAt(position);
    }

    @Test
    public void shopOrderShowsItemsTotalAndAQrOfTheMerchantIdUntilTheLastStep() throws Exception {
        openDetails(2);
        MenuActivity menu = openMenu(R.id.btn_detail_cost);
        assertEquals("Магазин Народный", text(menu.getWindow().getDecorView(), R.id.tv_company));
        View milk = row(menu, 2, 0);
        assertEquals("Молоко", text(milk, R.id.tv_title));
        assertEquals("2", text(milk, R.id.tv_quantity));
        assertEquals("75.0 сом", text(milk, R.id.tv_price));
        // The container line is hidden for a plain item; containerRowAndCourierPayInfo sees it
        // shown for an item that has containers.
        assertEquals(View.GONE, milk.findViewById(R.id.tv_container_quantity).getVisibility());
        assertEquals("180.0 сом", text(menu.getWindow().getDecorView(), R.id.tv_total_cost));
        assertEquals(View.GONE, menu.findViewById(R.id.tv_delivery_pay_info).getVisibility());

        menu.findViewById(R.id.btn_show_qr).performClick();
        QrCodeBottomSheetDialogFragment sheet = null;
        // Waiting for any fragment is enough to start the search; if none of them is the sheet,
        // sheet stays null and the next lookup throws.
        TestSupport.await("QR sheet", () -> !menu.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof QrCodeBottomSheetDialogFragment) sheet = (QrCodeBottomSheetDialogFragment) f;
        }
        Bitmap qr = ((BitmapDrawable) ((ImageView) sheet.requireView().findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels fills ARGB ints row by row with the width as stride, the layout
        // RGBLuminanceSource reads.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white for QRCodeReader; the decoded text
        // must equal the merchant id.
        assertEquals("MRC-1003", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        sheet.requireView().findViewById(R.id.btn_close).performClick();
        // Closing must remove the sheet from the fragment manager altogether, not just hide it.
        TestSupport.await("QR sheet closed", () -> menu.getSupportFragmentManager().getFragments().isEmpty());

        // Once the food is taken the order is at its last step and the QR button is hidden.
        Fragment fragment = details.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // One confirmed step on this order reaches food taken, which the button's finish-order
        // text confirms before the menu is opened again.
        details.findViewById(R.id.btn_change_order_status).performClick();
        dialog(fragment, OrderStatusAttentionDialogFragment.class).requireView().findViewById(R.id.btn_ok).performClick();
        TestSupport.await("food taken", () -> details.getString(R.string.order_button_finish_order)
                .equals(text(details.getWindow().getDecorView(), R.id.btn_change_order_status)));
        // A fresh menu screen is opened so its QR button reflects the order's new step.
        assertEquals(View.GONE, openMenu(R.id.btn_detail_cost).findViewById(R.id.btn_show_qr).getVisibility());
    }

    @Test
    public void turningTheScreenWithTheQrOpenKeepsTheAppRunning() {
        openDetails(2);
        details.findViewById(R.id.btn_detail_cost).performClick();
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class,
                TestSupport.awaitStarted(details, MenuActivity.class)).setup();
        // The returned row is ignored; the call only waits until both rows are shown before the QR
        // button is pressed.
        row(menu.get(), 2, 0);
        menu.get().findViewById(R.id.btn_show_qr).performClick();
        TestSupport.await("QR sheet", () -> !menu.get().getSupportFragmentManager().getFragments().isEmpty());
        // Recreating with the sheet open must not crash, and the await after it expects no
        // fragment to come back with the new activity.
        menu.recreate();
        TestSupport.await("restored sheet closed", () -> menu.get().getSupportFragmentManager().getFragments().isEmpty());
        menu.pause().stop().destroy();
    }

    @Test
    public void containerRowAndCourierPayInfo() {
        // Position 3 opens order 1004, which has container rows and no QR button.
        openDetails(3);
        MenuActivity menu = openMenu(R.id.btn_detail_cost);
        View set = row(menu, 3, 0);
        // The first of its three rows carries the containers label formatted with 2.
        assertEquals(menu.getString(R.string.containers_with_value, 2), text(set, R.id.tv_container_quantity));
        // The third row is the containers line itself, listed as its own item with quantity and
        // price.
        View containers = row(menu, 3, 2);
        assertEquals("Посуда", text(containers, R.id.tv_title));
        assertEquals("4", text(containers, R.id.tv_quantity));
        assertEquals("40.0 сом", text(containers, R.id.tv_price));
        assertEquals("1240.0 сом", text(menu.getWindow().getDecorView(), R.id.tv_total_cost));
        assertEquals(View.GONE, menu.findViewById(R.id.btn_show_qr).getVisibility());

        // A second order is opened; details now points to the new screen, and btn_more_detail
        // opens the menu from there.
        openDetails(0);
        TextView payInfo = openMenu(R.id.btn_more_detail).findViewById(R.id.tv_delivery_pay_info);
        assertEquals(View.VISIBLE, payInfo.getVisibility());
        assertEquals("Доставку оплачивает клиент", payInfo.getText().toString());
    }
}
