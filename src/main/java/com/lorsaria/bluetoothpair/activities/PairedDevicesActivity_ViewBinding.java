/*
 * Connects PairedDevicesActivity to its layout: four required views are found in source and stored
 * in the activity's fields, and the back icon gets a debouncing listener that calls onViewClicked.
 * unbind clears the fields and that listener once per binding.
 */
package com.lorsaria.bluetoothpair.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.lorsaria.bluetoothpair.R;

public class PairedDevicesActivity_ViewBinding implements Unbinder {
  private PairedDevicesActivity target;

  /**
   * Kept so unbind can detach the back icon's listener after the field is nulled.
   */
  private View ivBackPressedView;

  public PairedDevicesActivity_ViewBinding(final PairedDevicesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBackPressed, "field 'ivBackPressed' and method 'onViewClicked'");
    target.ivBackPressed = Utils.castView(view, R.id.ivBackPressed, "field 'ivBackPressed'", AppCompatImageView.class);
    ivBackPressedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument onViewClicked is called, so this handler serves only the back icon.
        target.onViewClicked();
      }
    });
    target.rvBluetoothDevices = Utils.findRequiredViewAsType(source, R.id.rvBluetoothDevices, "field 'rvBluetoothDevices'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PairedDevicesActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackPressed = null;
    target.rvBluetoothDevices = null;
    target.llEmptyViewMain = null;
    target.rlAds = null;

    // Removing the listener drops its reference to target.
    ivBackPressedView.setOnClickListener(null);
    ivBackPressedView = null;
  }
}
