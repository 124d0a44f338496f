/*
 * ItemTouchHelper callback that allows vertical moves only. It forwards each step to
 * PriorityDevicesAdapter.onItemMove with the source and target positions.
 */
package helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PriorityDevicesAdapter;

/**
 * Drag up and down only, started from the row's handle (no long-press drag, no swipe). Each move
 * is handed to the adapter, which reorders its list and reports the new order.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final PriorityDevicesAdapter adapter;

    public ItemTouchCallback(PriorityDevicesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero swipe flags mean rows can never be swiped away.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Called once per slot crossed, so dragging a row past three others produces three
        // adjacent moves, not one jump.
        adapter.onItemMove(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
        // dragged view from its new position.
        return true;
    }

    /**
     * Required by the abstract class; there is nothing to do, because no swipe direction is
     * allowed.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drag must be started explicitly through ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
