/*
 * Redraws home-screen widgets from two sources: the device name stored per widget id in AppPref,
 * and the connected address stored under "deviceAddress". onUpdate checks each widget's Room rows
 * against that address and renders through updateWidget, which can also be called directly with a
 * known state. onReceive adds a redraw for a single widget id passed as an extra, and onDeleted
 * removes the rows of deleted widgets.
 */
package com.lorsaria.bluetoothpair.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.datalayers.BluetoothPairDatabase;
import com.lorsaria.bluetoothpair.datalayers.dao.DeviceDao;

import app.util.WidgetExtras;
import models.BluetoothDeviceItem;

/**
 * Home-screen widget showing one device picked in WidgetActivity: its name (saved under
 * "APP_TEXT" + widget id) and whether it is connected. The device's rows in the Room table carry
 * the widget id.
 */
public class BluetoothWidget extends AppWidgetProvider {
    private static final String NAME_PREF_PREFIX = "APP_TEXT";
    private static final int COLOR_CONNECTED = Color.parseColor("#2E7D32");
    private static final int COLOR_DISCONNECTED = Color.parseColor("#757575");

    /** Draws the widget with the saved device name and the given connection state. */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId, boolean connected) {
        // A widget id with no saved name draws an empty name.
        String name = AppPref.getInstance(context).getValue(NAME_PREF_PREFIX + widgetId, "");
        int color = connected ? COLOR_CONNECTED : COLOR_DISCONNECTED;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bluetooth_widget);
        views.setTextViewText(R.id.tvWidgetDeviceName, name);
        views.setTextViewText(R.id.tvWidgetStatus, connected ? "Connected" : "Not connected");
        views.setTextColor(R.id.tvWidgetStatus, color);
        // setColorFilter is invoked by name on the image view, tinting the icon with the same
        // colour as the status text.
        views.setInt(R.id.ivWidgetIcon, "setColorFilter", color);
        // Replaces the widget's whole view, so every field must be set on each call.
        appWidgetManager.updateAppWidget(widgetId, views);
    }

    /**
     * A widget's device counts as connected when its address is the one BluetoothReceiver saved
     * under "deviceAddress" on the last connect (cleared on disconnect).
     */
    private static boolean isConnected(Context context, DeviceDao deviceDao, int widgetId) {
        String connectedAddress = AppPref.getInstance(context).getValue("deviceAddress", "");
        // With no saved address no lookup is made. After a disconnect clears the address, for
        // example, every widget reads as not connected.
        if (TextUtils.isEmpty(connectedAddress)) {
            return false;
        }
        // A widget may have several rows, and one matching address is enough.
        for (BluetoothDeviceItem item : deviceDao.getDataFromWidgetId(widgetId)) {
            if (connectedAddress.equals(item.getDeviceAddress())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One DAO is fetched and shared by every id in the batch.
        DeviceDao deviceDao = BluetoothPairDatabase.getInstance(context).deviceDao();
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId, isConnected(context, deviceDao, widgetId));
        }
    }

    /** Also redraws the one widget named by WidgetActivity's explicit broadcast. */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass still dispatches the standard widget broadcasts to onUpdate and
        // onDeleted, and the extra check below then runs for every intent.
        super.onReceive(context, intent);
        // Intents without the extra yield INVALID_APPWIDGET_ID and are ignored here.
        int widgetId = intent.getIntExtra(WidgetExtras.WIDGET_ID_EXTRA, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            onUpdate(context, AppWidgetManager.getInstance(context), new int[]{widgetId});
        }
    }

    /** Forgets the device rows of removed widgets. */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        DeviceDao deviceDao = BluetoothPairDatabase.getInstance(context).deviceDao();
        for (int widgetId : appWidgetIds) {
            // Each removed id's device rows are deleted from the Room table.
            deviceDao.deleteWidgetId(widgetId);
        }
    }
}
