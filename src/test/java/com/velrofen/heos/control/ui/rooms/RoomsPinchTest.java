package com.velrofen.heos.control.ui.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.AiosDeviceManager;

/** Rooms: pinching the list groups every room into the current one, spreading it ungroups them (a class of its own: the stand-in keeps the groups it forms for the rest of the JVM). */
@RunWith(RobolectricTestRunner.class)
public class RoomsPinchTest {

    @Test
    public void pinchGroupsAllRoomsAndSpreadUngroupsThem() throws Exception {
        View root = RoomsViewTest.openRooms();
        ViewGroup list = root.findViewById(R.id.scroll);
        RoomsViewTest.pinch(root, list.getWidth() * 0.95f, list.getWidth() * 0.65f);
        AppStart.waitUntil(500, () -> list.getChildCount() == 1
                && AiosDeviceManager.getDevice(103).isZoneLeaderOf(AiosDeviceManager.getDevice(101)));
        assertEquals(1, list.getChildCount());
        assertTrue(AiosDeviceManager.getDevice(103).isZoneLeaderOf(AiosDeviceManager.getDevice(101)));

        RoomsViewTest.pinch(root, list.getWidth() * 0.65f, list.getWidth() * 0.95f);
        AppStart.waitUntil(500, () -> list.getChildCount() == 3 && !AiosDeviceManager.getDevice(101).isZoned());
        assertEquals(3, list.getChildCount());
        assertFalse(AiosDeviceManager.getDevice(101).isZoned());
    }
}
