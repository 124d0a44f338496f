/*
 * Checks BluetoothWidget and its configure screen, WidgetActivity, under Robolectric, with widgets
 * created through the shadow AppWidgetManager. Configuring sends ACTION_APPWIDGET_CONFIGURE with a
 * widget id. Clicking the bonded device's row must return RESULT_OK with that id, store the name
 * in AppPref under "APP_TEXT" plus the id, store a DeviceDao row for the id and redraw the widget.
 * An ACTION_APPWIDGET_DELETED broadcast must remove only that widget's rows, and refusing to
 * enable Bluetooth must cancel configuration. Each test ends with DeviceDaoTest.forgetDatabase.
 */
package com.lorsaria.bluetoothpair.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;
import com.lorsaria.bluetoothpair.activities.WidgetActivity;
import com.lorsaria.bluetoothpair.datalayers.BluetoothPairDatabase;
import com.lorsaria.bluetoothpair.datalayers.DeviceDaoTest;
import com.lorsaria.bluetoothpair.datalayers.dao.DeviceDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

/** The widget's configure screen and its provider, reached through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager creates widgets directly and keeps the views each
     * widget was last drawn with.
     */
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    @After
    public void tearDown() {
        DeviceDaoTest.forgetDatabase();
    }

    @Test
    public void pickingABondedDeviceConfiguresTheWidget() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Buds");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        // createWidget instantiates BluetoothWidget, draws bluetooth_widget for a new id and
        // returns that id.
        int widgetId = shadowOf(manager).createWidget(BluetoothWidget.class, R.layout.bluetooth_widget);

        // A host sends this intent to open the configure screen for this widget id.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetActivity activity = Robolectric.buildActivity(WidgetActivity.class, configure).setup().get();
        // Laid out so the list creates its row; the single bonded device is row 0.
        activity.findViewById(R.id.rvBluetoothDevices).layout(0, 0, 480, 800);
        ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rvBluetoothDevices)).getChildAt(0).performClick();
        // Lets the broadcast sent by the activity reach the provider, which redraws the widget
        // before the view check below.
        shadowOf(Looper.getMainLooper()).idle();

        // RESULT_OK with EXTRA_APPWIDGET_ID is what a widget host needs to keep the new widget; a
        // canceled result makes it drop the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
        assertEquals("Buds", AppPref.getInstance(app).getValue("APP_TEXT" + widgetId, ""));
        DeviceDao dao = BluetoothPairDatabase.getInstance(app).deviceDao();
        assertEquals("00:11:22:33:44:55", dao.getDataFromWidgetId(widgetId).get(0).getDeviceAddress());
        // The name is saved after the first draw: it shows only once the activity's broadcast redrew the widget.
        TextView name = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.tvWidgetDeviceName);
        assertEquals("Buds", name.getText().toString());
    }

    @Test
    public void deletingOneWidgetKeepsAnothersRows() {
        int[] ids = shadowOf(manager).createWidgets(BluetoothWidget.class, R.layout.bluetooth_widget, 2);
        DeviceDao dao = BluetoothPairDatabase.getInstance(app).deviceDao();
        // Worked case: ids[0] gets rows AA and BB and ids[1] gets AA, so the same address sits
        // under both widgets. After ids[0] is deleted, it must have 0 rows and ids[1] must keep 1,
        // so rows are removed by widget id, not by address.
        dao.insert(DeviceDaoTest.widgetRow("AA", ids[0]));
        dao.insert(DeviceDaoTest.widgetRow("BB", ids[0]));
        dao.insert(DeviceDaoTest.widgetRow("AA", ids[1]));

        // The explicit component sends the broadcast only to BluetoothWidget. AppWidgetProvider
        // hands ACTION_APPWIDGET_DELETED with its single id to onDeleted.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, BluetoothWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, dao.getDataFromWidgetId(ids[0]).size());
        assertEquals(1, dao.getDataFromWidgetId(ids[1]).size());
    }

    @Test
    public void decliningToTurnOnBluetoothClosesTheConfigureScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        int widgetId = shadowOf(manager).createWidget(BluetoothWidget.class, R.layout.bluetooth_widget);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetActivity activity = Robolectric.buildActivity(WidgetActivity.class, configure).setup().get();
        // With Bluetooth off, setup alone starts the enable request for a result.
        ShadowActivity.IntentForResult enable = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());

        // Canceling that request must finish the screen with RESULT_CANCELED, so the host discards
        // the widget.
        shadowOf(activity).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
