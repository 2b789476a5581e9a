package com.velrofen.heos.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrelor.aios.aci.AiosDevice;
import com.velrofen.heos.phone.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;

/** Swap L/R on a stereo pair's group options (a class of its own: the stand-in keeps the pair it forms for the JVM). */
@RunWith(RobolectricTestRunner.class)
public class GroupSwapTest {

    /** The pair's channels change places; the group's report brings Rooms back. */
    @Test
    public void swapRowSwapsThePairsChannels() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        AiosDeviceWrapper left = AiosDeviceManager.getDevice(101), right = AiosDeviceManager.getDevice(102);
        left.setGroupChannel(AiosDevice.GroupChannel.GC_STEREO_LEFT);
        right.setGroupChannel(AiosDevice.GroupChannel.GC_STEREO_RIGHT);
        GroupOptionsViewTest.openGroupInRoomsEditMode(root, left, right, "Kitchen");

        AppStart.waitUntil(200, () -> AppStart.findText(root, "Swap L/R") != null);
        SettingsTaps.tapRow(root, "Swap L/R");
        AppStart.waitUntil(200, () -> left.getGroupChannel() == AiosDevice.GroupChannel.GC_STEREO_RIGHT);

        assertEquals(AiosDevice.GroupChannel.GC_STEREO_RIGHT, left.getGroupChannel());
        assertEquals(AiosDevice.GroupChannel.GC_STEREO_LEFT, right.getGroupChannel());
        assertTrue(left.hasChannelInfo()); // the row reads "On" from it
    }
}
