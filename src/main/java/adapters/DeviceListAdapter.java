/*
 * Binds BluetoothDeviceItem rows for a device picker and maps a Bluetooth major device class to an
 * icon through the static typeIcon, which PriorityDevicesAdapter also uses. Each bind sets the
 * name, address and icon, and installs click and long-click listeners. Those listeners read the
 * row's position at the moment of the tap, not at bind time. The list is read on every bind and
 * count, so changes to it show only after the matching notify call on the adapter.
 */
package adapters;

import android.bluetooth.BluetoothClass;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.bluetoothpair.R;

import java.util.List;

import interfaces.DeviceClickListener;
import models.BluetoothDeviceItem;

/**
 * Picker list of devices (widget and tile set-up): type icon, name and address per row. A tap
 * reports onDeviceClick and a long press onDeviceLongClick, with the row's current position.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    private final Context context;
    private final List<BluetoothDeviceItem> devices;
    private final DeviceClickListener listener;

    /** The list is kept by reference, so positions reported to the listener index it. */
    public DeviceListAdapter(Context context, List<BluetoothDeviceItem> devices, DeviceClickListener listener) {
        this.context = context;
        this.devices = devices;
        this.listener = listener;
    }

    /** Icon for a major Bluetooth device class. */
    public static int typeIcon(int majorClass) {
        // Computer and networking share one icon; any class not listed here, including the 0
        // passed for a missing type, gets ic_unknown_blue.
        switch (majorClass) {
            case BluetoothClass.Device.Major.COMPUTER:
            case BluetoothClass.Device.Major.NETWORKING:
                return R.drawable.ic_computer_group_blue;
            case BluetoothClass.Device.Major.PHONE:
                return R.drawable.ic_phone_group_blue;
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return R.drawable.ic_audio_video_group_blue;
            case BluetoothClass.Device.Major.PERIPHERAL:
                return R.drawable.ic_peripheral_group_blue;
            case BluetoothClass.Device.Major.WEARABLE:
                return R.drawable.ic_wearable_group_blue;
            case BluetoothClass.Device.Major.HEALTH:
                return R.drawable.ic_health_group_blue;
            default:
                return R.drawable.ic_unknown_blue;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_device_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BluetoothDeviceItem item = devices.get(position);
        holder.tvDeviceName.setText(item.getDeviceName());
        holder.tvDeviceAddress.setText(item.getDeviceAddress());
        holder.ivDeviceType.setImageResource(typeIcon(item.getDeviceType()));
        // The position is read at click time, so a row moved since binding reports its new index;
        // it is NO_POSITION (-1) when the row is no longer bound to this adapter.
        holder.itemView.setOnClickListener(v -> listener.onDeviceClick(holder.getBindingAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onDeviceLongClick(holder.getBindingAdapterPosition());
            // Returning true consumes the long press, so a plain click is not also delivered for
            // it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called with it.
        return devices == null ? 0 : devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivDeviceType;
        final TextView tvDeviceName;
        final TextView tvDeviceAddress;

        ViewHolder(View view) {
            super(view);
            ivDeviceType = view.findViewById(R.id.ivDeviceType);
            tvDeviceName = view.findViewById(R.id.tvDeviceName);
            tvDeviceAddress = view.findViewById(R.id.tvDeviceAddress);
        }
    }
}
