/*
 * Renders the id passed under MenuActivity.EXTRA_MENU_QR_ID as a black-on-white QR image, with a
 * toolbar whose up button acts as back.
 */
package io.meldatix.foodcourier.ui.orderdetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.meldatix.foodcourier.R;

public class CodeQrActivity extends AppCompatActivity {

    private ImageView mQRCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_qr);

        mQRCode = findViewById(R.id.qr_code);

        // The id is encoded as plain text into a square bitmap whose side is 900 dp converted to
        // pixels.
        QRGEncoder qrgEncoder = new QRGEncoder(getIntent().getExtras().getString(MenuActivity.EXTRA_MENU_QR_ID),
                null,
                QRGContents.Type.TEXT,
                convertDpToPx(this, 900));


        qrgEncoder.setColorBlack(Color.BLACK);
        qrgEncoder.setColorWhite(Color.WHITE);
        // The bitmap is built from the encoder's settings, so the colors must be set before this
        // call.
        Bitmap qrBits = qrgEncoder.getBitmap();
        mQRCode.setImageBitmap(qrBits);

        setUpToolbar();
    }

    /**
     * The argument is multiplied by density and truncated, so 900 at density 2.75 gives 2475.
     */
    private int convertDpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow behaves like the back key and returns to the previous screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
