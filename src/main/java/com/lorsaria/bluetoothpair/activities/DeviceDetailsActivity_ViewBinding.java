/*
 * Fills DeviceDetailsActivity's view fields from a root view by id and routes clicks on the back,
 * trust, pair and find views to its onViewClicked. ButterKnife.bind in the activity's onCreate
 * creates it, so the fields are set before init runs. Each lookup fails at once if a view is
 * missing or has the wrong type. unbind undoes the work once: it clears the fields and removes the
 * four click listeners.
 */
package com.lorsaria.bluetoothpair.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.bluetoothpair.R;

public class DeviceDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone, and a second
   * unbind throws.
   */
  private DeviceDetailsActivity target;

  /**
   * The four clickable views are kept so unbind can detach their listeners; the activity fields
   * alone are nulled first.
   */
  private View backPressedView;

  private View trustDeviceView;

  private View pairUnpairDeviceView;

  private View findDeviceView;

  @UiThread
  public DeviceDetailsActivity_ViewBinding(final DeviceDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent from source or the
    // view is not of the class given; the quoted field text goes into that message.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tvDeviceAddress, "field 'tvDeviceAddress'", TextView.class);
    target.tvBondState = Utils.findRequiredViewAsType(source, R.id.tvBondState, "field 'tvBondState'", TextView.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tvDeviceType, "field 'tvDeviceType'", TextView.class);
    // The view is looked up and cast in two steps because it is needed three ways: as the field,
    // as the kept listener holder and as the click target.
    view = Utils.findRequiredView(source, R.id.ivBackPressed, "field 'ivBackPressed' and method 'onViewClicked'");
    target.ivBackPressed = Utils.castView(view, R.id.ivBackPressed, "field 'ivBackPressed'", AppCompatImageView.class);
    backPressedView = view;
    // ButterKnife's debouncing listener passes one click and drops the rest until its re-enable
    // runs on the main thread; the activity's own 1000 ms check applies to what gets through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlDeviceDetailIcon = Utils.findRequiredViewAsType(source, R.id.rlDeviceDetailIcon, "field 'rlDeviceDetailIcon'", RelativeLayout.class);
    target.tvTrustDevice = Utils.findRequiredViewAsType(source, R.id.tvTrustDevice, "field 'tvTrustDevice'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.rlTrustDevice, "field 'cvTrustDevice' and method 'onViewClicked'");
    // The rlTrustDevice id fills the cvTrustDevice field, so the error text names the field, not
    // the id.
    target.cvTrustDevice = Utils.castView(view, R.id.rlTrustDevice, "field 'cvTrustDevice'", RelativeLayout.class);
    trustDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPairUnpairDevice, "field 'cvPairUnpairDevice' and method 'onViewClicked'");
    target.cvPairUnpairDevice = Utils.castView(view, R.id.rlPairUnpairDevice, "field 'cvPairUnpairDevice'", RelativeLayout.class);
    pairUnpairDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPairUnpairDevice = Utils.findRequiredViewAsType(source, R.id.tvPairUnpairDevice, "field 'tvPairUnpairDevice'", AppCompatTextView.class);
    target.ivDeviceType = Utils.findRequiredViewAsType(source, R.id.ivDeviceType, "field 'ivDeviceType'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.rlFindDevice, "field 'cvFindDevice' and method 'onViewClicked'");
    target.cvFindDevice = Utils.castView(view, R.id.rlFindDevice, "field 'cvFindDevice'", RelativeLayout.class);
    findDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvSignalStrength = Utils.findRequiredViewAsType(source, R.id.tvSignalStrength, "field 'tvSignalStrength'", AppCompatTextView.class);
    target.llSignalStrength = Utils.findRequiredViewAsType(source, R.id.llSignalStrength, "field 'llSignalStrength'", LinearLayout.class);
    target.llDisplayOfCircle = Utils.findRequiredViewAsType(source, R.id.llDisplayOfCircle, "field 'llDisplayOfCircle'", LinearLayout.class);
    target.tvSignalStrengthInfo = Utils.findRequiredViewAsType(source, R.id.tvSignalStrengthInfo, "field 'tvSignalStrengthInfo'", AppCompatTextView.class);
    target.sbVolume = Utils.findRequiredViewAsType(source, R.id.sbVolume, "field 'sbVolume'", SeekBar.class);
    target.cvVolume = Utils.findRequiredViewAsType(source, R.id.cvVolume, "field 'cvVolume'", CardView.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tvPercentage, "field 'tvPercentage'", AppCompatTextView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  /**
   * Copies target to a local before clearing this.target, so the fields can still be nulled after
   * the guard; a second call hits the null check and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvDeviceAddress = null;
    target.tvBondState = null;
    target.tvDeviceType = null;
    target.ivBackPressed = null;
    target.rlDeviceDetailIcon = null;
    target.tvTrustDevice = null;
    target.cvTrustDevice = null;
    target.cvPairUnpairDevice = null;
    target.tvPairUnpairDevice = null;
    target.ivDeviceType = null;
    target.cvFindDevice = null;
    target.tvSignalStrength = null;
    target.llSignalStrength = null;
    target.llDisplayOfCircle = null;
    target.tvSignalStrengthInfo = null;
    target.sbVolume = null;
    target.cvVolume = null;
    target.tvPercentage = null;
    target.rlAds = null;

    // Removing the listeners drops their references to the activity, which the anonymous classes
    // hold through target.
    backPressedView.setOnClickListener(null);
    backPressedView = null;
    trustDeviceView.setOnClickListener(null);
    trustDeviceView = null;
    pairUnpairDeviceView.setOnClickListener(null);
    pairUnpairDeviceView = null;
    findDeviceView.setOnClickListener(null);
    findDeviceView = null;
  }
}
