/*
 * Fills and clears the view fields of the adapter's row holder. The constructor looks up six views
 * in the inflated row by id and casts each to the field's type, and unbind() nulls the same six
 * fields and drops the holder reference. ButterKnife.bind in the holder's constructor finds this
 * class by name and constructs it, so the fields are set before any row is bound.
 */
package com.lorsaria.bluetoothpair.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.bluetoothpair.R;

public class NearbyDevicesAdapter$myViewHolder_ViewBinding implements Unbinder {
    private NearbyDevicesAdapter.myViewHolder target;

    public NearbyDevicesAdapter$myViewHolder_ViewBinding(NearbyDevicesAdapter.myViewHolder target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the field if the row layout lacks the id or the
        // view has another type, so a layout change must keep all six ids with compatible view
        // classes.
        target.ivDeviceType = Utils.findRequiredViewAsType(source, R.id.ivDeviceType, "field 'ivDeviceType'", AppCompatImageView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", AppCompatTextView.class);
        target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tvDeviceAddress, "field 'tvDeviceAddress'", AppCompatTextView.class);
        target.tvBluetoothPairUnpair = Utils.findRequiredViewAsType(source, R.id.tvBluetoothPairUnpair, "field 'tvBluetoothPairUnpair'", TextView.class);
        target.rlBluetoothPairUnpair = Utils.findRequiredViewAsType(source, R.id.rlBluetoothPairUnpair, "field 'rlBluetoothPairUnpair'", RelativeLayout.class);
        target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled first, so a second unbind() finds
        // null and throws; each binding can be released only once.
        NearbyDevicesAdapter.myViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.ivDeviceType = null;
            target.tvDeviceName = null;
            target.tvDeviceAddress = null;
            target.tvBluetoothPairUnpair = null;
            target.rlBluetoothPairUnpair = null;
            target.ivSelected = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
