/*
 * Detects whether Android still applies battery optimization to the app and sends the user to a
 * matching system screen. Above API 23, showBatteryRequest asks for an exemption for this package
 * directly. On exactly API 23 it opens the general optimization settings, and below that it does
 * nothing.
 */
package io.meldatix.foodcourier.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

public class BatteryUtil {

    public static int REQUEST_CODE = 1234;

    public static Boolean isBatteryOptimized(Context context) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        // Returns false at API 23 and below, or when no PowerManager is available.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && powerManager != null) {
            return !powerManager.isIgnoringBatteryOptimizations(context.getApplicationContext()
                    .getPackageName());
        } else {
            return false;
        }
    }

    public static void showBatteryRequest(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null && !pm.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                context.startActivity(intent);
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            context.startActivity(intent);
        }
    }
}
