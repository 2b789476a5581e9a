package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.velrofen.heos.control.ui.settings.wizard.welcome.WelcomeView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.mediaserver.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPreferences;

/** Settings › Music sources: the phone's own music server switched off; online services; inputs. */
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

    /** Online music (the services' sign-in and sign-out) needs the account: signed out, it asks to sign in first. */
    @Test
    public void onlineMusicAsksToSignInWhenSignedOut() throws Exception {
        View root = openSettings();
        tapRow(root, "Music sources");
        tapRow(root, "Online music");

        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof WelcomeView);
        assertNotNull(AppStart.findText(root, "sign in"));
    }

    /**
     * Inputs lists the devices whose inputs can be set, under their kinds; a device's own inputs come from its input
     * server, which the stand-in does not report, so the list stops here.
     */
    @Test
    public void inputsListTheDevicesByKind() throws Exception {
        View root = openSettings();
        tapRow(root, "Music sources");
        tapRow(root, "Inputs");

        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof InputsAllDevicesView);
        for (String shown : new String[] {"Speakers source inputs", "Kitchen", "Sound Bars", "Living Room", "AV Receivers", "Cinema"}) {
            assertNotNull(AppStart.findText(root, shown));
        }
    }
}
