package com.velrofen.heos.control.ui.now;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

        ((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2).performClick();
        AppStart.idle(1000);
        root.findViewById(R.id.eq_button).performClick();
        AppStart.idle(1000);
        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof SelectRoomView);
        View row = (View) AppStart.findText(root, "Cinema").getParent();
        ListView list = root.findViewById(R.id.list);
        list.performItemClick(row, list.indexOfChild(row), 0);
        AppStart.idle(1000);

        assertNotNull(AppStart.shown(root, "Sound options")); // the picked room's sound options
    }
}
