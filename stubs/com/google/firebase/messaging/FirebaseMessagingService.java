// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, written for this project from
// its callers: a plain Service whose callbacks the app overrides and a run calls directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
