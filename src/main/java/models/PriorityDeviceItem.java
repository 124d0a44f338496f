/*
 * Immutable entry of the priority list. All three fields are final and set only by the
 * constructor, so an item never changes once built.
 */
package models;

/**
 * A bonded device in the auto-connect priority list.
 */
public class PriorityDeviceItem {
    private final String deviceName;
    private final String deviceAddress;
    /** Major Bluetooth device class, or null when the device reports none. */
    private final Integer deviceType;

    /**
     * The class is boxed so that callers can pass null. Code that unboxes getDeviceType must check
     * for null first.
     */
    public PriorityDeviceItem(String deviceName, String deviceAddress, Integer deviceType) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public Integer getDeviceType() {
        return deviceType;
    }
}
