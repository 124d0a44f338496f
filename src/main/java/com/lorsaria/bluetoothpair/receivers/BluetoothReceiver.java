/*
 * Reacts to four Bluetooth broadcasts: a device link coming up, a battery level change, a device
 * link going down, and the adapter changing state. Each branch records the current device name,
 * address and battery percentage in AppPref, then asks BluetoothWidget to redraw every widget
 * whose DeviceDao row matches that device. When a device is connected or reports a battery level,
 * ForegroundService is stopped and a battery notification is shown. When a device is disconnected
 * or the adapter turns off, the notification is cancelled, ForegroundService is started, and
 * auto-connect may be begun.
 */
package com.lorsaria.bluetoothpair.receivers;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.datalayers.BluetoothPairDatabase;
import com.lorsaria.bluetoothpair.datalayers.dao.DeviceDao;
import com.lorsaria.bluetoothpair.services.ForegroundService;
import com.lorsaria.bluetoothpair.widget.BluetoothWidget;

import java.util.List;

import models.BluetoothDeviceItem;

public class BluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The DAO maps a device address to the widget rows bound to it; a device may have several
        // widgets, so each branch loops over the whole list.
        final DeviceDao deviceDao = BluetoothPairDatabase.getInstance(context).deviceDao();
        String action = intent.getAction();

        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {

            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String id = bluetoothDevice.getAddress();
            String name = bluetoothDevice.getName();
            AppPref.getInstance(context).setValue("deviceName", name);
            AppPref.getInstance(context).setValue("deviceAddress", bluetoothDevice.getAddress());
            AppPref.getInstance(context).getValue(bluetoothDevice.getAddress(), -1);

            final List<BluetoothDeviceItem> deviceItems = deviceDao.getDataFromDeviceId(id);
            if (!deviceItems.isEmpty()) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

                for (BluetoothDeviceItem deviceItem : deviceItems) {
                    int widgetId = deviceItem.getWidgetId();
                    BluetoothWidget.updateWidget(context, appWidgetManager, widgetId, true);
                }
            }

            if (AppUtils.isServiceRunning(context, ForegroundService.class)) {
                Intent serviceIntent = new Intent(context, ForegroundService.class);
                context.stopService(serviceIntent);
            }
            // -1 is passed because a new connection carries no battery level yet; a later
            // BATTERY_LEVEL_CHANGED broadcast supplies the real value.
            AppUtils.showBatteryNotification(context, name, -1);

        } else if (action.equals("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED")) {

            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Both stay empty when the broadcast has no device extra. The DAO is then queried with
            // an empty id, and the empty name is what gets saved.
            String id = "";
            String deviceName = "";
            if (bluetoothDevice != null) {

                id = bluetoothDevice.getAddress();

                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    // The name is read only when BLUETOOTH_CONNECT is granted; otherwise the
                    // stored name is the empty string.
                    deviceName = bluetoothDevice.getName();
                }
            }
            // A missing extra reads as 0. The value -1, which the disconnect and adapter-off paths
            // also store, means no level is known, so the notification update below is skipped for
            // it.
            int batteryLevel = intent.getIntExtra("android.bluetooth.device.extra.BATTERY_LEVEL", 0);
            AppPref.getInstance(context).setValue("percentage", batteryLevel);
            AppPref.getInstance(context).setValue("deviceName", deviceName);
            AppPref.getInstance(context).setValue("deviceAddress", id);
            if (batteryLevel != -1) {
                if (AppUtils.isServiceRunning(context, ForegroundService.class)) {
                    Intent serviceIntent = new Intent(context, ForegroundService.class);
                    context.stopService(serviceIntent);
                }
                AppUtils.showBatteryNotification(context, deviceName, batteryLevel);

            }
            final List<BluetoothDeviceItem> deviceItems = deviceDao.getDataFromDeviceId(id);
            if (!deviceItems.isEmpty()) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

                for (BluetoothDeviceItem deviceItem : deviceItems) {
                    int widgetId = deviceItem.getWidgetId();
                    BluetoothWidget.updateWidget(context, appWidgetManager, widgetId, true);
                }
            }

        }
        // Bluetooth is disconnected
        else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String id = bluetoothDevice.getAddress();
            final List<BluetoothDeviceItem> deviceItems = deviceDao.getDataFromDeviceId(id);
            // Storing -1 with empty name and address marks that no device is connected. Readers of
            // these preferences see the same values after the adapter turns off.
            int batteryLevel = -1;
            AppPref.getInstance(context).setValue("percentage", batteryLevel);
            AppPref.getInstance(context).setValue("deviceName", "");
            AppPref.getInstance(context).setValue("deviceAddress", "");
            if (!deviceItems.isEmpty()) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
                for (BluetoothDeviceItem deviceItem : deviceItems) {
                    int widgetId = deviceItem.getWidgetId();
                    BluetoothWidget.updateWidget(context, appWidgetManager, widgetId, false);
                }
            }
            AppUtils.cancelNotification(context);

            // ForegroundService takes over from the battery notification only when it is not
            // already running, so repeated disconnects do not start it twice.
            if (!AppUtils.isServiceRunning(context, ForegroundService.class)) {

                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                // All three conditions must hold to stop here: the adapter is off, the API level
                // is at least S, and BLUETOOTH_CONNECT is not granted. Any one of them failing
                // lets the service start.
                if (!mBluetoothAdapter.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                Intent serviceIntent = new Intent(context, ForegroundService.class);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // From API 26 on, a service started from the background must be started with
                    // startForegroundService.
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
                if (AppPref.getInstance(context).getValue("autoConnect", false)) {
                    // The service is created asynchronously after the start call, so getService
                    // may still return null here. In that case the auto-connect steps are skipped
                    // for this broadcast.
                    if (ForegroundService.Companion.getService() != null) {
                        ForegroundService.Companion.getService().showAutoConnectNotification();
                        ForegroundService.Companion.getService().startAutoConnect();
                    }
                }
            }


        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

            if (state == BluetoothAdapter.STATE_OFF) {
                int batteryLevel = -1;
                AppPref.getInstance(context).setValue("percentage", batteryLevel);
                AppPref.getInstance(context).setValue("deviceName", "");
                AppPref.getInstance(context).setValue("deviceAddress", "");

                // Turning the adapter off drops every link, so all stored widget rows are redrawn
                // as disconnected, not just those of one address.
                final List<BluetoothDeviceItem> deviceItems = deviceDao.getAll();
                if (!deviceItems.isEmpty()) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

                    for (BluetoothDeviceItem deviceItem : deviceItems) {
                        int widgetId = deviceItem.getWidgetId();
                        BluetoothWidget.updateWidget(context, appWidgetManager, widgetId, false);
                    }
                }
                AppUtils.cancelNotification(context);
                if (!AppUtils.isServiceRunning(context, ForegroundService.class)) {
                    Intent serviceIntent = new Intent(context, ForegroundService.class);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        context.startForegroundService(serviceIntent);
                    } else {
                        context.startService(serviceIntent);
                    }
                    if (AppPref.getInstance(context).getValue("autoConnect", false)) {
                        if (ForegroundService.Companion.getService() != null) {
                            ForegroundService.Companion.getService().showAutoConnectNotification();
                            ForegroundService.Companion.getService().startAutoConnect();
                        }
                    }


                }
            }

        }


    }

}
