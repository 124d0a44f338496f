/*
 * Shows an ordered list of PriorityDeviceItem rows that the user can reorder. Touching a row's
 * handle passes that row's holder to OnStartDragListener. Each move step that reaches onItemMove
 * rotates the shared list in place, tells RecyclerView about the move and hands the whole list to
 * PriorityOrderListener. The list is held by reference, so the caller and the adapter always see
 * the same order.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.bluetoothpair.R;

import java.util.Collections;
import java.util.List;

import adapters.DeviceListAdapter;
import interfaces.OnStartDragListener;
import interfaces.PriorityOrderListener;
import models.PriorityDeviceItem;

/**
 * Rows of the priority list: type icon, name and a drag handle. Touching the handle starts a drag;
 * a move reorders the list in place and reports the new order.
 */
public class PriorityDevicesAdapter extends RecyclerView.Adapter<PriorityDevicesAdapter.ViewHolder> {
    private final Context context;
    /**
     * This is the caller's list, kept by reference; onItemMove reorders this same list.
     */
    private final List<PriorityDeviceItem> devices;
    private final OnStartDragListener dragListener;
    private final PriorityOrderListener orderListener;

    public PriorityDevicesAdapter(Context context, List<PriorityDeviceItem> devices,
                                  OnStartDragListener dragListener, PriorityOrderListener orderListener) {
        this.context = context;
        this.devices = devices;
        this.dragListener = dragListener;
        this.orderListener = orderListener;
    }

    /**
     * Moves the row at from to to, shifting the rows between, e.g. [A,B,C] moving 0 to 2 gives
     * [B,C,A]. Out-of-range positions are ignored.
     */
    public void onItemMove(int from, int to) {
        // from == to is also a no-op, so no move is announced and the listener is not called.
        if (from < 0 || to < 0 || from >= devices.size() || to >= devices.size() || from == to) {
            return;
        }
        // Adjacent swaps shift the whole block between the two positions instead of swapping only
        // the ends; e.g. [A,B,C] moving 2 to 0 swaps (2,1) giving [A,C,B], then (1,0) giving
        // [C,A,B].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(devices, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(devices, i, i - 1);
            }
        }
        // The list is already in its new order here, so the move RecyclerView shows and the list
        // the listener gets agree.
        notifyItemMoved(from, to);
        // The listener gets the adapter's own list, not a copy, after every single step of a move.
        orderListener.onOrderChanged(devices);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_priority_device, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PriorityDeviceItem item = devices.get(position);
        holder.tvDeviceName.setText(item.getDeviceName());
        // getDeviceType is boxed and may be null; 0 matches none of typeIcon's listed classes, so
        // a missing type gets the unknown icon.
        Integer type = item.getDeviceType();
        holder.ivDeviceType.setImageResource(DeviceListAdapter.typeIcon(type == null ? 0 : type));
        // The touch listener is replaced on each bind, so a recycled view always reports the
        // holder it now shows.
        holder.ivDragHandle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragListener.onStartDrag(holder);
            }
            // Returning false leaves the event unconsumed, so the handle's other touch handling
            // still runs.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivDeviceType;
        final TextView tvDeviceName;
        final ImageView ivDragHandle;

        ViewHolder(View view) {
            super(view);
            ivDeviceType = view.findViewById(R.id.ivDeviceType);
            tvDeviceName = view.findViewById(R.id.tvDeviceName);
            ivDragHandle = view.findViewById(R.id.ivDragHandle);
        }
    }
}
