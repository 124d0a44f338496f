/*
 * Drives MainActivity through its real layout. The Bluetooth switch asks the system to enable or
 * disable the adapter, and its image follows ACTION_STATE_CHANGED broadcasts. Each card and icon
 * starts its own screen, and back opens the exit prompt. The trusted-devices row toggles the
 * "autoConnect" preference and starts or stops ForegroundService to match.
 */
package com.lorsaria.bluetoothpair.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.services.ForegroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The home screen through its real layout and Butter Knife binding. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper before tapping so the debouncer left armed by the previous tap is
     * reset, then returns the next activity the app was asked to start, or null if none.
     */
    private Intent click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Identifies the shown drawable by the resource id Robolectric recorded when it was created,
     * which is how the on and off images are told apart.
     */
    private int shownImage() {
        return shadowOf(activity.ivBluetoothImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchAsksToTurnBluetoothOnAndOffAndFollowsTheAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        shadowOf(adapter).setEnabled(false);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, click(activity.rlBluetoothSwitch).getAction());

        shadowOf(adapter).setEnabled(true);
        // The broadcast carries no state extra, so the image follows the adapter's enabled flag as
        // set just above.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_bluetooth_on, shownImage());
        assertEquals("android.bluetooth.adapter.action.REQUEST_DISABLE", click(activity.rlBluetoothSwitch).getAction());

        shadowOf(adapter).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_bluetooth_off, shownImage());
    }

    @Test
    public void eachCardOpensItsScreen() {
        assertEquals(SettingActivity.class.getName(), click(activity.ivEnd).getComponent().getClassName());
        assertEquals(AdvertisementActivity.class.getName(), click(activity.ivAppCenter).getComponent().getClassName());
        assertEquals(ScannedDevicesActivity.class.getName(), click(activity.cvClassicScan).getComponent().getClassName());
        assertEquals(BluetoothSettingsActivity.class.getName(), click(activity.cvBleScan).getComponent().getClassName());
        assertEquals(PairedDevicesActivity.class.getName(), click(activity.cvPairedDevices).getComponent().getClassName());
        assertEquals(PriorityDevicesActivity.class.getName(), click(activity.ivTrustedDeviceList).getComponent().getClassName());
        // Back is pressed directly rather than tapped, and leads to the exit prompt instead of
        // simply closing the home screen.
        activity.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trustedDevicesRowTurnsAutoConnectOnAndOffWithTheService() {
        // The first tap turns auto-connect on: the preference, the row's label and the started
        // service all change together. The second tap clears the preference and stops the same
        // service.
        click(activity.rlTrustedDevices);
        assertTrue(AppPref.getInstance(app).getValue("autoConnect", false));
        assertEquals(activity.getString(R.string.auto_connect_on), activity.tvTrustedDevice.getText().toString());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        click(activity.rlTrustedDevices);
        assertFalse(AppPref.getInstance(app).getValue("autoConnect", false));
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
