/*
 * Declares the storage operations for BluetoothDeviceItem records: reading all rows or rows
 * filtered by isSelected, widgetId or deviceAddress, writing single items, and bulk deletion by
 * widgetId or deviceAddress.
 */
package com.lorsaria.bluetoothpair.datalayers.dao;

import java.util.List;

import models.BluetoothDeviceItem;

public interface DeviceDao {

    List<BluetoothDeviceItem> getAll();

    List<BluetoothDeviceItem> getData(int isSelected);

    void insert(BluetoothDeviceItem bluetoothDevicesModel);

    void update(BluetoothDeviceItem bluetoothDevicesModel);

    void delete(BluetoothDeviceItem bluetoothDevicesModel);

    void deleteWidgetId(int widgetId);

    List<BluetoothDeviceItem> getDataFromWidgetId(int widgetId);

    List<BluetoothDeviceItem> getDataFromDeviceId(String deviceAddress);

    void deleteDeviceAddress(String deviceAddress);

}
