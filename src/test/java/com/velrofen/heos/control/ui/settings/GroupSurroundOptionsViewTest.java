/*
 * Forms a group with device 102 leading and device 101 on the rear-surround channel, opens its
 * options in Rooms edit mode, and removes the surrounds through a confirmation dialog. It then
 * waits until the rear device reports no group and the Remove surrounds row is gone. Finally it
 * checks that neither device reports a group.
 */
package com.velrofen.heos.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import com.velrelor.aios.aci.AiosDevice;
import com.velrofen.heos.phone.AppStart;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;

/** Rooms edit mode opens a home-theatre group's surround options; Remove surrounds takes the surround speaker out. */
@RunWith(RobolectricTestRunner.class)
public class GroupSurroundOptionsViewTest {

    @Test
    public void removeSurroundsTakesTheSpeakerOutOfTheGroup() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        AiosDeviceWrapper bar = AiosDeviceManager.getDevice(102), rear = AiosDeviceManager.getDevice(101);
        rear.setGroupChannel(AiosDevice.GroupChannel.GC_SURROUND_REAR_STEREO);
        GroupOptionsViewTest.openGroupInRoomsEditMode(root, bar, rear, "Living Room");

        AppStart.tap(AppStart.shown(root, "Remove surrounds")); // once the group's members are reported
        AppStart.idle(1000);
        // The confirmation is the newest dialog Robolectric recorded, and its positive button
        // confirms the removal.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        AppStart.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE)); // Disconnect
        // Both conditions are awaited together, so the asserts run only after the device state and
        // the page have both caught up.
        AppStart.waitUntil(1000, () -> rear.getGroupStatus(false) == AiosDevice.GroupStatus.GS_NONE
                && AppStart.findText(root, "Remove surrounds") == null);

        assertEquals(AiosDevice.GroupStatus.GS_NONE, rear.getGroupStatus(false));
        assertEquals(AiosDevice.GroupStatus.GS_NONE, bar.getGroupStatus(false)); // with no member left, no group's leader either
        assertNull(AppStart.findText(root, "Remove surrounds"));
    }
}
