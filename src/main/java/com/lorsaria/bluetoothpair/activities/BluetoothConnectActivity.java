/*
 * Runs without a screen. It turns Bluetooth off only when the default adapter exists, is on and,
 * from API 31, BLUETOOTH_CONNECT is already granted. On API 33+ it asks the system instead of
 * switching the adapter itself, and it always finishes.
 */
package com.lorsaria.bluetoothpair.activities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Opened by the battery notification's disconnect button. Turns Bluetooth off as the Quick
 * Settings tile does (through the system's request from API 33 on), then finishes; it shows
 * nothing.
 */
public class BluetoothConnectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Below API 31 no runtime permission guards the adapter, so the check passes. From 31 the
        // grant must already exist, because nothing here requests it.
        boolean allowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        if (adapter != null && adapter.isEnabled() && allowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                startActivity(new Intent("android.bluetooth.adapter.action.REQUEST_DISABLE"));
            } else {
                adapter.disable();
            }
        }
        // Reached on every path, so a missing adapter, Bluetooth that is already off or a missing
        // grant simply closes the activity.
        finish();
    }
}
