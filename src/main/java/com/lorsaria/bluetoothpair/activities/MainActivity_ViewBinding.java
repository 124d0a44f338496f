/*
 * Connects MainActivity to its layout: the constructor looks up eighteen required views in source
 * and stores each in the activity's matching field, and nine of them also get a debouncing click
 * listener. Every listener calls the same onViewClicked with the clicked view, so MainActivity has
 * to tell the sources apart by the view it receives. unbind clears the fields, then detaches each
 * listener through the views kept in this object, and may run only once per binding.
 */
package com.lorsaria.bluetoothpair.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gauravbhola.ripplepulsebackground.RipplePulseLayout;
import com.lorsaria.bluetoothpair.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These nine references exist only so unbind can detach click listeners; they mirror the
   * clickable fields of MainActivity and are nulled at the end of unbind.
   */
  private View ivInAppView;
  private View ivEndView;
  private View ivAppCenterView;
  private View rlBluetoothSwitchView;
  private View cvClassicScanView;
  private View cvBleScanView;
  private View cvPairedDevicesView;
  private View ivTrustedDeviceListView;
  private View rlTrustedDevicesView;

  /**
   * Each lookup throws if its id is missing from source, so the layout has to contain all eighteen
   * views for the binding to succeed.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView then castView because the plain View is needed again
    // for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
    target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
    ivInAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, here ivInApp; passing it lets one onViewClicked serve all nine
        // clickable views.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step, as nothing else needs their
    // plain View.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
    target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
    ivEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
    target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
    ivAppCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Butter Knife's debouncing listener ignores clicks that arrive before its re-enable post
    // runs, which guards against double taps on any of these views, not just this one.
    view = Utils.findRequiredView(source, R.id.rlBluetoothSwitch, "field 'rlBluetoothSwitch' and method 'onViewClicked'");
    target.rlBluetoothSwitch = Utils.castView(view, R.id.rlBluetoothSwitch, "field 'rlBluetoothSwitch'", RelativeLayout.class);
    rlBluetoothSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvClassicScan, "field 'cvClassicScan' and method 'onViewClicked'");
    target.cvClassicScan = Utils.castView(view, R.id.cvClassicScan, "field 'cvClassicScan'", CardView.class);
    cvClassicScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvBleScan, "field 'cvBleScan' and method 'onViewClicked'");
    target.cvBleScan = Utils.castView(view, R.id.cvBleScan, "field 'cvBleScan'", CardView.class);
    cvBleScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // flNativeAd, llLayoutMain and the trusted-device views below get no listener here, so only
    // their fields are set and later nulled.
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.cvPairedDevices, "field 'cvPairedDevices' and method 'onViewClicked'");
    target.cvPairedDevices = Utils.castView(view, R.id.cvPairedDevices, "field 'cvPairedDevices'", CardView.class);
    cvPairedDevicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLayoutMain = Utils.findRequiredViewAsType(source, R.id.llLayoutMain, "field 'llLayoutMain'", LinearLayout.class);
    target.ivTrustedDeviceIcon = Utils.findRequiredViewAsType(source, R.id.ivTrustedDeviceIcon, "field 'ivTrustedDeviceIcon'", AppCompatImageView.class);
    target.tvTrustedDevice = Utils.findRequiredViewAsType(source, R.id.tvTrustedDevice, "field 'tvTrustedDevice'", AppCompatTextView.class);
    target.ivBluetoothImage = Utils.findRequiredViewAsType(source, R.id.ivBluetoothImage, "field 'ivBluetoothImage'", AppCompatImageView.class);
    target.rbBluetoothAnimation = Utils.findRequiredViewAsType(source, R.id.rbBluetoothAnimation, "field 'rbBluetoothAnimation'", RipplePulseLayout.class);
    // ivTrustedDeviceList and rlTrustedDevices both forward to onViewClicked, so a tap on either
    // arrives with its own view as the argument.
    view = Utils.findRequiredView(source, R.id.ivTrustedDeviceList, "field 'ivTrustedDeviceList' and method 'onViewClicked'");
    target.ivTrustedDeviceList = Utils.castView(view, R.id.ivTrustedDeviceList, "field 'ivTrustedDeviceList'", AppCompatImageView.class);
    ivTrustedDeviceListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTrustedDevices, "field 'rlTrustedDevices' and method 'onViewClicked'");
    target.rlTrustedDevices = Utils.castView(view, R.id.rlTrustedDevices, "field 'rlTrustedDevices'", RelativeLayout.class);
    rlTrustedDevicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last lookup; if any earlier lookup threw, the activity is left with only some fields set and
    // this binding is never returned.
    target.rlDeviceNameLayout = Utils.findRequiredViewAsType(source, R.id.rlDeviceNameLayout, "field 'rlDeviceNameLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local lets the field be cleared first, so a repeated unbind throws
    // instead of nulling the fields twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its view references; code in MainActivity that runs
    // after unbind finds them null.
    target.ivInApp = null;
    target.tvToolbarTitle = null;
    target.ivEnd = null;
    target.tbMain = null;
    target.ivAppCenter = null;
    target.rlBluetoothSwitch = null;
    target.cvClassicScan = null;
    target.cvBleScan = null;
    target.flNativeAd = null;
    target.cvPairedDevices = null;
    target.llLayoutMain = null;
    target.ivTrustedDeviceIcon = null;
    target.tvTrustedDevice = null;
    target.ivBluetoothImage = null;
    target.rbBluetoothAnimation = null;
    target.ivTrustedDeviceList = null;
    target.rlTrustedDevices = null;
    target.rlDeviceNameLayout = null;

    // Listeners are removed through the views kept here, since the activity's fields were cleared
    // above; removing them also drops the listeners' reference to target.
    ivInAppView.setOnClickListener(null);
    ivInAppView = null;
    ivEndView.setOnClickListener(null);
    ivEndView = null;
    ivAppCenterView.setOnClickListener(null);
    ivAppCenterView = null;
    rlBluetoothSwitchView.setOnClickListener(null);
    rlBluetoothSwitchView = null;
    cvClassicScanView.setOnClickListener(null);
    cvClassicScanView = null;
    cvBleScanView.setOnClickListener(null);
    cvBleScanView = null;
    cvPairedDevicesView.setOnClickListener(null);
    cvPairedDevicesView = null;
    ivTrustedDeviceListView.setOnClickListener(null);
    ivTrustedDeviceListView = null;
    rlTrustedDevicesView.setOnClickListener(null);
    rlTrustedDevicesView = null;
  }
}
