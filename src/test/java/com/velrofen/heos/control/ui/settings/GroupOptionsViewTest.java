package com.velrofen.heos.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.DeviceList;
import com.velrelor.aios.aci.GroupObserver;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;

/** Rooms edit mode opens a stereo pair's group options; its Stereo pair row unpairs the speakers. */
@RunWith(RobolectricTestRunner.class)
public class GroupOptionsViewTest {

    /**
     * Groups the member under the leader, as a group made earlier (by the speakers' setup) is reported, then opens
     * the group's room in Rooms edit mode, which pushes its group options page.
     */
    static void openGroupInRoomsEditMode(View root, AiosDeviceWrapper leader, AiosDeviceWrapper member, String room)
            throws Exception {
        DeviceList members = DeviceList.create();
        members.append(member.getDevice());
        leader.createGroupWithMembers(members, new GroupObserver() {
            public void onGroupChanged(int groupId) { }
            public void onGroupUpdated() { }
        });
        AppStart.waitUntil(500, () -> leader.getGroupStatus(false) == AiosDevice.GroupStatus.GS_LEADER);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0));
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.caption_edit));
        View cell = AppStart.findText(root, room);
        while (cell.findViewById(R.id.room_button_area) == null) cell = (View) cell.getParent();
        AppStart.tap(cell.findViewById(R.id.room_button_area));
        AppStart.idle(1000);
    }

    @Test
    public void stereoPairRowUnpairsTheSpeakers() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        AiosDeviceWrapper left = AiosDeviceManager.getDevice(101), right = AiosDeviceManager.getDevice(102);
        left.setGroupChannel(AiosDevice.GroupChannel.GC_STEREO_LEFT);
        right.setGroupChannel(AiosDevice.GroupChannel.GC_STEREO_RIGHT);
        openGroupInRoomsEditMode(root, left, right, "Kitchen");

        View row = AppStart.shown(root, "Stereo pair"); // the group's rows follow its members' reports
        assertNotNull(AppStart.shown((View) row.getParent(), "On"));
        AppStart.tap(row);
        AppStart.waitUntil(500, () -> left.getGroupStatus(false) == AiosDevice.GroupStatus.GS_NONE
                && AppStart.findText(root, "Living Room") != null);

        assertEquals(AiosDevice.GroupStatus.GS_NONE, left.getGroupStatus(false));
        assertNotNull(AppStart.shown(root, "Living Room")); // back on Rooms, a room of its own again
    }
}
