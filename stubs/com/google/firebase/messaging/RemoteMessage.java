// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message built from a Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * The keys "gcm.notification.title" and "gcm.notification.body" form the notification payload;
 * a message with no "gcm.notification." key is data-only.
 */
public final class RemoteMessage {
    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";

    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        boolean hasNotification = false;
        for (String key : bundle.keySet()) {
            hasNotification |= key.startsWith("gcm.notification.");
        }
        notification = hasNotification ? new Notification(bundle.getString(TITLE), bundle.getString(BODY)) : null;
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
