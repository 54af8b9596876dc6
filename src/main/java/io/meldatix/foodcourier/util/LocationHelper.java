/*
 * Checks and requests the fine and coarse location permissions. isLocationGranted is true when at
 * least one of the two is granted, while the other two checks test each permission on its own.
 * requestPermission asks for both at once, and the result comes back to the activity under the
 * given request code.
 */
package io.meldatix.foodcourier.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class LocationHelper {

    private static final String[] PERMISSIONS = {ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean isLocationGranted(Context context) {
        int counter = 0;
        for (String name : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED) {
                counter++;
            }
        }

        // For example, coarse granted and fine denied gives counter 1, so the result is true.
        return counter > 0;
    }

    public static boolean isGpsGranted(Context context) {
        return ActivityCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkLocationGranted(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
    }
}
