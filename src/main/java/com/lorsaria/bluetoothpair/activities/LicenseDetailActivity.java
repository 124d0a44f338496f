/*
 * Shows a static layout. The back arrow calls onBackPressed, so it closes the screen exactly as
 * the system back action does.
 */
package com.lorsaria.bluetoothpair.activities;

import android.os.Bundle;

import com.lorsaria.bluetoothpair.R;

import interfaces.ActivityCallbacks;

/**
 * Lists the licences of the libraries the app uses. Opened from the settings screen.
 */
public class LicenseDetailActivity extends BaseBillingActivity {

    @Override
    protected Integer getLayoutResId() {
        return R.layout.activity_license_detail;
    }

    @Override
    protected ActivityCallbacks getCompletionCallback() {
        // Returns no callback, since nothing here depends on the base class finishing its
        // start-up.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
    }
}
