/*
 * Drives ScannedDevicesActivity with fake discovery broadcasts sent through the application and
 * checks the list its receiver builds. Unnamed devices and repeats are skipped, and rescan starts
 * over. A filter result from FilterDevicesActivity empties the list and lists only the chosen
 * device classes from then on. A row opens DeviceDetailsActivity for a result, and the row button
 * pairs or unpairs. Each broadcast is followed by a short idle so the receiver and any dialog or
 * toast it raises have run before the checks.
 */
package com.lorsaria.bluetoothpair.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.bluetoothpair.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import models.BluetoothDeviceItem;

/** Discovery lists named devices; rescan, filter, details and pairing per row. */
@RunWith(RobolectricTestRunner.class)
public class ScannedDevicesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private ScannedDevicesActivity activity;

    @Before
    public void setUp() {
        // Permissions and an adapter that is on come before the activity is built, since start-up
        // already begins discovery, which the first test checks.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        activity = Robolectric.buildActivity(ScannedDevicesActivity.class).setup().get();
        // Runs before any broadcast reaches the receiver, so dialogs the receiver builds get the
        // app theme.
        onDeviceContext(activity);
        // the activity's 1000 ms tap guard counts from boot
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Android hands a receiver registered by an activity the activity itself as its context;
     * Robolectric hands it the activity's base context, so that one gets the activity's theme.
     */
    static void onDeviceContext(Activity activity) {
        activity.getBaseContext().setTheme(R.style.AppTheme);
    }

    /**
     * Returns the adapter's fake device for the address, with the given name, which may be null,
     * and a BluetoothClass built through reflection from the int, here a major class value.
     */
    static BluetoothDevice device(BluetoothAdapter adapter, String address, String name, int major) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, major)));
        return device;
    }

    /**
     * A null device sends the intent without EXTRA_DEVICE, as the discovery start and finish
     * broadcasts need; the 100 ms idle lets the receiver and anything it posts run.
     */
    private void send(String action, BluetoothDevice device) {
        Intent intent = new Intent(action);
        if (device != null) {
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        }
        app.sendBroadcast(intent);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 1920 before the lookup, because a
     * RecyclerView has view holders only for laid-out positions; without it the lookup can return
     * null.
     */
    private View row(int position) {
        RecyclerView rv = activity.rvBluetoothDevices;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void discoveryListsNamedDevicesAndOpensFilterAndDetails() {
        assertEquals(View.VISIBLE, activity.llEmptyViewMain.getVisibility());
        assertEquals("Device Not Found", text(activity.llEmptyViewMain, R.id.tvNoDataAvailable));
        assertTrue(adapter.isDiscovering());

        // The started broadcast opens the searching dialog, found as the most recent dialog
        // Robolectric has seen.
        send(BluetoothAdapter.ACTION_DISCOVERY_STARTED, null);
        Dialog searching = ShadowDialog.getLatestDialog();
        assertTrue(searching.isShowing());
        BluetoothDevice headset = device(adapter, "00:11:22:33:44:01", "Headset", BluetoothClass.Device.Major.AUDIO_VIDEO);
        BluetoothDevice phone = device(adapter, "00:11:22:33:44:02", "Phone", BluetoothClass.Device.Major.PHONE);
        send(BluetoothDevice.ACTION_FOUND, headset);
        send(BluetoothDevice.ACTION_FOUND, phone);
        // A device with a null name is dropped and the second headset hit is a repeat, so four
        // hits give two rows.
        send(BluetoothDevice.ACTION_FOUND, device(adapter, "00:11:22:33:44:03", null, BluetoothClass.Device.Major.COMPUTER));
        send(BluetoothDevice.ACTION_FOUND, headset);
        // Cancel inside the dialog both stops discovery and dismisses the dialog before the
        // finished broadcast arrives.
        searching.findViewById(R.id.rlCancelSearch).performClick();
        assertFalse(adapter.isDiscovering());
        assertFalse(searching.isShowing());
        send(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null);

        assertEquals(2, activity.rvBluetoothDevices.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.llEmptyViewMain.getVisibility());
        assertEquals(View.VISIBLE, activity.fbFilter.getVisibility());
        assertEquals("Headset", text(row(0), R.id.tvDeviceName));
        assertEquals("00:11:22:33:44:02", text(row(1), R.id.tvDeviceAddress));
        // The phone row's type icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_phone_group_white, shadowOf(
                ((ImageView) row(1).findViewById(R.id.ivDeviceType)).getDrawable()).getCreatedFromResId());

        // rescan starts over: an earlier hit is listed again
        activity.tvRescan.performClick();
        assertEquals(View.VISIBLE, activity.llEmptyViewMain.getVisibility());
        assertEquals(View.GONE, activity.tvRescan.getVisibility());
        assertTrue(adapter.isDiscovering());
        send(BluetoothDevice.ACTION_FOUND, headset);
        // The headset was listed before the rescan, so counting it again shows the rescan cleared
        // the earlier rows instead of treating the hit as a repeat.
        assertEquals(1, activity.rvBluetoothDevices.getAdapter().getItemCount());

        // the filter screen starts from the current filter; its result restarts the scan
        activity.fbFilter.performClick();
        ShadowActivity.IntentForResult toFilter = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilterDevicesActivity.class.getName(), toFilter.intent.getComponent().getClassName());
        assertEquals(2343, toFilter.requestCode);
        // 2343 is the result code FilterDevicesActivity finishes with; this filter keeps phones
        // only, so the list is emptied, the later headset hit is skipped and the phone is kept.
        shadowOf(activity).receiveResult(toFilter.intent, 2343, new Intent().putExtra("filterList",
                new ArrayList<>(Arrays.asList(BluetoothClass.Device.Major.PHONE))));
        assertEquals(0, activity.rvBluetoothDevices.getAdapter().getItemCount());
        send(BluetoothDevice.ACTION_FOUND, headset);
        send(BluetoothDevice.ACTION_FOUND, phone);
        assertEquals(1, activity.rvBluetoothDevices.getAdapter().getItemCount());
        assertEquals("Phone", text(row(0), R.id.tvDeviceName));

        // Advances a second so the 1000 ms tap guard lets the row tap through after the filter
        // tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(0).performClick();
        ShadowActivity.IntentForResult toDetails = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeviceDetailsActivity.class.getName(), toDetails.intent.getComponent().getClassName());
        // Request code 60 marks the details screen; its RESULT_OK answer with an "address" extra
        // makes the activity re-read that device's bond state for its row.
        assertEquals(60, toDetails.requestCode);
        assertEquals("00:11:22:33:44:02",
                ((BluetoothDeviceItem) toDetails.intent.getSerializableExtra("deviceDetails")).getAddress());
        // back from the details, the row shows the bond made there
        shadowOf(phone).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(activity).receiveResult(toDetails.intent, Activity.RESULT_OK,
                new Intent().putExtra("address", "00:11:22:33:44:02"));
        assertEquals("Unpair", text(row(0), R.id.tvBluetoothPairUnpair));
    }

    @Test
    public void rowButtonPairsAndUnpairsAndTheBondBroadcastUpdatesTheRow() {
        BluetoothDevice phone = device(adapter, "00:11:22:33:44:02", "Phone", BluetoothClass.Device.Major.PHONE);
        // Makes createBond succeed on the fake device, so the row tap moves it to BOND_BONDED at
        // once.
        shadowOf(phone).setCreatedBond(true);
        send(BluetoothDevice.ACTION_FOUND, phone);
        assertEquals("Pair", text(row(0), R.id.tvBluetoothPairUnpair));

        row(0).findViewById(R.id.rlBluetoothPairUnpair).performClick();
        assertEquals(BluetoothDevice.BOND_BONDED, phone.getBondState());
        // The state is set back to bonding to check the receiver's dialog: a bonding broadcast
        // shows the pairing dialog, and the bonded one hides it and relabels the row.
        shadowOf(phone).setBondState(BluetoothDevice.BOND_BONDING);
        send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, phone);
        Dialog pairing = ShadowDialog.getLatestDialog();
        assertTrue(pairing.isShowing());
        shadowOf(phone).setBondState(BluetoothDevice.BOND_BONDED);
        send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, phone);
        assertFalse(pairing.isShowing());
        assertEquals("Unpair", text(row(0), R.id.tvBluetoothPairUnpair));

        // a bonded device is unpaired through the hidden method that removeBondMethod names
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(0).findViewById(R.id.rlBluetoothPairUnpair).performClick();
        assertEquals(BluetoothDevice.BOND_NONE, phone.getBondState());
        // Counts toasts from here, so only the toast raised by the unpair broadcast is measured.
        int toasts = ShadowToast.shownToastCount();
        send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, phone);
        assertEquals("Pair", text(row(0), R.id.tvBluetoothPairUnpair));
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // one "Not Paired", however often the toggle was tapped
    }
}
