package com.velrofen.heos.control.ui.settings.wizard.cinema;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.settings.SettingsMainScreenTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.devices.DeviceRegistry;
import app.devices.PlayerManager;
import app.devices.SurroundSpeakerWrapper;
import app.pages.PageStack;
import nativestub.ShadowCTVConfigCapability;

/** A loudspeaker AV receiver whose setup is not done (the stand-in's newlsavr): its TV setup goes on with its front speakers. */
@RunWith(RobolectricTestRunner.class)
public class FrontSpeakersWizardTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** The shown view with the id on the page that shows (pages below it keep theirs). */
    static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static void next(View root) {
        AppStart.tap(shown(root, R.id.next));
        AppStart.idle(1000);
    }

    /** The receiver's proposed TV setup, with the TV's cable in the optical input and no remote learning, up to its front right speaker's page. */
    static View toFrontRight() throws Exception {
        System.setProperty("nativestub.devices", "newlsavr");
        View root = AppStart.launch().getWindow().getDecorView();
        AppStart.waitUntil(1000, () -> PageStack.currentPage() instanceof FirstConfigureView.FirstConfigureViewFactory); // 10 s after it is found
        AppStart.tap(shown(root, R.id.cont)); // Continue
        AppStart.idle(1000);
        next(root); // the TV is on
        tap(root, "Optical");
        next(root);
        ShadowCTVConfigCapability.plugTv(125); // the cable from the TV's optical output goes in
        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof StartIRControlTestView.ViewFactory);
        AppStart.tap(shown(root, R.id.skip)); // no remote learning
        AppStart.idle(1000);
        next(root); // the TV's speakers are off
        return root;
    }

    /**
     * The TV setup goes on with the front speakers' wiring (right, left), asks for a centre, wires it, and the receiver
     * then has its front pair and centre on, at the middle of their level range (+0).
     */
    @Test
    public void theTvSetupGoesOnWithTheFrontSpeakersAndTheCentre() throws Exception {
        View root = toFrontRight();
        Context c = root.getContext();

        assertNotNull(AppStart.shown(root, c.getString(R.string.speaker_page_title_front_right_wired)));
        next(root);
        assertNotNull(AppStart.shown(root, c.getString(R.string.speaker_page_title_front_left_wired)));
        next(root);
        tap(root, c.getString(R.string.yes)); // a centre speaker
        next(root);
        assertNotNull(AppStart.shown(root, c.getString(R.string.speaker_page_title_center_wired)));
        next(root);

        SurroundSpeakerWrapper speakers = DeviceRegistry.getDevice(125).getSurroundSpeaker();
        assertTrue(speakers.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_FRONT_LEFT));
        assertTrue(speakers.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_FRONT_RIGHT));
        assertTrue(speakers.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_CENTER));
        assertEquals(12, speakers.getLevel(SurroundSpeakerConfigCapability.Speaker.SPKR_CENTER)); // of 24
    }

    /** Its Setup Assistant's Inputs lists HDMI 1 to 4, and the receiver plays the HDMI 2 chosen there (Now names it). */
    @Test
    public void itsInputsSetupPlaysHdmi2() throws Exception {
        System.setProperty("nativestub.devices", "newlsavr");
        View root = AppStart.launch().getWindow().getDecorView();
        Context c = root.getContext();
        if (shown(root, R.id.later) != null) { // the setup proposed (once in the app's process): not now, remind me later
            AppStart.tap(shown(root, R.id.later));
            AppStart.idle(1000);
            AppStart.tap(AppStart.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), c.getString(R.string.remind_me_later)));
        }
        SettingsMainScreenTest.settings(root);
        for (String row : new String[] {"My devices", "Family Room", c.getString(R.string.setup_assistant), c.getString(R.string.inputs),
                String.format(c.getString(R.string.input_lsavr_start_avr), "Loudspeaker AVR")}) {
            tap(root, row);
        }
        next(root);
        tap(root, c.getString(R.string.input_lsavr_hdmi2));
        next(root);
        next(root);

        assertEquals(MediaPlayer.PlayerState.PLAYING, PlayerManager.getPlayer(125).getPlayer().getCurrentState());
        AppStart.backToTabs(root);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2)); // Now reads the input's name
        AppStart.idle(1000);
        assertNotNull(AppStart.shown(root, "Family Room - HDMI 2"));
    }
}
