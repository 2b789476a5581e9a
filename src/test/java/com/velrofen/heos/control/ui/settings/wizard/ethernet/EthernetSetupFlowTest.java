package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import static com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest.tapRow;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest;
import com.velrofen.heos.phone.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.setup.WizardManager;

/** Adding a device over Ethernet, reached through Settings › Add device. */
@RunWith(RobolectricTestRunner.class)
public class EthernetSetupFlowTest {

    /** Job 105: Denon Home 150, Ethernet from the other methods, then its entry, status light and cable pages. */
    @Test
    public void addDeviceOverEthernet() throws Exception {
        View root = SelectModelFlowTest.openOtherMethods();
        tapRow(root, 1); // Ethernet

        assertNotNull(AppStart.findText(root, "Setup entry ethernet title"));
        AppStart.findText(root, "Next").performClick();
        AppStart.idle(1500);
        assertNotNull(AppStart.findText(root, "Light solid amber wait"));
        AppStart.findText(root, "Next").performClick();
        AppStart.idle(1500);
        // The cable page waits for the device to join the wired network.
        assertNotNull(AppStart.findText(root, "Analog no jack message 2c Denon Home 150"));
        assertTrue(WizardManager.hasWizard(EthernetWizardStep.class));
    }
}
