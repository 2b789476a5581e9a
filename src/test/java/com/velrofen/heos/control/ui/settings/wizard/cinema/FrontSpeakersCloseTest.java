package com.velrofen.heos.control.ui.settings.wizard.cinema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.pages.PageStack;
import app.settings.PlayerSettingsPage;

/** Leaving the front speakers' setup of a receiver whose setup is not done (its own run: the TV setup then is). */
@RunWith(RobolectricTestRunner.class)
public class FrontSpeakersCloseTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** Close on the front right speaker's page leaves the wizard for the receiver's settings, not for the next speaker. */
    @Test
    public void closeLeavesTheFrontSpeakersForTheReceiversSettings() throws Exception {
        View root = FrontSpeakersWizardTest.toFrontRight();
        AppStart.tap(FrontSpeakersWizardTest.shown(root, R.id.caption_close));
        AppStart.idle(1000);
        assertNull(AppStart.findText(root, root.getContext().getString(R.string.speaker_page_title_front_left_wired)));
        assertEquals(125, ((PlayerSettingsPage) PageStack.currentPage()).getPlayerId());
    }
}
