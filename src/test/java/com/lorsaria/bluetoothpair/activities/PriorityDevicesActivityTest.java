/*
 * Seeds the "sortedList" preference with JSON arrays of addresses and bonds three fake devices. It
 * checks that PriorityDevicesActivity shows only bonded devices in the saved order and rewrites
 * the preference without unknown addresses. It also checks that add opens the picker, and that
 * dragging a row by its handle saves the new order. The drag is replayed as raw touch events, so
 * the list's own touch handling decides the move.
 */
package com.lorsaria.bluetoothpair.activities;

import static com.lorsaria.bluetoothpair.BondedDevices.bond;
import static com.lorsaria.bluetoothpair.BondedDevices.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothClass;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.storage.AppPref;
import com.lorsaria.bluetoothpair.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved priority order, drag to reorder, and add. */
@RunWith(RobolectricTestRunner.class)
public class PriorityDevicesActivityTest {
    private static final String A = "00:11:22:33:44:0A", B = "00:11:22:33:44:0B", C = "00:11:22:33:44:0C";
    private AppPref pref;

    @Before
    public void bondThree() {
        int phone = BluetoothClass.Device.PHONE_SMART;
        bond(device("A", A, phone), device("B", B, phone), device("C", C, BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES));
        pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
    }

    private static PriorityDevicesActivity open() {
        return Robolectric.buildActivity(PriorityDevicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PriorityDevicesActivity.class)).setup().get();
    }

    private static String name(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tvDeviceName)).getText().toString();
    }

    @Test
    public void showsTheSavedOrderOfBondedDevicesAndAddOpensThePicker() {
        pref.setValue("sortedList", "[\"" + C + "\",\"00:11:22:33:44:FF\",\"" + A + "\"]");
        PriorityDevicesActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rvPriorityDevices);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("C", name(list, 0));
        assertEquals("A", name(list, 1));
        // The unbonded address is removed from the saved preference already on open, not only
        // hidden from the list.
        assertEquals("[\"" + C + "\",\"" + A + "\"]", pref.getValue("sortedList", ""));

        activity.findViewById(R.id.tvAddDevice).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PairedDevicesActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("isFromPrioritiseDevice", false));
    }

    /**
     * Builds an event whose down time and event time are both now, feeds it to the list, recycles
     * it, and idles so work posted by the touch runs before the next event.
     */
    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggingARowByItsHandleSavesTheNewOrder() {
        pref.setValue("sortedList", "[\"" + A + "\",\"" + B + "\",\"" + C + "\"]");
        RecyclerView list = open().findViewById(R.id.rvPriorityDevices);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View handle = first.findViewById(R.id.ivDragHandle);
        // Coordinates are relative to the RecyclerView: the row's offset plus the handle's offset
        // plus half its size gives the handle's centre.
        float x = first.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a quarter row each carry the finger 1.5 rows down, past the middle of the
        // second row, so A swaps with B while C stays third.
        for (int step = 1; step <= 6; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() / 4f);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + 1.5f * first.getHeight());

        assertEquals("[\"" + B + "\",\"" + A + "\",\"" + C + "\"]", pref.getValue("sortedList", ""));
        // Reopening reads the saved order back, with B now first.
        assertEquals("B", name(open().findViewById(R.id.rvPriorityDevices), 0));
    }
}
