package com.velrofen.heos.control.ui.settings.wizard.extend;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.control.ui.settings.SettingsMainScreenTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.pages.PageStack;
import app.settings.ExtenderModePage;
import app.setup.WizardManager;
import nativestub.Players;

/** The extender's wired setup, reached through Settings › My devices › a range extender › Mode. */
@RunWith(RobolectricTestRunner.class)
public class ExtendControllerTest {

    @Before
    public void speakerAndExtender() {
        System.setProperty("nativestub.devices", "speaker,extend");
    }

    @After
    public void defaultSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /**
     * The mode the extender is in starts nothing; Access point opens the cable page, back leaves the wizard,
     * and Next on it waits for the extender to join the wired network; once the cable is in and the extender is found
     * there, the wizard closes and the mode page ticks Access point.
     */
    @Test
    public void accessPointModePlugsThenJoinsTheWiredNetwork() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        tap(root, "My devices");
        tap(root, "Hall");
        tap(root, "Mode");
        tap(root, "Extender"); // the mode it is in
        assertTrue(PageStack.currentPage() instanceof ExtenderModePage);
        assertFalse(WizardManager.hasWizard(ExtendController.class));

        tap(root, "Access point");
        assertTrue(PageStack.currentPage() instanceof PlugView.PlugViewPage);
        AppStart.tap(AppStart.viewOf(root, PlugView.class).findViewById(R.id.caption_back));
        AppStart.idle(1500);
        assertTrue(PageStack.currentPage() instanceof ExtenderModePage);
        assertFalse(WizardManager.hasWizard(ExtendController.class));

        tap(root, "Access point");
        tap(root, "Next");
        assertTrue(PageStack.currentPage() instanceof JoinView.JoinViewPage);
        assertNotNull(AppStart.shown(root, "This can take up to 2 minutes."));

        Players.plugCable(108); // the cable from the router goes into the extender
        AppStart.waitUntil(1000, () -> PageStack.currentPage() instanceof ExtenderModePage); // the library reports it on its own thread
        assertTrue(PageStack.currentPage() instanceof ExtenderModePage); // joined: the wizard closes
        assertFalse(WizardManager.hasWizard(ExtendController.class));
        assertEquals(View.VISIBLE, tick(root, "Access point").getVisibility());
        assertEquals(View.GONE, tick(root, "Extender").getVisibility());
    }

    /** The join page's close leaves the wizard, and the mode page shows. */
    @Test
    public void closeOnTheJoinPageLeavesTheWizard() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        tap(root, "My devices");
        tap(root, "Hall");
        tap(root, "Mode");
        tap(root, "Access point");
        tap(root, "Next");
        AppStart.tap(AppStart.viewOf(root, JoinView.class).findViewById(R.id.caption_close));
        AppStart.idle(1500);
        assertTrue(PageStack.currentPage() instanceof ExtenderModePage);
        assertNotNull(AppStart.shown(root, "Access point"));
        assertFalse(WizardManager.hasWizard(ExtendController.class));
    }

    /** The tick of the mode's row. */
    private static View tick(View root, String mode) {
        return ((View) AppStart.findText(root, mode).getParent().getParent()).findViewById(R.id.icon);
    }
}
