/*
 * Checks where the splash screen navigates on its own after its delay. A sticky connectivity
 * broadcast is sent first, then the activity is built and virtual time runs for four seconds. The
 * helper returns the next activity started through the application. Online, the home screen opens.
 * Offline, with a changed-status preference and cached ad data, the demo screen opens and shows
 * the second half of the cached button text.
 */
package com.lorsaria.bluetoothpair.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.common.module.storage.AppPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.util.AdCache;

/** The splash screen moves on by itself. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent openedAfterSplash() {
        // The broadcast is sticky, so a receiver the splash registers later still gets the current
        // connectivity state at registration.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Four seconds of main-looper time lets the splash's delayed navigation fire without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void onlineOpensTheHomeScreen() {
        assertEquals(MainActivity.class.getName(), openedAfterSplash().getComponent().getClassName());
    }

    @Test
    public void offlineWithChangedStatusOpensTheDemoScreen() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppPref.getInstance(app).setValue("isStatusChanged", true);
        // The cached `buttonText` holds two parts split by "##", and the demo screen shows the
        // part after it, "Install".
        AdCache.saveAdData(app, "{\"isError\":false,\"changeStatus\":{\"buttonText\":\"Pair##Install\"}}");
        Intent next = openedAfterSplash();
        assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, next).setup().get();
        assertEquals("Install", demo.tvNavigate.getText().toString());
    }
}
