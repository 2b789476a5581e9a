/*
 * Selects a device set through a system property before each test and clears it after, so later
 * tests launch with the default devices. The test launches the app, waits for the intro page to be
 * on show, taps Update later and picks Later from the sheet, then checks that the update wizard
 * has closed and the tab bar is showing.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.setup.WizardManager;

/** A speaker offers an optional update at the start; Update later › Later postpones it and leaves the intro. */
@RunWith(RobolectricTestRunner.class)
public class SystemUpdateLaterTest {

    @Before
    public void speakerWithAnOptionalUpdate() {
        System.setProperty("nativestub.devices", "optspeaker");
    }

    @After
    public void defaultDevices() {
        System.clearProperty("nativestub.devices");
    }

    @Test
    public void laterLeavesTheIntro() throws Exception {
        Activity activity = AppStart.launch();
        View root = activity.getWindow().getDecorView();
        // The animator's first child is the page on show; Update later can only be tapped once the
        // intro is there.
        AppStart.waitUntil(200, () -> ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof IntroView);
        AppStart.tap(root.findViewById(R.id.update_later));
        assertTrue(AppStart.sheetAction(activity, "Later"));

        // Waiting first keeps the assertions below from running before the wizard has closed.
        AppStart.waitUntil(2000, () -> !WizardManager.hasWizard(SystemUpdateController.class));
        assertFalse(WizardManager.hasWizard(SystemUpdateController.class));
        assertTrue(root.findViewById(R.id.tab_control).isShown());
    }
}
