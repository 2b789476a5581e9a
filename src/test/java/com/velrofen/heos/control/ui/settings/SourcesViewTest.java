package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.mediaserver.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPreferences;

/** Settings › Music sources: the phone's own music server switched off. */
@RunWith(RobolectricTestRunner.class)
public class SourcesViewTest {

    @Test
    public void thisPhoneSwitchedOffStopsThePhonesServer() throws Exception {
        View root = openSettings();
        tapRow(root, "Music sources");
        assertTrue(LocalService.isServerRunning());

        CompoundButton thisPhone = ((View) AppStart.findText(root, "This Phone").getParent()).findViewById(R.id.icon);
        thisPhone.performClick();
        AppStart.idle(2000);
        assertFalse(AppPreferences.getThisPhone());
        assertFalse(LocalService.isServerRunning());
        assertFalse(thisPhone.isChecked());
    }
}
