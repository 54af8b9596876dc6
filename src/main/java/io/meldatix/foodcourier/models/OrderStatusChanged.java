/*
 * Stores one boolean that switches the order-status-changed notice off, keeping it in the private
 * "FOOD_PREFS" shared preferences; reads return false until a value is stored.
 */
package io.meldatix.foodcourier.models;

import android.content.Context;

public class OrderStatusChanged {
    private static final String PREFS = "FOOD_PREFS";
    private static final String SIMPLE_ORDER_STATUS_CHANGED_NEVER_SHOW =
            "PREFS_PARAM_IS_NEVER_SHOW_ORDER_STATUS_CHANGED";

    public synchronized static boolean isOrderNeverShow(Context ctx) {
        return ctx
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(SIMPLE_ORDER_STATUS_CHANGED_NEVER_SHOW, false);
    }

    /**
     * apply updates the in-memory value at once, so a later isOrderNeverShow sees it, and writes
     * to disk in the background.
     */
    public synchronized static void storeOrderNeverShow(Context ctx, boolean isNeverShow) {
        ctx
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SIMPLE_ORDER_STATUS_CHANGED_NEVER_SHOW, isNeverShow)
                .apply();
    }
}
