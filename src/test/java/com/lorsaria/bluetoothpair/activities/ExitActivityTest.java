/*
 * Builds a fresh ExitActivity for each button, taps that button through the real layout and drains
 * the main looper, then checks that both yes and no end the activity.
 */
package com.lorsaria.bluetoothpair.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsaria.bluetoothpair.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private ExitActivity clicked(int buttonId) {
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void yesClosesTheTaskAndNoClosesThePrompt() {
        // Each call builds its own activity, so the no tap is not affected by the first activity
        // already finishing.
        assertTrue(clicked(R.id.btnYes).isFinishing());
        assertTrue(clicked(R.id.btnNo).isFinishing());
    }
}
