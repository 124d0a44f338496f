/*
 * Seeds the ad cache with a JSON payload, then drives DemoActivity through its real layout. The
 * payload's description and button text fill the two text views. Tapping that button starts an
 * activity for the payload's URL, and tapping skip opens MainActivity with "comeFromDemo" set and
 * finishes the demo.
 */
package com.lorsaria.bluetoothpair.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AdCache;

/** The demo screen shows the cached changeStatus; navigate opens its link, skip the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    @Test
    public void showsCachedStatusNavigatesAndSkips() {
        // The cache must hold the payload before the activity is built, because the text views are
        // checked straight after setup with no further idle.
        AdCache.saveAdData(RuntimeEnvironment.getApplication(), "{\"isError\":false,\"changeStatus\":{"
                + "\"description\":\"Moved\",\"buttonText\":\"Get it\",\"playStoreUrl\":\"market://details?id=x\"}}");
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        assertEquals("Moved", demo.tvDescription.getText().toString());
        assertEquals("Get it", demo.tvNavigate.getText().toString());

        demo.tvNavigate.performClick();
        assertEquals("market://details?id=x", shadowOf(demo).getNextStartedActivity().getDataString());

        // Drains the main looper between the two taps; without it the skip tap could be dropped by
        // the click guard that the navigate tap left armed.
        shadowOf(Looper.getMainLooper()).idle();
        demo.findViewById(com.lorsaria.bluetoothpair.R.id.tvSkip).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets Butter Knife take clicks again
        Intent home = shadowOf(demo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("comeFromDemo", false));
        assertTrue(demo.isFinishing());
    }
}
