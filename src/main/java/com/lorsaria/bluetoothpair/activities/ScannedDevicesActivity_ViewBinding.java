/*
 * Connects ScannedDevicesActivity to its inflated layout. The constructor looks up each required
 * view by id in source, casts it to its field's type and assigns it to the target. It also routes
 * clicks on the filter button, the back arrow and the rescan text to onViewClicked through
 * DebouncingOnClickListener. unbind undoes this once, and a second call throws
 * IllegalStateException.
 */
package com.lorsaria.bluetoothpair.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.lorsaria.bluetoothpair.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScannedDevicesActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, which is how unbind detects that it has
     * already run.
     */
    private ScannedDevicesActivity target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners after the
     * target's fields have been set to null.
     */
    private View fbFilterView;
    private View ivBackPressedView;
    private View tvRescanView;

    public ScannedDevicesActivity_ViewBinding(ScannedDevicesActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from source or the view has a different type, so a layout
        // without one of these views fails at bind time rather than at first use.
        target.rvBluetoothDevices = Utils.findRequiredViewAsType(source, R.id.rvBluetoothDevices, "field 'rvBluetoothDevices'", CustomRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.fbFilter, "field 'fbFilter' and method 'onViewClicked'");
        target.fbFilter = Utils.castView(view, R.id.fbFilter, "field 'fbFilter'", FloatingActionButton.class);
        fbFilterView = view;
        // Adds ButterKnife's debounce to every click before it reaches onViewClicked, which then
        // applies its own 1000 ms guard to the filter button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBackPressed, "field 'ivBackPressed' and method 'onViewClicked'");
        target.ivBackPressed = Utils.castView(view, R.id.ivBackPressed, "field 'ivBackPressed'", AppCompatImageView.class);
        ivBackPressedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvDeviceFound = Utils.findRequiredViewAsType(source, R.id.tvDeviceFound, "field 'tvDeviceFound'", AppCompatTextView.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tvRescan, "field 'tvRescan' and method 'onViewClicked'");
        target.tvRescan = Utils.castView(view, R.id.tvRescan, "field 'tvRescan'", AppCompatTextView.class);
        tvRescanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ScannedDevicesActivity target = this.target;
        // Clearing target first means every later call fails here rather than touching fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBluetoothDevices = null;
        target.fbFilter = null;
        target.ivBackPressed = null;
        target.tvDeviceFound = null;
        target.llEmptyViewMain = null;
        target.rlAds = null;
        target.tvRescan = null;

        fbFilterView.setOnClickListener(null);
        fbFilterView = null;
        ivBackPressedView.setOnClickListener(null);
        ivBackPressedView = null;
        tvRescanView.setOnClickListener(null);
        tvRescanView = null;
    }
}
