/*
 * Sends the boot-completed broadcast twice and checks whether the foreground service starts. With
 * no preference set, nothing starts. Once the prioritize-device preference is true, the service
 * starts.
 */
package com.lorsaria.bluetoothpair.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.services.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Boot starts the service when a setting needs it. */
@RunWith(RobolectricTestRunner.class)
public class BootDeviceReceiverTest {

    @Test
    public void bootStartsTheServiceOnlyWhenASettingNeedsIt() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // No setting that needs the service is set yet, so boot must start nothing.
        assertNull(shadowOf(app).getNextStartedService());

        // Turning on this one setting is enough for the next boot broadcast to start the service.
        AppPref.getInstance(app).setValue("prioritizeDevice", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
