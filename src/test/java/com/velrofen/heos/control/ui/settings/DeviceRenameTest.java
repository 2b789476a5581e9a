/*
 * Renames a device through its Name row, then checks that the new name appears on the device page
 * and, after going back, in the list one page up.
 */
package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openDevice;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings › My devices › a device › Name: the new name shows on its page and in My devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRenameTest {

    @Test
    public void aRenamedDeviceShowsItsNewName() throws Exception {
        View root = openDevice("Kitchen");
        tapRow(root, "Name");
        ((EditText) root.findViewById(R.id.name)).setText("Pantry");
        // Done commits the typed name, and the idle gives the app's threads time to apply it
        // before the page is searched.
        AppStart.tap(root.findViewById(R.id.caption_done));
        AppStart.idle(1500);

        assertNotNull(AppStart.shown(root, "Pantry"));
        AppStart.tap(root.findViewById(R.id.caption_back));
        AppStart.idle(1000);
        // After Back, the search is limited to the list view, so a match there comes from the
        // list's own row and not from the page just left.
        assertNotNull(AppStart.shown(root.findViewById(R.id.list), "Pantry"));
    }
}
