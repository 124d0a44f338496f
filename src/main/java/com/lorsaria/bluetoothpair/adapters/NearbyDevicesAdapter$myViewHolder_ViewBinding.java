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

    /**
     * Each lookup throws if the layout lacks the id or if the view has a different class, so a
     * mismatch fails when the row is created rather than when it is bound.
     */
    public NearbyDevicesAdapter$myViewHolder_ViewBinding(NearbyDevicesAdapter.myViewHolder myviewholder, View view) {
        this.target = myviewholder;
        myviewholder.ivDeviceType = Utils.findRequiredViewAsType(view, R.id.ivDeviceType, "field 'ivDeviceType'", AppCompatImageView.class);
        myviewholder.tvDeviceName = Utils.findRequiredViewAsType(view, R.id.tvDeviceName, "field 'tvDeviceName'", AppCompatTextView.class);
        myviewholder.tvDeviceAddress = Utils.findRequiredViewAsType(view, R.id.tvDeviceAddress, "field 'tvDeviceAddress'", AppCompatTextView.class);
        myviewholder.tvBluetoothPairUnpair = Utils.findRequiredViewAsType(view, R.id.tvBluetoothPairUnpair, "field 'tvBluetoothPairUnpair'", TextView.class);
        myviewholder.rlBluetoothPairUnpair = Utils.findRequiredViewAsType(view, R.id.rlBluetoothPairUnpair, "field 'rlBluetoothPairUnpair'", RelativeLayout.class);
        myviewholder.ivSelected = Utils.findRequiredViewAsType(view, R.id.ivSelected, "field 'ivSelected'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        NearbyDevicesAdapter.myViewHolder myviewholder = this.target;
        if (myviewholder != null) {
            this.target = null;
            myviewholder.ivDeviceType = null;
            myviewholder.tvDeviceName = null;
            myviewholder.tvDeviceAddress = null;
            myviewholder.tvBluetoothPairUnpair = null;
            myviewholder.rlBluetoothPairUnpair = null;
            myviewholder.ivSelected = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
