/*
 * Binds FilterDevicesActivity to its layout. The constructor finds eight checkboxes, two buttons,
 * the back icon, eight category rows and the ad container in the source view, and writes each into
 * the matching activity field. It also sets click listeners that send button and icon taps to
 * onViewClicked and row taps to onLayoutClicked. The eleven clickable views are also kept in this
 * object so unbind can detach their listeners. The checkboxes get no listener here. unbind nulls
 * every bound field and can succeed only once.
 */
package com.lorsaria.bluetoothpair.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.bluetoothpair.R;

public class FilterDevicesActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null exactly while bindings are live, and unbind's guard
     * relies on that.
     */
    private FilterDevicesActivity target;

    /**
     * Clickable views are held here so unbind can still remove their listeners after the
     * activity's own fields are nulled.
     */
    private View btnApplyFilterView;
    private View btnRemoveFilterView;
    private View ivBackView;
    private View llComputerGroupView;
    private View llPhoneGroupView;
    private View llHealthGroupView;
    private View llWearableGroupView;
    private View llAudioVideoGroupView;
    private View llPeripheralGroupView;
    private View llNetworkingGroupView;
    private View llUnknownGroupView;

    public FilterDevicesActivity_ViewBinding(final FilterDevicesActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and type-checks the view. A missing view or a view of
        // the wrong type throws, and the quoted text names the field in the message.
        target.cbAudioVideo = Utils.findRequiredViewAsType(source, R.id.cbAudioVideo, "field 'cbAudioVideo'", CheckBox.class);
        target.cbPhones = Utils.findRequiredViewAsType(source, R.id.cbPhones, "field 'cbPhones'", CheckBox.class);
        target.cbWearable = Utils.findRequiredViewAsType(source, R.id.cbWearable, "field 'cbWearable'", CheckBox.class);
        target.cbNetworking = Utils.findRequiredViewAsType(source, R.id.cbNetworking, "field 'cbNetworking'", CheckBox.class);
        target.cbComputer = Utils.findRequiredViewAsType(source, R.id.cbComputer, "field 'cbComputer'", CheckBox.class);
        target.cbHealth = Utils.findRequiredViewAsType(source, R.id.cbHealth, "field 'cbHealth'", CheckBox.class);
        target.cbPeripheral = Utils.findRequiredViewAsType(source, R.id.cbPeripheral, "field 'cbPeripheral'", CheckBox.class);
        target.cbUnknown = Utils.findRequiredViewAsType(source, R.id.cbUnknown, "field 'cbUnknown'", CheckBox.class);
        // Views that also take a click handler are found and cast in separate steps. The same View
        // object is then given a listener and stored for unbind.
        view = Utils.findRequiredView(source, R.id.btnApplyFilter, "field 'btnApplyFilter' and method 'onViewClicked'");
        target.btnApplyFilter = Utils.castView(view, R.id.btnApplyFilter, "field 'btnApplyFilter'", Button.class);
        btnApplyFilterView = view;
        // The debouncing listener drops taps that arrive before the previous tap has been handled,
        // in addition to the activity's own 1000 ms check on Apply and Remove.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRemoveFilter, "field 'btnRemoveFilter' and method 'onViewClicked'");
        target.btnRemoveFilter = Utils.castView(view, R.id.btnRemoveFilter, "field 'btnRemoveFilter'", Button.class);
        btnRemoveFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Row taps go to onLayoutClicked, which toggles the row's checkbox and filterList
        // together. Tapping the row is therefore a second way to change the same selection.
        view = Utils.findRequiredView(source, R.id.llComputerGroup, "field 'llComputerGroup' and method 'onLayoutClicked'");
        target.llComputerGroup = Utils.castView(view, R.id.llComputerGroup, "field 'llComputerGroup'", LinearLayout.class);
        llComputerGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLayoutClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llPhoneGroup, "field 'llPhoneGroup' and method 'onLayoutClicked'");
        target.llPhoneGroup = Utils.castView(view, R.id.llPhoneGroup, "field 'llPhoneGroup'", LinearLayout.class);
        llPhoneGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLayoutClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llHealthGroup, "field 'llHealthGroup' and method 'onLayoutClicked'");
        target.llHealthGroup = Utils.castView(view, R.id.llHealthGroup, "field 'llHealthGroup'", LinearLayout.class);
        llHealthGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLayoutClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llWearableGroup, "field 'llWearableGroup' and method 'onLayoutClicked'");
        target.llWearableGroup = Utils.castView(view, R.id.llWearableGroup, "field 'llWearableGroup'", LinearLayout.class);
        llWearableGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLayoutClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llAudioVideoGroup, "field 'llAudioVideoGroup' and method 'onLayoutClicked'");
        target.llAudioVideoGroup = Utils.castView(view, R.id.llAudioVideoGroup, "field 'llAudioVideoGroup'", LinearLayout.class);
        llAudioVideoGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLayoutClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llPeripheralGroup, "field 'llPeripheralGroup' and method 'onLayoutClicked'");
        target.llPeripheralGroup = Utils.castView(view, R.id.llPeripheralGroup, "field 'llPeripheralGroup'", LinearLayout.class);
        llPeripheralGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLayoutClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llNetworkingGroup, "field 'llNetworkingGroup' and method 'onLayoutClicked'");
        target.llNetworkingGroup = Utils.castView(view, R.id.llNetworkingGroup, "field 'llNetworkingGroup'", LinearLayout.class);
        llNetworkingGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLayoutClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llUnknownGroup, "field 'llUnknownGroup' and method 'onLayoutClicked'");
        target.llUnknownGroup = Utils.castView(view, R.id.llUnknownGroup, "field 'llUnknownGroup'", LinearLayout.class);
        llUnknownGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLayoutClicked(clicked);
            }
        });
        // rlAds is the container that loadAd passes to AdHelper.loadBannerAd.
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FilterDevicesActivity target = this.target;
        // Because target was cleared on the first call, a second unbind throws here instead of
        // touching nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twenty bound fields are nulled so the activity no longer holds the views after
        // unbinding.
        target.cbAudioVideo = null;
        target.cbPhones = null;
        target.cbWearable = null;
        target.cbNetworking = null;
        target.cbComputer = null;
        target.cbHealth = null;
        target.cbPeripheral = null;
        target.cbUnknown = null;
        target.btnApplyFilter = null;
        target.btnRemoveFilter = null;
        target.ivBack = null;
        target.llComputerGroup = null;
        target.llPhoneGroup = null;
        target.llHealthGroup = null;
        target.llWearableGroup = null;
        target.llAudioVideoGroup = null;
        target.llPeripheralGroup = null;
        target.llNetworkingGroup = null;
        target.llUnknownGroup = null;
        target.rlAds = null;

        // Each listener captures target, so detaching them removes the views' link back to the
        // activity. The stored views are then dropped as well.
        btnApplyFilterView.setOnClickListener(null);
        btnApplyFilterView = null;
        btnRemoveFilterView.setOnClickListener(null);
        btnRemoveFilterView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llComputerGroupView.setOnClickListener(null);
        llComputerGroupView = null;
        llPhoneGroupView.setOnClickListener(null);
        llPhoneGroupView = null;
        llHealthGroupView.setOnClickListener(null);
        llHealthGroupView = null;
        llWearableGroupView.setOnClickListener(null);
        llWearableGroupView = null;
        llAudioVideoGroupView.setOnClickListener(null);
        llAudioVideoGroupView = null;
        llPeripheralGroupView.setOnClickListener(null);
        llPeripheralGroupView = null;
        llNetworkingGroupView.setOnClickListener(null);
        llNetworkingGroupView = null;
        llUnknownGroupView.setOnClickListener(null);
        llUnknownGroupView = null;
    }
}
