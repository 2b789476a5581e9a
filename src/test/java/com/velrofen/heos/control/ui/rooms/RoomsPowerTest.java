/*
 * Opens the Rooms tab and checks that player 101 starts powered on. It then taps the button area
 * of the Kitchen row and checks that the same player reports power off.
 */
package com.velrofen.heos.control.ui.rooms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.DeviceRegistry;

/** Rooms: the power button of a room turns its speaker off. */
@RunWith(RobolectricTestRunner.class)
public class RoomsPowerTest {

    @Test
    public void powerButtonTurnsTheRoomOff() throws Exception {
        View root = RoomsViewTest.openRooms();
        assertTrue(DeviceRegistry.getDevice(101).getPowerState());

        // The title text sits inside the row, so the loop climbs parents until one holds
        // room_button_area; that is the view whose button gets tapped.
        View room = AppStart.findText(root, "Kitchen");
        while (room.findViewById(R.id.room_button_area) == null) room = (View) room.getParent();
        AppStart.tap(room.findViewById(R.id.room_button_area));
        AppStart.idle(1000);

        assertFalse(DeviceRegistry.getDevice(101).getPowerState());
    }
}
