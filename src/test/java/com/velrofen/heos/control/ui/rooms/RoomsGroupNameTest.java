package com.velrofen.heos.control.ui.rooms;

import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Rooms: a group made by drag and drop, renamed from its options in edit mode, goes by its new name (a class of its own: the group stays). */
@RunWith(RobolectricTestRunner.class)
public class RoomsGroupNameTest {

    @Test
    public void aRenamedGroupShowsItsNewName() throws Exception {
        View root = RoomsViewTest.openRooms();
        RoomsViewTest.drag(root, "Kitchen", "Living Room");
        // the soundbar takes surround speakers: asked whether Kitchen is to be its surrounds, No groups them
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.caption_edit));
        AppStart.idle(1000);
        AppStart.tap(AppStart.shown(root.findViewById(R.id.scroll), "Living Room"));
        AppStart.idle(1000);
        AppStart.tap(AppStart.shown(root, "Name")); // the group's options page leads to its name
        AppStart.idle(1000);

        ((EditText) root.findViewById(R.id.name)).setText("Downstairs");
        AppStart.tap(root.findViewById(R.id.caption_done));
        AppStart.waitUntil(200, () -> AppStart.findText(root, "Downstairs") != null);
        AppStart.back(root);
        AppStart.idle(1000);
        assertNotNull(AppStart.shown(root.findViewById(R.id.scroll), "Downstairs"));
    }
}
