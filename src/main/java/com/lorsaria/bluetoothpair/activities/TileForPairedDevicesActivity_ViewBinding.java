/*
 * Attaches the views of TileForPairedDevicesActivity's layout to its fields and sends back-image
 * clicks to onViewClicked; unbind undoes both. The constructor finds each required view under
 * source and casts it to the field's type. The back view is also kept here so unbind can detach
 * its listener. An instance can be unbound once only.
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

public class TileForPairedDevicesActivity_ViewBinding implements Unbinder {
  private TileForPairedDevicesActivity activity;

  /**
   * Held only so unbind can remove the click listener set in the constructor.
   */
  private View ivBackPressedView;

  public TileForPairedDevicesActivity_ViewBinding(TileForPairedDevicesActivity target, View source) {
    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBackPressed, "field 'ivBackPressed' and method 'onViewClicked'");
    target.ivBackPressed = Utils.castView(view, R.id.ivBackPressed, "field 'ivBackPressed'", AppCompatImageView.class);
    ivBackPressedView = view;
    // The debouncing listener drops rapid repeat taps, so onViewClicked is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.rvBluetoothDevices = Utils.findRequiredViewAsType(source, R.id.rvBluetoothDevices, "field 'rvBluetoothDevices'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TileForPairedDevicesActivity target = this.activity;
    // A null activity marks a finished unbind, so a second call fails loudly instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.ivBackPressed = null;
    target.rvBluetoothDevices = null;
    target.llEmptyViewMain = null;
    target.rlAds = null;

    // Detaching the listener drops the anonymous class's reference to target, so the activity is
    // not kept alive by the view.
    ivBackPressedView.setOnClickListener(null);
    ivBackPressedView = null;
  }
}
