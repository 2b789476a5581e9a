/*
 * Launches the app, opens the first control tab, enters edit mode and taps the Kitchen room's row
 * to reach the name page. It then clears the name field and taps Done, and later tries again with
 * "Study". Player 101's device name shows whether each name reached the device.
 */
package com.velrofen.heos.control.ui.settings.wizard.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerManager;
import app.pages.PageStack;

/** The rename wizard, reached from Rooms in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class NameWizardTest {

    /** An empty name is refused and the page stays; a new name reaches the device. */
    @Test
    public void renameRoomRejectsEmptyNameThenRenames() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0));
        AppStart.idle(1500);
        AppStart.tap(root.findViewById(R.id.caption_edit));
        AppStart.idle(1500);
        View room = AppStart.findText(root, "Kitchen");
        // The label itself takes no tap, so this climbs to the nearest clickable ancestor, the row
        // that opens the name page.
        while (!room.isClickable()) {
            room = (View) room.getParent();
        }
        AppStart.tap(room);
        AppStart.idle(1500);

        // The same field serves both attempts because a refused name keeps this page open.
        EditText name = root.findViewById(R.id.name);
        name.setText("");
        AppStart.tap(root.findViewById(R.id.caption_done));
        AppStart.idle(1000);
        assertTrue(PageStack.currentPage() instanceof NameSetView.Factory);
        // Still Kitchen: the empty name was never sent to the device.
        assertEquals("Kitchen", PlayerManager.getPlayer(101).getNameForOption(MediaPlayer.NameOption.NAME_DEVICE));

        name.setText("Study");
        AppStart.tap(root.findViewById(R.id.caption_done));
        AppStart.idle(1500);
        assertEquals("Study", PlayerManager.getPlayer(101).getNameForOption(MediaPlayer.NameOption.NAME_DEVICE));
        // Leaving the name page shows the wizard closed once the rename succeeded.
        assertTrue(!(PageStack.currentPage() instanceof NameSetView.Factory));
    }
}
