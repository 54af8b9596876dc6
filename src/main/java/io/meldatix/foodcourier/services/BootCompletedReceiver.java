/*
 * Broadcast receiver whose onReceive does nothing, so any broadcast it gets is ignored.
 */
package io.meldatix.foodcourier.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
