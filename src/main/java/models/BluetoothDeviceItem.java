/*
 * Plain data holder shared by screens and storage. The two constructors differ only in parameter
 * types (boolean then int, against int then long), so each fills a different subset of fields and
 * leaves the others at zero or false. Several getters are aliases over the same field (name,
 * address, bond flag, class), so one setter changes what every alias returns. Sorting through
 * compareTo uses the name alone.
 */
package models;

import java.io.Serializable;

/**
 * One Bluetooth device as listed on screen and stored in the BluetoothDevicesModel table (widget
 * rows) or the trusted-device table. Items sort by name, ignoring case.
 */
public class BluetoothDeviceItem implements Serializable, Comparable<BluetoothDeviceItem> {
    /**
     * The fixed UID lets stored objects still deserialize after compatible field changes, since
     * Java would otherwise derive a new UID from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /** Primary key of the widget row; 0 lets the database choose it. */
    public int pairId;
    public int id;
    /**
     * Selection mark of the priority picker. A public field, so Kotlin's {@code item.isSelected}
     * reads this boolean rather than the int column accessors below.
     */
    public boolean isSelected;
    private int widgetId;
    private String deviceName;
    private String deviceAddress;
    private int type;
    private boolean isPaired;
    /** Major Bluetooth device class, e.g. 1024 for audio/video. */
    private int deviceType;
    private long deviceTime;
    private boolean isPairingProcessRunning;

    public BluetoothDeviceItem() {
    }

    /** A listed device: name, address, whether it is bonded and its major device class. */
    public BluetoothDeviceItem(String deviceName, String deviceAddress, boolean isPaired, int deviceType) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.isPaired = isPaired;
        this.deviceType = deviceType;
    }

    /** A trusted device: name, address, major device class and the time it was trusted (ms). */
    public BluetoothDeviceItem(String deviceName, String deviceAddress, int deviceType, long deviceTime) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.deviceType = deviceType;
        this.deviceTime = deviceTime;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Alias of getDeviceName, over the same field.
     */
    public String getName() {
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    /**
     * Alias of getDeviceAddress, over the same field.
     */
    public String getAddress() {
        return deviceAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPaired() {
        return isPaired;
    }

    public void setPaired(boolean paired) {
        isPaired = paired;
    }

    /**
     * Alias of isPaired, over the same field.
     */
    public boolean isBonded() {
        return isPaired;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * getDeviceClass and getMajorDeviceClass both read deviceType, so setDeviceType changes all
     * three getters.
     */
    public int getDeviceClass() {
        return deviceType;
    }

    public int getMajorDeviceClass() {
        return deviceType;
    }

    public long getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /** The selection as the database column stores it: 1 selected, 0 not. */
    public int getIsSelected() {
        return isSelected ? 1 : 0;
    }

    /**
     * Any nonzero value counts as selected, so storing 2 reads back through getIsSelected as 1.
     */
    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected != 0;
    }

    public boolean isPairingProcessRunning() {
        return isPairingProcessRunning;
    }

    public void setPairingProcessRunning(boolean pairingProcessRunning) {
        isPairingProcessRunning = pairingProcessRunning;
    }

    /** Orders by name, case-insensitively; a missing name sorts as empty. */
    @Override
    public int compareTo(BluetoothDeviceItem other) {
        // Null names become empty strings, so unnamed devices compare equal to each other and sort
        // before every named one. For example "alpha" comes before "Beta" because case is ignored.
        String a = deviceName == null ? "" : deviceName;
        String b = other.deviceName == null ? "" : other.deviceName;
        return a.compareToIgnoreCase(b);
    }
}
