/*
 * Verifies the process-wide lifecycle hook that sets `BaseBillingActivity.resumeRefresh`. The flag
 * is set when the only activity stops, and it is cleared again when that activity resumes.
 */
package com.lorsaria.bluetoothpair.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.lorsaria.bluetoothpair.activities.BaseBillingActivity;
import com.lorsaria.bluetoothpair.activities.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Leaving the whole app marks a refresh that the next resume spends on the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void processStopMarksTheNextResume() {
        // Registers the process lifecycle owner; without it, no process-level start or stop events
        // exist and the flag would never change.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<ExitActivity> screen = Robolectric.buildActivity(ExitActivity.class).setup();
        // The flag is cleared only after setup, so the following assertion reflects the stop alone
        // and not the activity's first start.
        BaseBillingActivity.resumeRefresh = false;

        screen.pause().stop();
        // The process-level stop event is dispatched after a short delay, so a second of virtual
        // time is needed before the flag can be observed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(BaseBillingActivity.resumeRefresh);

        screen.restart().start().resume();
        assertFalse(BaseBillingActivity.resumeRefresh);
    }
}
