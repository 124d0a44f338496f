/*
 * Turns each incoming Firebase message that carries a notification payload into a local
 * notification through AppUtils.showNotification, unless the stored "REMOVE_ADS_KEY" flag is true.
 * onMessageReceived first fills the shared channelId and NOTIFICATION_ID fields and then calls
 * sendOtherNotification, which reads them, so that order of calls matters.
 */
package com.lorsaria.bluetoothpair.notification.push.service;

import android.content.Intent;

import app.util.AppUtils;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.activities.SplashActivity;
import com.lorsaria.bluetoothpair.application.BaseApplication;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Random;

/**
 * Class is of Firebase intent service that enable push notification
 */
public class FCMIntentService extends FirebaseMessagingService {

    public int NOTIFICATION_ID = 0;
    String channelId = null;

    /**
     * Shows a notification for the received message
     *
     * @param remoteMessage It is a remote message object
     */
    private void sendOtherNotification(RemoteMessage remoteMessage) {

        // Data-only messages have no notification part and are dropped here, so getTitle and
        // getBody below are never called on null.
        if (remoteMessage.getNotification() == null)
            return;

        String title = remoteMessage.getNotification().getTitle();
        String messageBody = remoteMessage.getNotification().getBody();
        boolean isForeground = true;
        Intent intent = null;
        try {
            isForeground = BaseApplication.isForeground;
        } catch (ExceptionInInitializerError | Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
        // The tap opens SplashActivity when BaseApplication.isForeground reads true, or when
        // reading it throws and the default true stays; otherwise an empty Intent is passed on.
        if (isForeground) {
            intent = new Intent(getApplicationContext(), SplashActivity.class);
        }
        if (intent == null)
            intent = new Intent();

        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            AppUtils.showNotification(this, channelId,
                    NOTIFICATION_ID, title, messageBody, intent);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;
        channelId = getPackageName().concat("PUSH");
        try {
            // Uses whole seconds since the epoch: for example, 1,700,000,000,123 ms becomes
            // 1,700,000,000, which is below Integer.MAX_VALUE (2,147,483,647) and so the modulo
            // leaves it unchanged.
            NOTIFICATION_ID = (int) (new Date().getTime() / 1000L % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            Random r = new Random();
            // nextInt(8999) yields 0 to 8998, so the fallback id lies between 10 and 9008.
            NOTIFICATION_ID = r.nextInt(8999) + 10;
        }
        sendOtherNotification(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

    }
}
