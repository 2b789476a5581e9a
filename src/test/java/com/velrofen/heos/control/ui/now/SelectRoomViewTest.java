package com.velrofen.heos.control.ui.now;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.control.ui.rooms.RoomsViewTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Now: the eq button of a grouped current room opens the room picker; a room picked there opens its sound options. */
@RunWith(RobolectricTestRunner.class)
public class SelectRoomViewTest {

    @Test
    public void roomPickerOfAGroupOpensThePickedRoomsSoundOptions() throws Exception {
        View root = RoomsViewTest.openRooms();
        // Kitchen dragged onto Cinema, the current room, groups them
        RoomsViewTest.drag(root, "Kitchen", "Cinema");

        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.eq_button));
        AppStart.idle(1000);
        View page = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
        assertTrue(page instanceof SelectRoomView);
        AppStart.tap(AppStart.shown(page.findViewById(R.id.list), "Cinema"));
        AppStart.idle(1000);

        assertNotNull(AppStart.shown(root, "Sound options")); // the picked room's sound options
    }
}
