/*
 * Shows an order's menu lines, company, total cost and an optional payment note, all read from the
 * launching intent. A button opens the order's QR id in a bottom sheet. onCreate first looks up
 * the text views and fills them. It then appends a container row when both container count and
 * cost are non-zero. Finally it hides the QR button when the id is missing or the status is
 * COMPLETE.
 */
package io.meldatix.foodcourier.ui.orderdetails;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.Menu;
import io.meldatix.foodcourier.ui.SimpleDividerItemDecoration;
import io.meldatix.foodcourier.util.BaseActivity;

import java.util.ArrayList;

public class MenuActivity extends BaseActivity {
    /**
     * Intent keys shared with callers. EXTRA_TOTAL_COST's string differs from its constant name,
     * so callers must go through the constant.
     */
    public static final String EXTRA_CONTAINER_QUANTITY = "EXTRA_CONTAINER_QUANTITY";
    public static final String EXTRA_CONTAINER_TOTAL_COST = "EXTRA_CONTAINER_TOTAL_COST";
    public static final String EXTRA_DELIVERY_PAY_INFO = "EXTRA_DELIVERY_PAY_INFO";
    public static final String EXTRA_MENU_COMPANY = "EXTRA_MENU_COMPANY";
    public static final String EXTRA_MENU_ITEMS = "EXTRA_MENU_ITEMS";
    public static final String EXTRA_MENU_QR_ID = "EXTRA_MENU_QR_ID";
    public static final String EXTRA_MENU_QR_STATUS = "EXTRA_MENU_QR_STATUS";
    public static final String EXTRA_TOTAL_COST = "EXTRA_MENU_TOTAL_COST";

    private TextView tvCompany;
    private TextView tvTotalCost;
    private TextView tvDeliveryPayInfo;
    /**
     * Read once in onCreate and captured by the QR button's click handler.
     */
    private String qrData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setUpToolbar();
        setUpViews();
        setupUi();

        ArrayList<Menu> menu = getIntent().getExtras().getParcelableArrayList(EXTRA_MENU_ITEMS);
        Double totalCostContainer = getIntent().getDoubleExtra(EXTRA_CONTAINER_TOTAL_COST, 0);
        int containerQuantity = getIntent().getIntExtra(EXTRA_CONTAINER_QUANTITY, 0);

        // Both values default to 0, so a missing extra skips the row. The count becomes the row's
        // second field and the cost is truncated to an int; for example, 3 containers at 45.9 add
        // a row with "3" and 45.
        if (containerQuantity != 0 && totalCostContainer != 0) {
            menu.add(new Menu("Посуда", String.valueOf(containerQuantity), totalCostContainer.intValue(), 0));
        }

        qrData = getIntent().getExtras().getString(EXTRA_MENU_QR_ID);

        MenuAdapter adapter = new MenuAdapter();
        RecyclerView recyclerView = findViewById(R.id.content_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The list handed over includes the appended container row when one was added.
        adapter.setData(menu);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this, true));

        String qrStatus = getIntent().getExtras().getString(EXTRA_MENU_QR_STATUS);

        // Either condition hides the button, so its click handler runs only while an id is present
        // and the status is not COMPLETE.
        if (qrStatus != null && qrStatus.equals("COMPLETE")) {
            findViewById(R.id.btn_show_qr).setVisibility(View.GONE);
        }

        if (qrData == null) {
            findViewById(R.id.btn_show_qr).setVisibility(View.GONE);
        }

        findViewById(R.id.btn_show_qr).setOnClickListener((view -> {
            showQR(qrData);
        }));
    }

    private void setUpViews() {
        tvCompany = findViewById(R.id.tv_company);
        tvTotalCost = findViewById(R.id.tv_total_cost);
        tvDeliveryPayInfo = findViewById(R.id.tv_delivery_pay_info);
    }

    private void setupUi() {
        tvCompany.setText(getIntent().getStringExtra(EXTRA_MENU_COMPANY));
        // The double goes through String.valueOf, so a total of 250 appears as "250.0" inside the
        // currency string; a missing extra shows 0.0.
        tvTotalCost.setText(getString(R.string.value_with_som_string_param, String.valueOf(getIntent().getDoubleExtra(EXTRA_TOTAL_COST, 0))));

        String payInfo = getIntent().getStringExtra(EXTRA_DELIVERY_PAY_INFO);

        // The note view is made visible only when a note exists; otherwise it keeps its layout
        // visibility.
        if (payInfo != null) {
            tvDeliveryPayInfo.setVisibility(View.VISIBLE);
            tvDeliveryPayInfo.setText(payInfo);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The renew item is reported as handled.
            case R.id.renew:
                return true;
            case android.R.id.home:
                // Up closes this screen instead of navigating to a parent activity.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showQR(String qrId) {
        // Each tap builds a new sheet holding the id and shows it without a tag.
        BottomSheetDialogFragment bottomSheetDialogFragment = new QrCodeBottomSheetDialogFragment(qrId);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), null);
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is blanked, so the toolbar shows only the up arrow and the menu.
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
