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

    /** Denon Home 150, Ethernet from the other methods: its entry, status light and cable pages, then found, named and added. */
    @Test
    public void addDeviceOverEthernet() throws Exception {
        View root = speakerFoundOnCable();
        AppStart.tap(root.findViewById(R.id.eth)); // it stays on Ethernet
        AppStart.idle(1000);
        AppStart.tap(AppStart.shown(root, "Next")); // its name as offered
        AppStart.idle(1000);
        assertNotNull(AppStart.shown(root, "Denon Home 150 is set up and on your network."));
    }

    /** Found on its cable, the speaker stays found while Next waits past the cable page's two minutes. */
    @Test
    public void speakerFoundOnCableWaitsForNext() throws Exception {
        View root = SelectModelFlowTest.openOtherMethods();
        tapRow(root, 1); // Ethernet
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        Players.join("new");
        Players.plugCable(107);
        AppStart.waitUntil(200, () -> AppStart.findText(root, "Next").isEnabled());
        AppStart.idle(121000); // the person reads for more than two minutes
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1000);
        assertNotNull(AppStart.shown(root, "The speaker was found on the wired network."));
    }

    /**
     * Network cable from the other methods: its entry, status light and cable pages, then the speaker is found on its
     * cable and confirmed (shared with the test that moves it to Wi-Fi).
     */
    public static View speakerFoundOnCable() throws Exception {
        View root = SelectModelFlowTest.openOtherMethods();
        tapRow(root, 1); // Ethernet

        assertNotNull(AppStart.shown(root, "Set Up with a Network Cable"));
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Wait until the light is solid amber."));
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        // The cable page waits for the device to join the wired network.
        assertNotNull(AppStart.shown(root, "Without a headphone jack, set up Denon Home 150 with a network cable instead."));
        assertTrue(WizardManager.hasWizard(EthernetWizardStep.class));

        Players.join("new"); // the speaker comes on and its cable goes in: it is found on the wired network
        Players.plugCable(107);
        AppStart.waitUntil(200, () -> AppStart.findText(root, "Next").isEnabled());
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.yes)); // this is the speaker
        AppStart.idle(1000);
        return root;
    }
}
