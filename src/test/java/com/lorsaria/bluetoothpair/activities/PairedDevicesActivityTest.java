/*
 * Bonds fake devices through the BondedDevices helpers, opens PairedDevicesActivity after moving
 * the clock past its tap guard, and reads rows from its RecyclerView. In normal mode a row opens
 * DeviceDetailsActivity, and the row button unpairs a phone or connects headphones and then
 * finishes. With "isFromPrioritiseDevice" the rows become a selection whose addresses are saved
 * under "sortedList" in list order.
 */
package com.lorsaria.bluetoothpair.activities;

import static com.lorsaria.bluetoothpair.BondedDevices.bond;
import static com.lorsaria.bluetoothpair.BondedDevices.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.BondedDevices;
import com.lorsaria.bluetoothpair.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import models.BluetoothDeviceItem;

/** The bonded devices, their row actions, and the priority picker. */
@RunWith(RobolectricTestRunner.class)
public class PairedDevicesActivityTest {
    private static final int HEADPHONES = BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES;
    private static final int PHONE = BluetoothClass.Device.PHONE_SMART;

    private PairedDevicesActivity open(boolean fromPriority) {
        // a device has been up for a while: the activity drops taps within 800 ms of time 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PairedDevicesActivity.class);
        if (fromPriority) {
            intent.putExtra("isFromPrioritiseDevice", true);
        }
        return Robolectric.buildActivity(PairedDevicesActivity.class, intent).setup().get();
    }

    /**
     * Returns null for a position the RecyclerView has not laid out, so callers only ask for rows
     * already shown.
     */
    private static RecyclerView.ViewHolder row(PairedDevicesActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvDevices);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String name(PairedDevicesActivity activity, int position) {
        return ((TextView) row(activity, position).itemView.findViewById(R.id.tvDeviceName)).getText().toString();
    }

    @Test
    public void listsBondedDevicesOpensDetailsUnpairsAndConnects() {
        BluetoothDevice phone = device("Alpha", "00:11:22:33:44:01", PHONE);
        // Zed is bonded first yet Alpha is expected in row 0, so the list order does not follow
        // bonding order.
        bond(device("Zed", "00:11:22:33:44:02", HEADPHONES), phone);
        BondedDevices.recordA2dpConnects();
        PairedDevicesActivity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.rvDevices);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Alpha", name(activity, 0));
        assertEquals("Connect", ((TextView) row(activity, 1).itemView.findViewById(R.id.tvBluetoothPairUnpair)).getText().toString());

        // Tapping the row itself, not its button, passes the device as a serialized
        // BluetoothDeviceItem under "deviceDetails".
        row(activity, 0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(phone.getAddress(), ((BluetoothDeviceItem) details.getSerializableExtra("deviceDetails")).getDeviceAddress());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps within 1 s are dropped
        row(activity, 0).itemView.findViewById(R.id.rlBluetoothPairUnpair).performClick();
        assertEquals(BluetoothDevice.BOND_NONE, phone.getBondState());
        // The row disappears only after the main looper runs, so the count is checked after the
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // Row 0 is now the headphones, whose button reads Connect; the tap records one connect for
        // that address and closes the list.
        row(activity, 0).itemView.findViewById(R.id.rlBluetoothPairUnpair).performClick();
        assertEquals(1, BondedDevices.connects.size());
        assertTrue(BondedDevices.connects.get(0).startsWith("00:11:22:33:44:02@"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectionModeKeepsSavedChoicesAndSavesTheListOrder() {
        bond(device("A", "00:11:22:33:44:0A", PHONE), device("B", "00:11:22:33:44:0B", PHONE),
                device("C", "00:11:22:33:44:0C", HEADPHONES));
        AppPref pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        // The saved list holds one bonded address and one that no bonded device has; the picker
        // keeps the first chosen and drops the second.
        pref.setValue("sortedList", "[\"00:11:22:33:44:0C\",\"00:11:22:33:44:FF\"]");
        PairedDevicesActivity activity = open(true);

        // Row 0 is A; selecting it adds it beside the preselected C, and the saved JSON follows
        // list order, A before C, not tap order.
        row(activity, 0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rlAddDeviceToPriority).performClick();
        assertEquals("[\"00:11:22:33:44:0A\",\"00:11:22:33:44:0C\"]", pref.getValue("sortedList", ""));
        assertTrue(activity.isFinishing());
    }
}
