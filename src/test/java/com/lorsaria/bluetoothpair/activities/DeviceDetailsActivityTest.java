/*
 * Checks DeviceDetailsActivity when it is given a BluetoothDeviceItem extra: its labels, and the
 * volume kept in AppPref under the device address. It also covers pairing and the bond broadcast,
 * finding the device by the RSSI of LE scan results, the result handed back on back, and trusting.
 * Trust state lives in the DatabaseHandler table, apart from the BluetoothPairDatabase rows, and
 * untrusting changes only the former. Every test starts with Bluetooth permissions granted and the
 * adapter on, and tearDown drains the looper and drops the database singleton so tests do not
 * share it.
 */
package com.lorsaria.bluetoothpair.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.view.View;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.datalayers.BluetoothPairDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Set;

import database.DatabaseHandler;
import models.BluetoothDeviceItem;

/** The details of one device; trust, pair, find and volume. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsActivityTest {
    private static final String HEADSET = "00:11:22:33:44:01";
    private static final String WATCH = "00:11:22:33:44:02";
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
    }

    /** Lets Butter Knife's shared click debouncer re-arm; forgets the widget database's instance. */
    @After
    public void tearDown() {
        shadowOf(getMainLooper()).idle();
        // Clearing the static field means the next test's getInstance cannot hand back the
        // database built during this test.
        ReflectionHelpers.setStaticField(BluetoothPairDatabase.class, "instance", null);
    }

    /** Opened as ScannedDevicesActivity opens it; the 1000 ms tap guard counts from boot. */
    private DeviceDetailsActivity open(String address, String name, int major) {
        Intent intent = new Intent(app, DeviceDetailsActivity.class)
                .putExtra("deviceDetails", new BluetoothDeviceItem(name, address, false, major));
        DeviceDetailsActivity activity = Robolectric.buildActivity(DeviceDetailsActivity.class, intent).setup().get();
        // Two seconds of idle after setup moves the clock past the tap guard, so the first tap in
        // a test is not dropped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void showsTheDevicePairsFindsAndSetsItsVolume() throws Exception {
        BluetoothDevice headset = adapter.getRemoteDevice(HEADSET);
        shadowOf(headset).setType(BluetoothDevice.DEVICE_TYPE_LE);
        // A created bond lets the fake createBond succeed, yet the label still reads Unpaired
        // until the pair card is tapped.
        shadowOf(headset).setCreatedBond(true);
        // The volume is keyed by the device address; step 7 of 15 gives 7 * 100 / 15 = 46 in
        // integer division, and step 9 gives 900 / 15 = 60.
        AppPref.getInstance(app).setValue(HEADSET, 7);
        DeviceDetailsActivity activity = open(HEADSET, "Headset", BluetoothClass.Device.Major.AUDIO_VIDEO);

        assertEquals("Headset", activity.tvDeviceName.getText().toString());
        assertEquals(HEADSET, activity.tvDeviceAddress.getText().toString());
        assertEquals("Unpaired", activity.tvBondState.getText().toString());
        assertEquals("Audio / Video", activity.tvDeviceType.getText().toString());
        assertEquals(View.VISIBLE, activity.cvTrustDevice.getVisibility());
        // the saved per-device volume, as a truncated percentage of 15 steps
        assertEquals(7, activity.sbVolume.getProgress());
        assertEquals("46%", activity.tvPercentage.getText().toString());
        // Moving the seek bar both relabels the percentage and stores the new step under the
        // address.
        activity.sbVolume.setProgress(9);
        assertEquals("60%", activity.tvPercentage.getText().toString());
        assertEquals(9, AppPref.getInstance(app).getValue(HEADSET, -1));

        activity.cvPairUnpairDevice.performClick();
        assertEquals(BluetoothDevice.BOND_BONDED, headset.getBondState());
        // The bond label changes only once the ACTION_BOND_STATE_CHANGED broadcast for this device
        // arrives and the looper runs.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        shadowOf(getMainLooper()).idle();
        assertEquals("Paired", activity.tvBondState.getText().toString());

        // find: the RSSI of LE scan results for this address
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.cvFindDevice.performClick();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        Set<ScanCallback> callbacks = shadowOf(scanner).getScanCallbacks();
        // Polls for at most 100 × 20 ms = 2 s until the background scan has registered its
        // callback, stopping early once one appears.
        for (int i = 0; i < 100 && callbacks.isEmpty(); i++) {
            Thread.sleep(20); // the scan starts on AsyncTask's thread
            callbacks = shadowOf(scanner).getScanCallbacks();
        }
        ScanCallback callback = callbacks.iterator().next();
        // A result for another address leaves the find card shown; only this device's result
        // writes the RSSI and hides the card.
        callback.onScanResult(1, new ScanResult(adapter.getRemoteDevice(WATCH), null, -80, 0));
        assertEquals(View.VISIBLE, activity.cvFindDevice.getVisibility());
        callback.onScanResult(1, new ScanResult(headset, null, -67, 0));
        assertEquals("-67dBm", activity.tvSignalStrength.getText().toString());
        assertEquals(View.GONE, activity.cvFindDevice.getVisibility());

        shadowOf(getMainLooper()).idle();
        // Back returns RESULT_OK with the device address, the same "address" extra that
        // ScannedDevicesActivityTest feeds back to relabel its row.
        activity.ivBackPressed.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(HEADSET, shadowOf(activity).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void trustPersistsAndUntrustRemovesOnlyThatRow() {
        // A widget database row for the same address goes in first, so the untrust step can show
        // that it survives.
        BluetoothDeviceItem widgetRow = new BluetoothDeviceItem("Headset", HEADSET, true, BluetoothClass.Device.Major.AUDIO_VIDEO);
        BluetoothPairDatabase.getInstance(app).deviceDao().insert(widgetRow);
        open(WATCH, "Watch", BluetoothClass.Device.Major.WEARABLE).cvTrustDevice.performClick();
        // Lets the click debouncer re-arm before the next activity's first tap.
        shadowOf(getMainLooper()).idle();
        DeviceDetailsActivity activity = open(HEADSET, "Headset", BluetoothClass.Device.Major.AUDIO_VIDEO);
        activity.cvTrustDevice.performClick();
        assertEquals("Trusted", activity.tvTrustDevice.getText().toString());

        // A fresh activity for the same address still shows Trusted, so the trust state is read
        // from storage on open.
        activity = open(HEADSET, "Headset", BluetoothClass.Device.Major.AUDIO_VIDEO);
        assertEquals("Trusted", activity.tvTrustDevice.getText().toString());
        activity.cvTrustDevice.performClick();
        assertEquals("Trust device", activity.tvTrustDevice.getText().toString());

        DatabaseHandler trusted = new DatabaseHandler(app);
        // Untrusting removed only the headset's trusted row: the watch stays trusted, and the
        // widget row inserted at the start is still there.
        assertEquals(0, trusted.checkTrustedDevice(HEADSET));
        assertEquals(1, trusted.checkTrustedDevice(WATCH));
        assertEquals(1, trusted.getTrustedDevices().size());
        assertEquals(1, BluetoothPairDatabase.getInstance(app).deviceDao().getDataFromDeviceId(HEADSET).size());
    }

    @Test
    public void findWorksOnceBluetoothIsTurnedOn() throws Exception {
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        shadowOf(adapter).setEnabled(false);
        shadowOf(adapter).setBleScanAlwaysAvailable(false); // no LE scanner while off
        BluetoothDevice headset = adapter.getRemoteDevice(HEADSET);
        shadowOf(headset).setType(BluetoothDevice.DEVICE_TYPE_LE);
        DeviceDetailsActivity activity = open(HEADSET, "Headset", BluetoothClass.Device.Major.AUDIO_VIDEO);
        // The adapter comes on only after the activity is built; the single callback checked below
        // shows that the find tap still starts one scan.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        activity.cvFindDevice.performClick();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        for (int i = 0; i < 100 && shadowOf(scanner).getScanCallbacks().isEmpty(); i++) {
            Thread.sleep(20); // the scan starts on AsyncTask's thread
        }
        assertEquals(1, shadowOf(scanner).getScanCallbacks().size());
    }
}
