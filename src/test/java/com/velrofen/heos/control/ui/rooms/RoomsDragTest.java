package com.velrofen.heos.control.ui.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.AiosDeviceManager;

/** Rooms: a room held and dropped on another joins it in one group (a class of its own: the stand-in keeps the groups it forms for the rest of the JVM). */
@RunWith(RobolectricTestRunner.class)
public class RoomsDragTest {

    @Test
    public void draggingARoomOntoAnotherGroupsThem() throws Exception {
        View root = RoomsViewTest.openRooms();
        RoomsViewTest.drag(root, "Kitchen", "Living Room");

        assertEquals(2, ((ViewGroup) root.findViewById(R.id.scroll)).getChildCount());
        assertTrue(AiosDeviceManager.getDevice(102).isZoneLeaderOf(AiosDeviceManager.getDevice(101)));
    }
}
