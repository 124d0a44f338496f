/*
 * Attaches WidgetActivity's back image, device list and empty view to its fields and routes clicks
 * on the back and home images to onClick. onClick tells the two apart by view id. The home image
 * is found only for its listener and gets no field. unbind clears the fields and both listeners,
 * and a second call throws.
 */
package com.lorsaria.bluetoothpair.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.lorsaria.bluetoothpair.R;

public class WidgetActivity_ViewBinding implements Unbinder {
  private WidgetActivity activity;

  /**
   * Kept, like ivHomeView, only so unbind can remove the listener.
   */
  private View ivBackView;

  private View ivHomeView;

  public WidgetActivity_ViewBinding(WidgetActivity target, View source) {
    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passing clickedView lets the single onClick switch on the id of the view that was
        // tapped.
        target.onClick(clickedView);
      }
    });
    target.rvBluetoothDevices = Utils.findRequiredViewAsType(source, R.id.rvBluetoothDevices, "field 'rvBluetoothDevices'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    // The description names only the method because the home image has no matching field on
    // WidgetActivity.
    view = Utils.findRequiredView(source, R.id.ivHome, "method 'onClick'");
    ivHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WidgetActivity target = this.activity;
    // A null activity means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.ivBack = null;
    target.rvBluetoothDevices = null;
    target.llEmptyViewMain = null;

    // Removing both listeners drops their references to the activity captured in the constructor.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivHomeView.setOnClickListener(null);
    ivHomeView = null;
  }
}
