/*
 * Exercises ForegroundService: its foreground and panel notifications, its timed auto-connect
 * cycle over the stored priority list, and the connected-device screen it opens. Each test bonds
 * two devices, records connect attempts as "address@uptime" strings in `BondedDevices.connects`,
 * and stores the list and timing preferences. Then `startService` records the start time and runs
 * create plus one start command. Expected attempts are built with `at` relative to that start, and
 * virtual time is advanced with `idle`. The teardown destroys the service and checks that its
 * static reference is cleared.
 */
package com.lorsaria.bluetoothpair.services;

import static com.lorsaria.bluetoothpair.BondedDevices.bond;
import static com.lorsaria.bluetoothpair.BondedDevices.connects;
import static com.lorsaria.bluetoothpair.BondedDevices.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.BondedDevices;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.activities.DeviceConnectedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Arrays;

/** The foreground service, its auto-connect cycle and panel, and the connected-device screen. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    private static final String A = "00:11:22:33:44:0A", B = "00:11:22:33:44:0B";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPref pref = AppPref.getInstance(app);
    private ServiceController<ForegroundService> controller;
    private BluetoothDevice headphones;
    /**
     * Main-looper uptime at service start, the base that every expected attempt time is measured
     * from.
     */
    private long start;

    @Before
    public void bondTwo() {
        headphones = device("A", A, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES);
        bond(headphones, device("B", B, BluetoothClass.Device.WEARABLE_WRIST_WATCH));
        BondedDevices.recordA2dpConnects();
        // Priority order is B, then an address that is not bonded, then A; the unbonded middle
        // entry produces no attempt at all.
        pref.setValue("sortedList", "[\"" + B + "\",\"00:11:22:33:44:FF\",\"" + A + "\"]");
        // With 2 tries per device, a 1000 ms gap between tries and a 5000 ms wait before moving
        // on, the attempt times below follow.
        pref.setValue("retryCount", 2);
        pref.setValue("intervalOfConnection", 1000);
        pref.setValue("deviceTimeout", 5000);
    }

    private ForegroundService startService(boolean autoConnect) {
        // Auto-connect is stored before the service is created, so the service sees the intended
        // value as it starts.
        pref.setValue("autoConnect", autoConnect);
        start = SystemClock.uptimeMillis();
        controller = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
        return controller.get();
    }

    @After
    public void stopService() {
        controller.destroy();
        // Destroy must clear the companion's static service reference, otherwise a later test
        // would see a stale service.
        assertNull(ForegroundService.Companion.getService());
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String at(String address, long ms) {
        // Builds an expected attempt entry in the "address@uptime" form the recorded connects use.
        return address + "@" + (start + ms);
    }

    @Test
    public void triesEachPriorityDeviceRetryCountTimesWithIntervalThenTimeout() {
        ForegroundService service = startService(true);
        // The service runs in the foreground under notification id 123, and its control panel is a
        // separate notification with id 1234.
        assertEquals(123, shadowOf(service).getLastForegroundNotificationId());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification panel = shadowOf(nm).getNotification(1234);
        assertEquals(R.layout.layout_remoteview_for_notification, panel.contentView.getLayoutId());
        idle(60_000);
        // Trace: B at 0 and again 1000 ms later; after the 5000 ms timeout, A at 6000 and 7000;
        // the middle address is skipped, and nothing more happens within the minute.
        assertEquals(Arrays.asList(at(B, 0), at(B, 1000), at(A, 6000), at(A, 7000)), connects);
    }

    @Test
    public void cycleStopsWhenAutoConnectTurnsOffAndThePanelButtonRestartsIt() {
        startService(true);
        // Half a second in, only B's first try has happened; switching the preference off before
        // 1000 ms stops its retry and the rest of the cycle.
        idle(500);
        pref.setValue("autoConnect", false);
        idle(60_000);
        assertEquals(Arrays.asList(at(B, 0)), connects);

        pref.setValue("autoConnect", true);
        // Reposts the panel so its views reflect auto-connect being on again before the button is
        // clicked.
        controller.get().showAutoConnectNotification();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FrameLayout parent = new FrameLayout(app);
        shadowOf(nm).getNotification(1234).contentView.apply(app, parent)
                .findViewById(R.id.rlAutoConnect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, connects.size());
        // The restart happens at the current time of 500 + 60000 ms and begins again with B, the
        // head of the list.
        assertEquals(at(B, 60_500), connects.get(1));
    }

    @Test
    public void anAudioDeviceConnectingOpensItsScreenWhenDeviceDetailsIsOn() {
        // The stored 80 percent is what the connected-device screen shows later.
        pref.setValue("deviceDetails", true);
        pref.setValue("percentage", 80);
        startService(false);
        Intent phone = new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device("P", "00:11:22:33:44:0C", BluetoothClass.Device.PHONE_SMART));
        app.sendBroadcast(phone);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headphones));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceConnectedActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        DeviceConnectedActivity screen = Robolectric.buildActivity(DeviceConnectedActivity.class, opened).setup().get();
        assertEquals("A", ((TextView) screen.findViewById(R.id.tvDeviceName)).getText().toString());
        assertEquals("Audio / Video", ((TextView) screen.findViewById(R.id.tvDeviceType)).getText().toString());
        // The screen takes the name and class from the connected device, and the percentage from
        // the stored preference.
        assertEquals("80%", ((TextView) screen.findViewById(R.id.tvPercentage)).getText().toString());
    }
}
