/*
 * Test helpers that set up Robolectric's default adapter. device builds a named, classed, bonded
 * shadow device, and bond turns the adapter on and installs the bonded set. recordA2dpConnects
 * wires in an A2DP proxy whose service logs each connect into the shared connects list. connects
 * is static and only recordA2dpConnects clears it, so each test must call that before the code
 * under test connects.
 */
package com.lorsaria.bluetoothpair;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.IBluetoothA2dp;
import android.content.Context;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Test input: shadow bonded devices on an adapter that is on, and an A2DP proxy that records connects. */
public final class BondedDevices {
    /** "address@uptime ms" of each A2DP connect request, in order. */
    public static final List<String> connects = new ArrayList<>();

    private BondedDevices() {
    }

    /** Grants BLUETOOTH_CONNECT, turns the adapter on and makes these its bonded devices. */
    public static void bond(BluetoothDevice... devices) {
        // Permission checks for BLUETOOTH_CONNECT pass only after this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        // The set drops duplicate devices and keeps no order, so callers cannot rely on the order
        // in which devices are listed.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(devices)));
    }

    /** A bonded device, the same object the adapter's getRemoteDevice(address) returns. */
    public static BluetoothDevice device(String name, String address, int deviceClass) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(deviceClass));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setCreatedBond(true);
        return device;
    }

    /** Makes getProfileProxy(A2DP) hand over a real BluetoothA2dp whose service records connect calls. */
    public static void recordA2dpConnects() {
        connects.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The constructor is not public, so it is called through reflection.
        BluetoothA2dp a2dp = ReflectionHelpers.callConstructor(BluetoothA2dp.class,
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                ClassParameter.from(BluetoothAdapter.class, adapter));
        // A dynamic proxy implements the IBluetoothA2dp interface without a real Bluetooth service
        // behind it.
        Object service = Proxy.newProxyInstance(IBluetoothA2dp.class.getClassLoader(),
                new Class<?>[]{IBluetoothA2dp.class}, (proxy, method, args) -> {
                    if (method.getName().equals("connect")) {
                        // Entries look like "00:11:22:33:44:55@1500". Uptime follows the
                        // Robolectric clock, so advancing the looper shows when each attempt
                        // happened.
                        connects.add(((BluetoothDevice) args[0]).getAddress() + "@" + SystemClock.uptimeMillis());
                        return true;
                    }
                    // Every other method answers false, 0 or null according to its return type.
                    return method.getReturnType() == boolean.class ? false
                            : method.getReturnType() == int.class ? 0 : null;
                });
        // Replacing the private service field sends the proxy's calls to the recorder.
        ReflectionHelpers.setField(a2dp, "mService", service);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
    }
}
