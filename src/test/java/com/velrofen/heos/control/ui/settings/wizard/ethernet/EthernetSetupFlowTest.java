package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import static com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest.tapRow;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.setup.WizardManager;
import nativestub.Players;

/** Adding a device over Ethernet, reached through Settings › Add device. */
@RunWith(RobolectricTestRunner.class)
public class EthernetSetupFlowTest {

    /** Job 105: Denon Home 150, Ethernet from the other methods: its entry, status light and cable pages, then found, named and added. */
    @Test
    public void addDeviceOverEthernet() throws Exception {
        View root = SelectModelFlowTest.openOtherMethods();
        tapRow(root, 1); // Ethernet

        assertNotNull(AppStart.shown(root, "Setup entry ethernet title"));
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Light solid amber wait"));
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        // The cable page waits for the device to join the wired network.
        assertNotNull(AppStart.shown(root, "Analog no jack message 2c Denon Home 150"));
        assertTrue(WizardManager.hasWizard(EthernetWizardStep.class));

        Players.join("new"); // the speaker comes on and its cable goes in: it is found on the wired network
        Players.plugCable(107);
        AppStart.waitUntil(200, () -> AppStart.findText(root, "Next").isEnabled());
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.yes)); // this is the speaker
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.eth)); // it stays on Ethernet
        AppStart.idle(1000);
        AppStart.tap(AppStart.shown(root, "Next")); // its name as offered
        AppStart.idle(1000);
        assertNotNull(AppStart.shown(root, "Exit wizard cableless finish message 2b Denon Home 150"));
    }
}
