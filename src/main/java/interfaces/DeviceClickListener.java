/*
 * Row callbacks in which only plain clicks must be handled. The button and long-press events
 * default to doing nothing.
 */
package interfaces;

/**
 * Row events of the device lists. Positions index the list the adapter was given.
 */
public interface DeviceClickListener {
    void onDeviceClick(int position);

    /** The row's pair/unpair (or connect) button. */
    default void onPairUnpairClick(int position) {
    }

    default void onDeviceLongClick(int position) {
    }
}
