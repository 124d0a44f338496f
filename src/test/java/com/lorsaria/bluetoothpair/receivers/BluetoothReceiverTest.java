/*
 * Sends Bluetooth connection, adapter-state and battery broadcasts through the manifest-registered
 * receiver. It then checks four effects: the device preferences, the home-screen widget status
 * text, the battery notification, and the foreground service start. Setup grants Bluetooth
 * permissions, creates a fake named device and a real widget id, and stores a database row linking
 * that address to that widget. This row is how the receiver finds which widget to redraw. Every
 * broadcast is followed by a main-looper idle so the receiver's work has finished before anything
 * is read.
 */
package com.lorsaria.bluetoothpair.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.activities.BluetoothConnectActivity;
import com.lorsaria.bluetoothpair.activities.SplashActivity;
import com.lorsaria.bluetoothpair.datalayers.BluetoothPairDatabase;
import com.lorsaria.bluetoothpair.datalayers.DeviceDaoTest;
import com.lorsaria.bluetoothpair.services.ForegroundService;
import com.lorsaria.bluetoothpair.widget.BluetoothWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** Connection events through the manifest's BluetoothReceiver, and the battery notification. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiverTest {
    /**
     * The fake device and the stored widget row share this address, which is what links a
     * broadcast for the device to the widget.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private BluetoothDevice device;
    private int widgetId;

    @Before
    public void setUp() {
        // Grants the runtime Bluetooth permissions so the receiver's device calls, such as reading
        // the name, are not refused.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(device).setName("Buds");
        // Creates a widget with the app's provider and layout, and returns the id the row below is
        // stored under.
        widgetId = shadowOf(manager).createWidget(BluetoothWidget.class, R.layout.bluetooth_widget);
        BluetoothPairDatabase.getInstance(app).deviceDao().insert(DeviceDaoTest.widgetRow(ADDRESS, widgetId));
    }

    @After
    public void tearDown() {
        // Closes the database singleton so the next test's setup inserts into a fresh instance.
        DeviceDaoTest.forgetDatabase();
    }

    /**
     * The broadcast is queued on the main looper, so the idle is what actually runs the receiver
     * and anything it posts.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void batteryLevel(int level) {
        // The action and extra key are given as literal strings, in the form the receiver must
        // match.
        broadcast(new Intent("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra("android.bluetooth.device.extra.BATTERY_LEVEL", level));
    }

    private String widgetStatus() {
        // Reads the status text from the views the widget currently shows, so it reflects the
        // latest update the receiver pushed.
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.tvWidgetStatus)).getText().toString();
    }

    private View batteryView() {
        // The battery notification uses id 0; its expanded RemoteViews are inflated into a
        // throwaway parent so the views can be inspected and clicked.
        Notification notification = shadowOf(notifications).getNotification(0);
        return notification.bigContentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void connectAndDisconnectUpdatePrefsWidgetsNotificationAndService() {
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        assertEquals("Buds", AppPref.getInstance(app).getValue("deviceName", ""));
        assertEquals(ADDRESS, AppPref.getInstance(app).getValue("deviceAddress", ""));
        assertEquals("Connected", widgetStatus());
        assertEquals("Buds", ((TextView) batteryView().findViewById(R.id.tvDeviceName)).getText().toString());
        // No battery level has arrived yet on connect, so the percentage view stays hidden.
        assertEquals(View.GONE, batteryView().findViewById(R.id.tvPercentage).getVisibility());

        broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Disconnect clears the stored address to an empty string and resets the percentage to -1,
        // which differ from the fallbacks used here.
        assertEquals("", AppPref.getInstance(app).getValue("deviceAddress", "x"));
        assertEquals(-1, AppPref.getInstance(app).getValue("percentage", 0));
        assertEquals("Not connected", widgetStatus());
        assertEquals(0, shadowOf(notifications).size());
        // A disconnect also starts the foreground service, alongside cancelling the notification.
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void adapterOffMarksEveryWidgetDisconnected() {
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // The event names no device: every stored widget is redrawn.
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals("Not connected", widgetStatus());
        assertEquals("", AppPref.getInstance(app).getValue("deviceName", "x"));
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void batteryMinusOneRefreshesWidgetsButNotTheNotification() {
        // A level of -1 still redraws the widget as connected and is stored as-is, but posts no
        // battery notification.
        batteryLevel(-1);
        assertEquals("Connected", widgetStatus());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(-1, AppPref.getInstance(app).getValue("percentage", 0));
    }

    @Test
    public void batteryNotificationShowsTheLevelAndItsButtonsOpenTheAppAndDisconnect() {
        // The adapter is marked enabled before the level arrives, and the disconnect button's flow
        // later asks to turn this adapter off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        batteryLevel(80);
        assertEquals(80, AppPref.getInstance(app).getValue("percentage", 0));
        View view = batteryView();
        assertEquals("80%", ((TextView) view.findViewById(R.id.tvPercentage)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivBatteryIcon).getVisibility());

        // The info area's pending intent opens the splash screen.
        view.findViewById(R.id.rlInfo).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.rlDisConnect).performClick();
        Intent disconnect = shadowOf(app).getNextStartedActivity();
        assertEquals(BluetoothConnectActivity.class.getName(), disconnect.getComponent().getClassName());
        // Only `create` is run, because the activity requests the adapter disable and finishes
        // during creation.
        BluetoothConnectActivity activity = Robolectric.buildActivity(BluetoothConnectActivity.class, disconnect).create().get();
        assertEquals("android.bluetooth.adapter.action.REQUEST_DISABLE", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
