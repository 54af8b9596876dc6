/*
 * On each broadcast, reads a "type" string extra, rebuilds the app's notification channels, plays
 * a bundled raw sound chosen by that type and vibrates for one second. onReceive runs these steps
 * in order: channel setup, then sound, then vibration. Because the channel it creates has no
 * sound, audible feedback comes only from direct ringtone playback.
 */
package io.meldatix.foodcourier.util.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import io.meldatix.foodcourier.R;

import java.util.List;

/**
 * Receives notification broadcasts and plays sound and vibration for them.
 */

public class NotificationReceiver extends WakefulBroadcastReceiver {


    public static boolean isBadNotificationSettings;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras. A missing "type" yields null, which the sound step
        // tolerates.
        String notificationType = intent.getExtras().getString("type");
        setNotificationSettings(context);
        playNotificationSound(context, notificationType);
        vibrateNotification(context);
    }

    /**
     * Plays sound for notification according to its type.
     *
     * @param notificationType specifies notification type as string value.
     */
    public void playNotificationSound(Context context, String notificationType) {
        try {
            Uri notification;
            // "news" maps to news_sound, "cancel_order" to order_rejected_sound, and any other
            // value to sweet_alert. A null type makes the String switch throw
            // NullPointerException; the catch logs it, so no sound plays but vibration still runs.
            switch (notificationType) {
                case "news":
                    notification = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                            context.getPackageName() + "/" + R.raw.news_sound);
                    break;
                case "cancel_order":
                    notification = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                            context.getPackageName() + "/" + R.raw.order_rejected_sound);
                    break;
                default:
                    notification = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                            context.getPackageName() + "/" + R.raw.sweet_alert);
            }
            // Any exception from lookup or playback is caught and logged, so onReceive always
            // continues to vibration.
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            Log.e("playNotificationSound", "" + e.getStackTrace());
        }

    }

    /**
     * Plays sound for notification.
     */
    public void playNotificationSound(Context context) {
        // Same sound as the default branch of the typed overload. onReceive does not call this
        // overload.
        try {
            Uri notification = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    context.getPackageName() + "/" + R.raw.sweet_alert);
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            Log.e("Notification settings", "" + e.getStackTrace());
        }
    }

    /**
     * Vibrates device.
     */
    public void vibrateNotification(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // API 26+ uses a one-shot VibrationEffect of 1000 ms at default amplitude; older devices
        // use the duration overload with the same 1000 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(1000);
        }
    }

    /**
     * Sets notification settings.
     */
    public void setNotificationSettings(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Compat pattern: 0 ms delay, 100 ms on, 200 ms off, 300 ms on.
        long[] vibrate = new long[]{0, 100, 200, 300};
        // Notification channels exist only from API 26, so below that only the builder step runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                // Every channel the app owns is deleted, then only the default channel is
                // recreated. This happens on every broadcast.
                List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
                for (int i = 0; notificationChannels != null && i < notificationChannels.size(); i++) {
                    NotificationChannel notificationChannel = notificationChannels.get(i);
                    notificationManager.deleteNotificationChannel(notificationChannel.getId());
                }
            }
            NotificationChannel defaultChannel =
                    new NotificationChannel(context.getString(R.string.default_notification_channel_id),
                            "DefaultM",
                            NotificationManager.IMPORTANCE_LOW);
            defaultChannel.enableLights(true);
            defaultChannel.setLightColor(Color.RED);
            // Pattern: start immediately, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
            defaultChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            defaultChannel.enableVibration(true);
            // A null sound keeps this channel silent, leaving audio to playNotificationSound.
            defaultChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(defaultChannel);
            }
        }

        // Targets the same channel ID. Below API 26, the priority and vibrate pattern set here
        // stand in for channel settings.
        NotificationCompat.Builder defaultNotificationBuilder = new NotificationCompat.Builder(context,
                context.getString(R.string.default_notification_channel_id))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSmallIcon(R.drawable.ic_notification_new_order)
                .setVibrate(vibrate)
                .setAutoCancel(true);
    }


}
