package com.velrofen.heos.control.ui.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrelor.aios.aci.AiosDevice;
import com.velrofen.heos.control.ui.settings.GroupOptionsPage;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.AiosDeviceManager;
import app.pages.PageStack;

/** Rooms edit mode on a group of two speakers of one model (a class of its own: the stand-in keeps its groups). */
@RunWith(RobolectricTestRunner.class)
public class RoomsGroupEditTest {

    @Before
    public void twoSpeakersOfOneModel() {
        System.setProperty("nativestub.devices", "speaker,wifi");
    }

    @After
    public void defaultDevices() {
        System.clearProperty("nativestub.devices");
    }

    /** Grouped by a drag, the two speakers' room opens the group's options, where Stereo pair pairs them and its progress closes. */
    @Test
    public void aGroupOpensItsOptionsInEditMode() throws Exception {
        View root = RoomsViewTest.openRooms();
        RoomsViewTest.drag(root, "Study", "Kitchen");
        AppStart.tap(root.findViewById(R.id.caption_edit));
        AppStart.idle(1000);
        View room = ((ViewGroup) root.findViewById(R.id.scroll)).getChildAt(0);
        AppStart.tap(room.findViewById(R.id.room_button_area));
        AppStart.idle(1000);

        assertTrue(PageStack.currentPage() instanceof GroupOptionsPage);
        assertNotNull(AppStart.shown(root, "Stereo pair"));

        AppStart.tap(AppStart.shown(root, "Stereo pair")); // Kitchen left, Study right
        AppStart.waitUntil(500, () -> AppStart.findText(root, "On") != null);
        assertEquals(AiosDevice.GroupType.GT_STEREO_PAIR, AiosDeviceManager.getDevice(101).getGroupType());
        assertEquals(AiosDevice.GroupChannel.GC_STEREO_RIGHT, AiosDeviceManager.getDevice(104).getGroupChannel());
        assertNotNull(AppStart.shown((View) AppStart.shown(root, "Stereo pair").getParent(), "On"));
        AppStart.idle(3000); // the progress closes within a few seconds, not at its 70 s timeout
        assertNull(AppStart.findText(root, "Pairing…"));
    }
}
