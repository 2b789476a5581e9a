package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openDevice;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrelor.aios.aci.ExternalDeviceCapability;
import com.velrofen.heos.control.ui.settings.wizard.ble.PasswordView;
import com.velrofen.heos.control.ui.settings.wizard.extend.PlugView;
import com.velrofen.heos.control.ui.settings.wizard.network.StartView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.DeviceRegistry;
import nativestub.Players;

/** Settings › My devices › a network extender on Wi-Fi and a Link that controls its amplifier (the stand-in's "extender", "link"). */
@RunWith(RobolectricTestRunner.class)
public class ExtenderAndLinkSettingsTest {

    @Before
    public void extenderAndLink() {
        System.setProperty("nativestub.devices", "speaker,extend,link");
    }

    @After
    public void defaultDevices() {
        System.clearProperty("nativestub.devices");
    }

    /** The extender shows its mode; switching it to access point starts the wizard that asks for the cable. */
    @Test
    public void extenderOnWiFiOffersAccessPointModeThroughTheCableWizard() throws Exception {
        View root = openDevice("Hall");
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Mode").getParent(), "Extender"));
        tapRow(root, "Mode");
        tapRow(root, "Access point");

        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof PlugView);
    }

    /** External control by trigger: the Link keeps the profile, and its row names the method. */
    @Test
    public void linkTakesTheTriggerProfileAndShowsItsMethod() throws Exception {
        View root = openDevice("Study");
        tapRow(root, "External control");
        tapRow(root, "Trigger");
        AppStart.tap(root.findViewById(R.id.done_button));
        AppStart.idle(1000);

        assertEquals(ExternalDeviceCapability.ControlOption.ED_CONTROL_TRIGGER, DeviceRegistry.getDevice(106).getExternalDevice().getControlOption());
        AppStart.tap(root.findViewById(R.id.caption_back));
        AppStart.idle(1000);
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "External control").getParent(), "Trigger"));
    }

    /**
     * An extender plugged in by its cable works as an access point; Mode › Extender takes it back to Wi-Fi:
     * the network page lists the networks its scan finds (before, none), and one with its password is taken.
     */
    @Test
    public void extenderBackToWifiListsTheNetworksItsScanFinds() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        Players.plugCable(108); // the person plugs the extender's network cable in
        AppStart.idle(1000);
        for (String row : new String[] {"My devices", "Hall", "Mode", "Extender"}) {
            AppStart.tap(AppStart.scrollTo(root, row));
            AppStart.idle(2000);
        }

        assertTrue(AppStart.viewOf(root, StartView.class) != null);
        assertNotNull(AppStart.shown(AppStart.viewOf(root, StartView.class), "Home"));
        assertNotNull(AppStart.shown(AppStart.viewOf(root, StartView.class), "Office"));
        AppStart.tap(AppStart.shown(root, "Office"));
        AppStart.idle(1000);
        View page = AppStart.viewOf(root, PasswordView.class);
        ((TextView) page.findViewById(R.id.password)).setText("office-pass");
        AppStart.tap(page.findViewById(R.id.done));
        assertNotNull(AppStart.shown(root, "Disconnect the cable")); // it takes Office's profile, then asks for its cable
        Players.unplugCable(108); // the person pulls the cable, the extender goes over to Office
        AppStart.backToTabs(root); // off the extender's pages
    }
}
