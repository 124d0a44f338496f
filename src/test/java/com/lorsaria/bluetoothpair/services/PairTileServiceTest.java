/*
 * Drives PairTileService under Robolectric through its Quick Settings cycle. A tap with nothing
 * saved opens TileForPairedDevicesActivity, whose row click stores the device in AppPref. Later
 * taps connect over A2DP, pair an unbonded device, or ask for Bluetooth to be enabled or disabled,
 * and ACL connect and disconnect broadcasts switch the tile between active and inactive. setUp
 * prepares one named, headphone-class device at ADDRESS on an enabled adapter and puts an icon on
 * the tile before create() runs the service. Tests either go through the picker or write
 * DEVICE_ADDRESS straight into AppPref, and each ends with DeviceDaoTest.forgetDatabase.
 */
package com.lorsaria.bluetoothpair.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.service.quicksettings.Tile;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.BondedDevices;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.activities.TileForPairedDevicesActivity;
import com.lorsaria.bluetoothpair.datalayers.DeviceDaoTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.List;

/** The Quick Settings tile, created by its service controller as the system binds it. */
@RunWith(RobolectricTestRunner.class)
public class PairTileServiceTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothDevice device;
    private ServiceController<PairTileService> controller;
    /**
     * Fetched before create(). Assertions read its label and state directly, so the service has to
     * update this same instance.
     */
    private Tile tile;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The device the tile looks up by its saved address.
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("Buds");
        // BluetoothClass has no public constructor, so ReflectionHelpers calls its int constructor
        // to mark the device as headphones.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES)));
        shadowOf(adapter).setEnabled(true);
        // buildService only instantiates the service; onCreate runs later at controller.create(),
        // after the icon is already on the tile.
        controller = Robolectric.buildService(PairTileService.class);
        // The system hands the tile the service's manifest icon.
        tile = controller.get().getQsTile();
        tile.setIcon(Icon.createWithResource(app, R.drawable.ic_headphones));
        controller.create();
    }

    @After
    public void tearDown() {
        DeviceDaoTest.forgetDatabase();
    }

    /**
     * Calls onClick directly, as a tile tap would, then idles the main looper so anything the
     * click posted has run before the caller asserts.
     */
    private void tap() {
        controller.get().onClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The extra carries a new shadow device rather than the device field, so the service can match
     * it only by address. Idling lets its receiver handle the broadcast before the caller asserts.
     */
    private void acl(String action, String address) {
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance(address)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tileCycle() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // No saved device: the tap opens the picker, whose pick saves the device.
        tap();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(TileForPairedDevicesActivity.class.getName(), picker.getComponent().getClassName());
        TileForPairedDevicesActivity activity = Robolectric.buildActivity(TileForPairedDevicesActivity.class, picker).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvBluetoothDevices);
        // A RecyclerView creates its rows only during layout; without this call getChildAt(0)
        // would be null.
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(ADDRESS, AppPref.getInstance(app).getValue("DEVICE_ADDRESS", ""));
        assertEquals("Buds", AppPref.getInstance(app).getValue("DEVICE_NAME", ""));

        // Inactive tap on a bonded device asks for the A2DP proxy to connect it.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
        tap();
        assertEquals("Buds", tile.getLabel().toString());
        // An active A2DP proxy shows that the tap asked the adapter for the profile proxy it
        // connects through.
        assertTrue(shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.A2DP));

        acl(BluetoothDevice.ACTION_ACL_CONNECTED, ADDRESS);
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        // Active tap: Bluetooth off through the system's request, tile inactive at once.
        tap();
        // ACTION_REQUEST_DISABLE is not in the public SDK, so the action is compared as a string.
        assertEquals("android.bluetooth.adapter.action.REQUEST_DISABLE", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(Tile.STATE_INACTIVE, tile.getState());

        controller.get().onTileRemoved();
        // The default is "x" rather than "", so this passes only when the address was written back
        // as an empty string.
        assertEquals("", AppPref.getInstance(app).getValue("DEVICE_ADDRESS", "x"));
    }

    @Test
    public void inactiveTapPairsAnUnbondedDevice() {
        AppPref.getInstance(app).setValue("DEVICE_ADDRESS", ADDRESS);
        // No bond state is set, so the device starts unbonded. setCreatedBond makes the shadow's
        // createBond succeed, and the tap must leave the device bonded.
        shadowOf(device).setCreatedBond(true);
        tap();
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
    }

    @Test
    public void stateFollowsAclEventsOnlyForTheSavedAddress() {
        AppPref.getInstance(app).setValue("DEVICE_ADDRESS", ADDRESS);
        // Worked case: another address's connect leaves the tile INACTIVE and the saved address's
        // connect makes it ACTIVE. Another address's disconnect then keeps it ACTIVE, and only the
        // saved address's disconnect returns it to INACTIVE.
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, "66:77:88:99:AA:BB");
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, ADDRESS);
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, "66:77:88:99:AA:BB");
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, ADDRESS);
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
    }

    @Test
    public void tapWithBluetoothOffConnectsOnceItIsOn() {
        AppPref.getInstance(app).setValue("DEVICE_ADDRESS", ADDRESS);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // recordA2dpConnects makes BondedDevices.connects collect one entry per A2DP connect; each
        // entry starts with the device address followed by "@".
        BondedDevices.recordA2dpConnects();
        shadowOf(adapter).setEnabled(false);
        tap();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app).getNextStartedActivity().getAction());
        // With Bluetooth off, the tap only asks for it to be enabled; nothing connects yet.
        assertTrue(BondedDevices.connects.isEmpty());

        // The adapter is enabled before the broadcast, so the service finds it on when it reacts
        // to STATE_ON.
        shadowOf(adapter).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, BondedDevices.connects.size());
        assertTrue(BondedDevices.connects.get(0).startsWith(ADDRESS + "@"));
    }

    @Test
    public void pickerClosesItsGattConnectionsWhenItPauses() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        ActivityController<TileForPairedDevicesActivity> picker = Robolectric.buildActivity(TileForPairedDevicesActivity.class).setup();
        // Worked case: setup's resume opens gatts[0] and pause closes it. The second resume opens
        // gatts[1], which stays open.
        picker.pause().resume();
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        assertEquals(2, gatts.size());
        assertTrue(shadowOf(gatts.get(0)).isClosed());
        assertFalse(shadowOf(gatts.get(1)).isClosed());
    }
}
