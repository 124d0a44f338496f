/*
 * Fills a one-screen notice from the launching intent and the shared preferences. It shows the
 * device name, a group label chosen from the device's major class and the stored battery level,
 * with an OK button that closes the screen.
 */
package com.lorsaria.bluetoothpair.activities;

import android.bluetooth.BluetoothClass;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;

import interfaces.ActivityCallbacks;

/**
 * Opened by ForegroundService when an audio, wearable or health device connects and
 * "deviceDetails" is on. Shows the extras deviceName and deviceType and the last battery level
 * the receiver saved under "percentage" (hidden while it is -1 or 0).
 */
public class DeviceConnectedActivity extends BaseBillingActivity {

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_device_connected;
    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        // Returning null supplies no completion callback, so nothing runs here after the base
        // class's start-up work.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvDeviceName)).setText(getIntent().getStringExtra("deviceName"));
        ((TextView) findViewById(R.id.tvDeviceType)).setText(typeName(getIntent().getIntExtra("deviceType", -1)));
        // -1 is the fallback when nothing was saved, and both -1 and 0 take the hidden branch
        // below. A stored 85, for example, is shown as "85%".
        int percentage = AppPref.getInstance(this).getValue("percentage", -1);
        TextView tvPercentage = findViewById(R.id.tvPercentage);
        if (percentage > 0) {
            tvPercentage.setText(percentage + "%");
        } else {
            tvPercentage.setVisibility(View.GONE);
        }
        findViewById(R.id.btnOk).setOnClickListener(v -> finish());
    }

    /**
     * Maps a BluetoothClass major class to a string resource id. A -1 from a missing extra, and
     * any other major class, gives R.string.unknown.
     */
    private int typeName(int majorClass) {
        switch (majorClass) {
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return R.string.audio_video_group;
            case BluetoothClass.Device.Major.WEARABLE:
                return R.string.wearable_group;
            case BluetoothClass.Device.Major.HEALTH:
                return R.string.health_group;
            default:
                return R.string.unknown;
        }
    }
}
