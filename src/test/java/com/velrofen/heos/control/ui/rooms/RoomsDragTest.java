package com.velrofen.heos.control.ui.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.devices.AiosDeviceManager;

/** Rooms: a room held and dropped on another joins it in one group, a room held in a group and dropped on another leaves its group (a class of its own: the stand-in keeps the groups it forms for the rest of the JVM). */
@RunWith(RobolectricTestRunner.class)
public class RoomsDragTest {

    @Test
    public void draggingARoomOntoAnotherGroupsThem() throws Exception {
        View root = RoomsViewTest.openRooms();
        RoomsViewTest.drag(root, "Kitchen", "Living Room");
        // the soundbar takes surround speakers: asked whether Kitchen is to be its surrounds, No groups them
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        AppStart.idle(1000);

        assertEquals(2, ((ViewGroup) root.findViewById(R.id.scroll)).getChildCount());
        assertTrue(AiosDeviceManager.getDevice(102).isZoneLeaderOf(AiosDeviceManager.getDevice(101)));

        // Kitchen held in the group and carried onto Cinema (which moves down as Kitchen leaves the group): it joins
        // Cinema, and Living Room is a room of its own again
        View kitchen = AppStart.shown(RoomsViewTest.row(root, "Kitchen").findViewById(R.id.names), "Kitchen");
        int[] at = new int[2];
        kitchen.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + kitchen.getWidth() / 2f, at[1] + kitchen.getHeight() / 2f, 0));
        AppStart.idle(1000); // a long press
        for (int move = 0; move < 2; move++) {
            RoomsViewTest.touch(root, MotionEvent.ACTION_MOVE, "Cinema");
            AppStart.idle(100);
        }
        RoomsViewTest.touch(root, MotionEvent.ACTION_UP, "Cinema");
        AppStart.waitUntil(2000, () -> AiosDeviceManager.getDevice(103).isZoneLeaderOf(AiosDeviceManager.getDevice(101)));
        assertTrue(AiosDeviceManager.getDevice(103).isZoneLeaderOf(AiosDeviceManager.getDevice(101)));
        assertFalse(AiosDeviceManager.getDevice(102).isZoned());
    }
}
