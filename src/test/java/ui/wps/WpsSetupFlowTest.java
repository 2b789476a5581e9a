package ui.wps;

import static com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest.tapRow;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest;
import com.velrofen.heos.phone.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.setup.WizardManager;

/** Adding a device over WPS, reached through Settings › Add device. */
@RunWith(RobolectricTestRunner.class)
public class WpsSetupFlowTest {

    /** Denon Home 150, the WPS method from the other methods, then its steps. */
    @Test
    public void addDeviceOverWps() throws Exception {
        View root = SelectModelFlowTest.openOtherMethods();
        tapRow(root, 2); // WPS

        assertNotNull(AppStart.shown(root, "Press the Connect button on the speaker."));
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(3000);
        assertNotNull(AppStart.shown(root, "Press the Connect button on Denon Home 150."));
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(3000);
        assertNotNull(AppStart.shown(root, "Searching for Denon Home 150…"));
        assertTrue(WizardManager.hasWizard(WpsSetupFlow.class));
    }

    /**
     * While searching, the light states › No light › Try again › Reset › Next start the setup over: its first
     * page shows in place of the reset page.
     */
    @Test
    public void noLightResetStartsTheSetupOver() throws Exception {
        View root = SelectModelFlowTest.openOtherMethods();
        tapRow(root, 2); // WPS
        for (String tap : new String[] {"Next", "Next", "The light is not blinking green quickly", "No light", "Try again",
                "Next"}) {
            AppStart.tap(AppStart.shown(root, tap));
            AppStart.idle(3000);
        }
        assertNotNull(AppStart.shown(root, "Press the Connect button on the speaker."));
        assertNull(AppStart.findText(root, "Try again"));
    }
}
