/*
 * Static help screen whose content is all in the layout. The only behaviour is the back arrow,
 * which acts as the system back action.
 */
package com.lorsaria.bluetoothpair.activities;

import android.os.Bundle;

import com.lorsaria.bluetoothpair.R;

import interfaces.ActivityCallbacks;

/**
 * Explains how to add the home-screen widget. Opened from the widget row of the Bluetooth
 * settings.
 */
public class InformationActivity extends BaseBillingActivity {

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_information;
    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        // No work is needed after the base class's start-up, so no callback is supplied.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
    }
}
