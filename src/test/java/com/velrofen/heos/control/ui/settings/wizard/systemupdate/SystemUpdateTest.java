/*
 * Drives the system update wizard end to end against a device set chosen by a system property, set
 * before each test and cleared after it. The test reads which wizard page is on show through
 * page() and steps from intro to info to update to finish. It then checks the speaker's firmware
 * version and update level in the device registry, and that Done returns to the root view with its
 * tabs.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velrofen.heos.control.ui.media.RootView;

import app.devices.DeviceRegistry;
import app.devices.SoundbarDevice;
import app.setup.WizardManager;

/** A speaker reports an update at the start: the system update wizard runs intro, info, update to its finish. */
@RunWith(RobolectricTestRunner.class)
public class SystemUpdateTest {

    @Before
    public void speakerWithAnUpdate() {
        System.setProperty("nativestub.devices", "updspeaker");
    }

    @After
    public void defaultDevices() {
        System.clearProperty("nativestub.devices");
    }

    /**
     * The animator's first child is the wizard page on show, so each step checks its class.
     */
    private static View page(View root) {
        return ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
    }

    @Test
    public void theWizardInstallsTheUpdateAndKeepsAutoUpdate() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        AppStart.waitUntil(200, () -> page(root) instanceof IntroView);
        assertFalse(root.findViewById(R.id.update_later).isShown()); // the update is required: no "Update later"
        AppStart.tap(root.findViewById(R.id.update_now));
        AppStart.idle(1000);
        assertTrue(page(root) instanceof InfoView);
        AppStart.tap(root.findViewById(R.id.icon)); // its Autoupdate switch
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(1000);
        assertTrue(page(root) instanceof UpdateView);
        // The update page moves on to the finish page by itself, so the test waits for it instead
        // of tapping.
        AppStart.waitUntil(500, () -> page(root) instanceof FinishView);

        assertTrue(page(root) instanceof FinishView);
        SoundbarDevice speaker = DeviceRegistry.getDevice(109);
        assertEquals("3.40.200", speaker.getFirmwareVersion());
        // Auto install is expected because the Autoupdate switch was tapped on the info page.
        assertEquals(FirmwareUpdateCapability.UpdateLevel.UL_AUTO_INSTALL, speaker.getFirmwareUpdate().getUpdateLevel());

        // Done leaves the wizard, all its pages, for the Music tab the update started on
        AppStart.tap(root.findViewById(R.id.primary_button));
        AppStart.idle(1000);
        assertFalse(WizardManager.hasWizard(SystemUpdateController.class));
        // With the wizard closed, the animator's first child is the RootView again.
        assertTrue(page(root) instanceof RootView);
        assertTrue(root.findViewById(R.id.tab_control).isShown());
    }
}
