/*
 * Wraps two preference stores. The first is a singleton over the package-named SharedPreferences
 * that caches allowStatus and isError in public fields. The second is the FOOD_PREFS file, reached
 * through static helpers, which holds a set of changed field names and one changed order ID. init
 * must run before get or the static setters, which otherwise dereference a null shared. The
 * setters update the cached field and write through with apply, so the fields show the new value
 * at once.
 */
package io.meldatix.foodcourier.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataStorage {

    private SharedPreferences sharedPreferences;
    public int allowStatus = 1;
    public boolean isError;

    /**
     * Created once by init; later init calls keep the instance built from the first Context.
     */
    public static DataStorage shared = null;

    private DataStorage(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        // When nothing is stored, allowStatus defaults to 1 and isError to false.
        allowStatus = sharedPreferences.getInt("allowStatus", 1);
        isError = sharedPreferences.getBoolean("isError", false);
    }

    public static void init(Context context){
        if (shared == null) shared = new DataStorage(context);
    }

    public static DataStorage get(){
        return shared;
    }

    public static void setResetCounter(int count) {
        shared.allowStatus = count;
        shared.sharedPreferences.edit().putInt("allowStatus", count).apply();
    }

    public static void setError(boolean isError) {
        shared.isError = isError;
        shared.sharedPreferences.edit().putBoolean("isError", isError).apply();
    }

    public void clearSharedPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor = editor.clear();
        editor.clear();
        editor.apply();
        editor.commit();
    }

    public static List<String> getChangedFields(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("FOOD_PREFS", Context.MODE_PRIVATE);
        // Field names are stored as a set, so duplicates and order are lost: saving [a, b, a]
        // reads back two entries in any order.
        Set<String> set = prefs.getStringSet("PREFS_CHANGED_FIELDS", new HashSet<>());
        // Copying into a new list keeps callers' edits away from the set returned by the
        // preferences.
        return new ArrayList<>(set);
    }

    public static void setChangedFields(Context context, List<String> fields) {
        SharedPreferences prefs = context.getSharedPreferences("FOOD_PREFS", Context.MODE_PRIVATE);
        prefs.edit().putStringSet("PREFS_CHANGED_FIELDS", new HashSet<String>(fields)).apply();
    }

    public static int getChangedOrderId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("FOOD_PREFS", Context.MODE_PRIVATE);
        // Returns 0 when no order ID has been stored.
        return prefs.getInt("PREFS_CHANGED_ORDER_ID", 0);
    }

    public static void setChangedOrderId(Context context, int orderId) {
        SharedPreferences prefs = context.getSharedPreferences("FOOD_PREFS", Context.MODE_PRIVATE);
        prefs.edit().putInt("PREFS_CHANGED_ORDER_ID", orderId).apply();
    }

}
