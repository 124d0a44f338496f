// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: no push service reaches this
// machine; a message arrives only as the extras of an Intent that starts the service (or a direct
// call of onMessageReceived).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message, on the thread that started the service. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the messaging token changes (never here). */
    public void onNewToken(String token) {
    }

    /** Hands the Intent's extras, as a {@link RemoteMessage}, to {@link #onMessageReceived}. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            // Runs on the main thread in this stub, unlike Firebase, which calls onMessageReceived
            // on a background thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
