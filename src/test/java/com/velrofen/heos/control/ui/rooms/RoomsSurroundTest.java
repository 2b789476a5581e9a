/*
 * Drags Kitchen onto Living Room with speaker, soundbar, receiver and Wi-Fi devices listed,
 * answers Yes to the surround question and walks the two-step surround picker. It then checks the
 * rear channels set on players 101 and 104 and their grouping with player 102. Last, it checks
 * that the room list has shrunk to two rows.
 */
package com.velrofen.heos.control.ui.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.velrelor.aios.aci.AiosDevice;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SelectDeviceView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;

/** Rooms: a speaker dropped on the soundbar, used as its surrounds (a class of its own: the stand-in keeps its groups). */
@RunWith(RobolectricTestRunner.class)
public class RoomsSurroundTest {

    @Before
    public void aSecondSpeakerOfKitchensModel() {
        // This is set before each test so that the launch reads it; the second speaker of
        // Kitchen's model is what the right-surround step offers.
        System.setProperty("nativestub.devices", "speaker,soundbar,avr,wifi");
    }

    @After
    public void defaultDevices() {
        // Cleared afterwards so that later test classes launch with their default device list.
        System.clearProperty("nativestub.devices");
    }

    /** Yes offers Kitchen, ticked, for the left surround, Study for the right; Next groups both with the bar. */
    @Test
    public void yesMakesTheDroppedSpeakerAndItsTwinTheSurrounds() throws Exception {
        View root = RoomsViewTest.openRooms();
        RoomsViewTest.drag(root, "Kitchen", "Living Room");
        // The drop on the soundbar raises a question, and its positive button starts the surround
        // wizard instead of plain grouping.
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(1000);

        assertNotNull(AppStart.shown(root, "Add the left surround"));
        View list = AppStart.viewOf(root, SelectDeviceView.class).findViewById(R.id.list);
        assertTrue(AppStart.shown(list, "Kitchen").isActivated()); // ticked
        assertTrue(root.findViewById(R.id.next).isEnabled());
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(1000);

        assertNotNull(AppStart.shown(root, "Add the right surround"));
        list = AppStart.viewOf(root, SelectDeviceView.class).findViewById(R.id.list);
        assertNotNull(AppStart.shown(list, "Study"));
        // Kitchen already took the left side, so the right-side list leaves it out, and Next stays
        // disabled until Study is tapped.
        assertNull(AppStart.findText(list, "Kitchen"));
        assertFalse(root.findViewById(R.id.next).isEnabled());
        AppStart.tap(AppStart.findText(list, "Study"));
        AppStart.tap(root.findViewById(R.id.next));
        // Grouping finishes asynchronously; waiting for the last channel to land keeps the
        // assertions below from racing it.
        AppStart.waitUntil(1000, () -> AiosDeviceManager.getDevice(104).getGroupChannel() == AiosDevice.GroupChannel.GC_SURROUND_REAR_RIGHT);

        AiosDeviceWrapper bar = AiosDeviceManager.getDevice(102);
        assertEquals(AiosDevice.GroupChannel.GC_SURROUND_REAR_LEFT, AiosDeviceManager.getDevice(101).getGroupChannel());
        assertEquals(AiosDevice.GroupChannel.GC_SURROUND_REAR_RIGHT, AiosDeviceManager.getDevice(104).getGroupChannel());
        // Called on the bar with each surround, so both must have joined its group.
        assertTrue(bar.isGroupMemberOf(AiosDeviceManager.getDevice(101)));
        assertTrue(bar.isGroupMemberOf(AiosDeviceManager.getDevice(104)));
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.scroll)).getChildCount()); // Living Room (with its surrounds), Cinema
        assertNotNull(AppStart.shown(root.findViewById(R.id.scroll), "Living Room"));
    }
}
