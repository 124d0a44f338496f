/*
 * Shows Bluetooth device items as list rows with name, address, a type icon and either a pair,
 * unpair or connect button or a selection tick. Each bind reads one item, picks the button label
 * and the icon, and wires clicks that report the row's current position to the
 * DeviceClickListener, which decides what the click does. The list is held by reference, so the
 * caller changes it and then notifies the adapter; selectionMode is fixed at construction.
 */
package com.lorsaria.bluetoothpair.adapters;

import android.bluetooth.BluetoothClass;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;

import java.util.List;

import interfaces.DeviceClickListener;

import models.BluetoothDeviceItem;

public class NearbyDevicesAdapter extends RecyclerView.Adapter<NearbyDevicesAdapter.myViewHolder> {
    private List<BluetoothDeviceItem> devices;
    AppPref appPref;
    private Context context;
    private DeviceClickListener listener;
    private boolean selectionMode;

    /**
     * The list is stored as given, not copied, and must not be null because getItemCount() calls
     * size() on it; appPref is kept for the "deviceAddress" lookup on every bind.
     */
    public NearbyDevicesAdapter(Context context, boolean selectionMode, List<BluetoothDeviceItem> devices, DeviceClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.selectionMode = selectionMode;
        appPref = AppPref.getInstance(context);
        this.devices = devices;
    }

    /**
     * The position is read when the click happens, not captured at bind time, so it stays correct
     * after inserts or removals; it can be RecyclerView.NO_POSITION (-1) if the row was removed
     * before the click was handled.
     */
    private void onItemClick(myViewHolder myviewholder, View view) {
        listener.onDeviceClick(myviewholder.getAdapterPosition());
    }

    private void onPairClick(myViewHolder myviewholder, View view) {
        listener.onPairUnpairClick(myviewholder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(final myViewHolder myviewholder, int position) {
        // Holders are recycled, so each bind sets the label, both visibilities and the type icon
        // afresh; skipping one of them would leave a value from whatever item the holder showed
        // before.
        BluetoothDeviceItem bluetoothDevice = devices.get(position);
        if (bluetoothDevice.isPaired()) {
            myviewholder.tvBluetoothPairUnpair.setText(context.getString(R.string.bluetoothUnpair));
        } else {
            myviewholder.tvBluetoothPairUnpair.setText(context.getString(R.string.bluetoothPair));
        }
        if (selectionMode) {
            myviewholder.rlBluetoothPairUnpair.setVisibility(View.GONE);
            myviewholder.ivSelected.setVisibility(View.VISIBLE);
            if (bluetoothDevice.isSelected()) {
                myviewholder.ivSelected.setImageResource(R.drawable.ic_selected);
            } else {
                myviewholder.ivSelected.setImageResource(R.drawable.ic_unselected);
            }
        } else {
            myviewholder.ivSelected.setVisibility(View.GONE);
            myviewholder.rlBluetoothPairUnpair.setVisibility(View.VISIBLE);
        }
        myviewholder.tvDeviceName.setText(bluetoothDevice.getDeviceName());
        myviewholder.tvDeviceAddress.setText(bluetoothDevice.getDeviceAddress());
        // major Bluetooth device class codes
        int type = bluetoothDevice.getDeviceType();
        // Both COMPUTER and NETWORKING get the computer icon. Values not matched here, such as
        // IMAGING or TOY, get the unknown icon, like UNCATEGORIZED.
        if (type == BluetoothClass.Device.Major.COMPUTER) {
            myviewholder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_computer_group_white));
        } else if (type == BluetoothClass.Device.Major.PHONE) {
            myviewholder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_phone_group_white));
        } else if (type != BluetoothClass.Device.Major.NETWORKING) {
            if (type != BluetoothClass.Device.Major.AUDIO_VIDEO) {
                if (type != BluetoothClass.Device.Major.PERIPHERAL) {
                    if (type == BluetoothClass.Device.Major.WEARABLE) {
                        myviewholder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_wearable_group_white));
                        // Only for wearable, health and audio/video devices, a paired device whose
                        // address differs from the saved "deviceAddress" preference gets the
                        // Connect label in place of Unpair. Example: a paired headset at an
                        // address other than the stored one shows Connect, the stored one keeps
                        // Unpair, and an unpaired one keeps Pair.
                        if (!appPref.getValue("deviceAddress", "").equals(bluetoothDevice.getDeviceAddress()) && bluetoothDevice.isPaired()) {
                            myviewholder.tvBluetoothPairUnpair.setText(context.getString(R.string.bluetoothConnect));
                        }
                    } else if (type == BluetoothClass.Device.Major.HEALTH) {
                        if (!appPref.getValue("deviceAddress", "").equals(bluetoothDevice.getDeviceAddress()) && bluetoothDevice.isPaired()) {
                            myviewholder.tvBluetoothPairUnpair.setText(context.getString(R.string.bluetoothConnect));
                        }
                        myviewholder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_health_group_white));
                    } else {
                        myviewholder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_unknown_white));
                    }
                } else {
                    myviewholder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_peripheral_group_white));
                }
            } else {
                myviewholder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_audio_video_group_white));
                if (!appPref.getValue("deviceAddress", "").equals(bluetoothDevice.getDeviceAddress()) && bluetoothDevice.isPaired()) {
                    myviewholder.tvBluetoothPairUnpair.setText(context.getString(R.string.bluetoothConnect));
                }
            }
        } else {
            myviewholder.ivDeviceType.setImageDrawable(context.getDrawable(R.drawable.ic_computer_group_white));
        }
        // Listeners are replaced on every bind, so a recycled holder never keeps a handler from an
        // older item; the row body reports onDeviceClick and the button area reports
        // onPairUnpairClick.
        myviewholder.itemView.setOnClickListener(v -> onItemClick(myviewholder, v));
        myviewholder.rlBluetoothPairUnpair.setOnClickListener(v -> onPairClick(myviewholder, v));
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing the
        // parent still lets the layout's root parameters apply.
        return new myViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nearby_devices, parent, false), listener);
    }

    /**
     * The six view fields stay null until ButterKnife.bind runs in the constructor, so every
     * holder handed to onBindViewHolder already has them filled.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivDeviceType)
        AppCompatImageView ivDeviceType;
        @BindView(R.id.ivSelected)
        AppCompatImageView ivSelected;
        @BindView(R.id.rlBluetoothPairUnpair)
        RelativeLayout rlBluetoothPairUnpair;
        @BindView(R.id.tvBluetoothPairUnpair)
        TextView tvBluetoothPairUnpair;
        @BindView(R.id.tvDeviceAddress)
        AppCompatTextView tvDeviceAddress;
        @BindView(R.id.tvDeviceName)
        AppCompatTextView tvDeviceName;
        DeviceClickListener listener;

        myViewHolder(View view, DeviceClickListener deviceClickListener) {
            super(view);
            listener = deviceClickListener;
            ButterKnife.bind(this, view);
        }
    }
}
