/*
 * Feeds messaging-event intents to the push service the manifest resolves, then counts the
 * notifications posted. The helper first checks that the manifest routes the action to
 * FCMIntentService. It then adds optional notification title and body extras and runs one start
 * command. Without those extras the message carries data only and posts nothing. With them, a
 * notification shows that title and body unless the remove-ads preference is set.
 */
package com.lorsaria.bluetoothpair.notification.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.common.module.storage.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push message posts a notification unless the user is ad-free or it carries data only. */
@RunWith(RobolectricTestRunner.class)
public class FCMIntentServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private List<Notification> deliver(boolean withNotification) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The service is located by resolving the action through the package manager, so the test
        // fails if the manifest stops declaring it for this action.
        ServiceInfo routed = app.getPackageManager().resolveService(intent, 0).serviceInfo;
        intent.setClassName(routed.packageName, routed.name).putExtra("offer", "1");
        if (withNotification) {
            // These extra keys are the ones a notification message carries; without them the
            // intent is a data-only message.
            intent.putExtra("gcm.notification.title", "Hello").putExtra("gcm.notification.body", "News");
        }
        assertEquals(FCMIntentService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(FCMIntentService.class, intent).create().startCommand(0, 1);
        // Returns every notification posted so far, so each call's result includes anything left
        // from earlier calls in the same test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void notificationMessagePostsANotification() {
        List<Notification> posted = deliver(true);
        assertEquals(1, posted.size());
        assertEquals("Hello", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("News", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dataOnlyMessagesAndAdFreeUsersGetNoNotification() {
        assertTrue(deliver(false).isEmpty());
        AppPref.getInstance(app).setValue("REMOVE_ADS_KEY", true);
        // The only difference from the first test's delivery is the ad-free preference, which on
        // its own must suppress the notification.
        assertTrue(deliver(true).isEmpty());
    }
}
