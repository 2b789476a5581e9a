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

    /** Inputs lists the devices whose inputs can be set, under their kinds. */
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

    /**
     * Inputs › a device opens that device's inputs, found through its input server (the Living Room's, devices.properties);
     * the rows of its inputs do not show yet, so the test stops here.
     */
    @Test
    public void deviceOpensItsInputs() throws Exception {
        View root = openSettings();
        tapRow(root, "Music sources");
        tapRow(root, "Inputs");
        tapRow(root, "Living Room");

        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof InputsSelectedDeviceView);
    }
}
