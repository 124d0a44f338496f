// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message built from a Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The keys "gcm.notification.title" and "gcm.notification.body" form the notification payload;
 * every other key not starting with "gcm." or "google." is a data entry.
 */
public final class RemoteMessage {
    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";

    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        boolean hasNotification = false;
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.")) {
                hasNotification = true;
            } else if (!key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, bundle.getString(key));
            }
        }
        notification = hasNotification ? new Notification(bundle.getString(TITLE), bundle.getString(BODY)) : null;
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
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
