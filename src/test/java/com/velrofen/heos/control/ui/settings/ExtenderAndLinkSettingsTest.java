package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openDevice;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.control.ui.settings.wizard.extend.PlugView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings › My devices › a network extender (the stand-in's "extender", on Wi-Fi). */
@RunWith(RobolectricTestRunner.class)
public class ExtenderModeViewTest {

    @After
    public void defaultDevices() {
        System.clearProperty("nativestub.devices");
    }

    /** The extender shows its mode; switching it to access point starts the wizard that asks for the cable. */
    @Test
    public void extenderOnWiFiOffersAccessPointModeThroughTheCableWizard() throws Exception {
        System.setProperty("nativestub.devices", "speaker,extender");
        View root = openDevice("Hall");
        assertNotNull(AppStart.findText((View) AppStart.findText(root, "Mode").getParent(), "Extender"));
        tapRow(root, "Mode");
        tapRow(root, "Access point");

        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof PlugView);
    }
}
