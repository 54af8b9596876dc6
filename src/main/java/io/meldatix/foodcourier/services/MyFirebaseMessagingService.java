/*
 * Handles push messages and token refreshes from Firebase Cloud Messaging. A new token is sent to
 * the server with the stored session and board number. Each incoming message becomes a
 * NotificationModel, given the notification's title and body when present. It is then broadcast
 * locally and shown as a system notification whose tap opens the intent the model builds.
 */
package io.meldatix.foodcourier.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.meldatix.foodcourier.R;
import io.meldatix.foodcourier.models.NotificationModel;
import io.meldatix.foodcourier.models.User;
import io.meldatix.foodcourier.networking.ResourceFactory;
import io.meldatix.foodcourier.util.schedulers.SchedulerProvider;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Log.d("ContentValues", "Refreshed token");
        sendTokenToServer(token);
    }


    private void sendTokenToServer(String token) {
        ResourceFactory resourceFactory = new ResourceFactory();
        // The update runs on the computation scheduler and reports on the UI scheduler; a success
        // result is ignored and a failure is only logged.
        resourceFactory.buildUserResource()
                .updateToken(User.getStoredSession(getApplicationContext()),
                        token,
                        User.getStoredBoard(getApplicationContext()))
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribeOn(SchedulerProvider.getInstance().computation())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean next) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), "" + e.getMessage());
                    }
                });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(getClass().getName(), "From: " + remoteMessage.getFrom());
        // The data payload builds the model; a notification block, when present, then sets its
        // title and text.
        NotificationModel message = new NotificationModel(remoteMessage.getData());
        if (remoteMessage.getNotification() != null) {
            message.title = remoteMessage.getNotification().getTitle();
            message.text = remoteMessage.getNotification().getBody();
            Timber.i("TITLE -> %s", remoteMessage.getNotification().getTitle()
                    + " body ->: " + remoteMessage.getNotification().getBody()
                    + " data -> " + remoteMessage.getData());
        }

        // The local broadcast goes out before the notification is built, and it is sent whether or
        // not the notification manager is available.
        LocalBroadcastManager.getInstance(this).sendBroadcast(message.getIntent());
        sendNotification(message);
    }

    private void sendNotification(NotificationModel notificationModel) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent;
        // From Android M the pending intent is marked immutable; the request code is the model's
        // intent type, so messages of one type can update a single pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getActivity(this, notificationModel.getIntentType(),
                    notificationModel.createIntent(this),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getActivity(this, notificationModel.getIntentType(),
                    notificationModel.createIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
        // Vibration pattern for the builder: wait 0 ms, vibrate 100, pause 200, vibrate 300.
        long[] pattern = {0, 100, 200, 300};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                // On Android O and later, every existing channel is deleted and the default
                // channel is created again, on every message.
                List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
                if (notificationChannels != null) {
                    for (int i = 0; i < notificationChannels.size(); i++) {
                        NotificationChannel channel = notificationChannels.get(i);
                        notificationManager.deleteNotificationChannel(channel.getId());
                    }
                }
            }

            // The channel has high importance, red lights, a vibration of 1000 ms on, 500 off,
            // 1000 on, and no sound.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                    "DefaultM", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            long[] vibrationPattern = {0, 1000, 500, 1000};
            notificationChannel.setVibrationPattern(vibrationPattern);
            notificationChannel.enableVibration(true);
            notificationChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(notificationModel.title)
                .bigText(notificationModel.text);
        // The builder's own vibration pattern and max priority take effect before Android O, where
        // channel settings do not exist.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                this.getString(R.string.default_notification_channel_id))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification_new_order)
                .setVibrate(pattern)
                .setContentTitle(notificationModel.title)
                .setContentText(notificationModel.text)
                .setContentIntent(pendingIntent)
                .setStyle(bigTextStyle);
        if (notificationManager != null) {
            // The notification id is the intent type, so a new message of the same type replaces
            // the one already shown.
            notificationManager.notify(notificationModel.getIntentType(), notificationBuilder.build());
        }
    }

}
