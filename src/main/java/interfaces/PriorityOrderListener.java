/*
 * Declares the callback through which a reorderable priority list reports its rows after a drag.
 */
package interfaces;

import java.util.List;

import models.PriorityDeviceItem;

/**
 * Told the whole list, in its new order, after a row was moved.
 */
public interface PriorityOrderListener {
    void onOrderChanged(List<PriorityDeviceItem> list);
}
