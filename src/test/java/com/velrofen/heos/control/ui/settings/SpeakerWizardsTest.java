package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openDevice;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.media.AccountMusicTest;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs.DoneInputView;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs.SelectInputScreen;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs.StartInputScreen;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SelectDeviceView;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SurroundSelectStep;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.DeviceRegistry;
import app.devices.PlayerManager;
import app.pages.PageStack;

/** The AV receiver's speaker wizards from its setup assistant, and its inputs: the stand-in's receiver Lounge (113). */
@RunWith(RobolectricTestRunner.class)
public class SpeakerWizardsTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    private static void next(View root) {
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(1000);
    }

    /**
     * Surrounds wired: Next before a way is chosen stays on the choice; Wired leads through the right and
     * the left speaker's wiring (one step back on the way); the receiver then has its rear speakers on.
     */
    @Test
    public void wiredSurroundsAreSwitchedOnAfterBothWiringSteps() throws Exception {
        System.setProperty("nativestub.devices", "lsavr");
        View root = openDevice("Lounge");
        Context c = root.getContext();
        tapRow(root, c.getString(R.string.setup_assistant));
        tapRow(root, c.getString(R.string.surrounds));

        assertFalse(root.findViewById(R.id.next).isEnabled());
        next(root);
        assertTrue(PageStack.currentPage() instanceof SurroundSelectStep);

        tapRow(root, c.getString(R.string.surround_wired));
        next(root);
        assertNotNull(AppStart.shown(root, c.getString(R.string.speaker_page_title_surround_right_wired)));
        next(root);
        assertNotNull(AppStart.shown(root, c.getString(R.string.speaker_page_title_surround_left_wired)));
        AppStart.tap(root.findViewById(R.id.caption_back));
        AppStart.idle(1000);
        assertNotNull(AppStart.shown(root, c.getString(R.string.speaker_page_title_surround_right_wired)));
        next(root);
        next(root);

        assertTrue(DeviceRegistry.getDevice(113).getSurroundSpeaker()
                .isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT));
        assertNotNull(AppStart.shown(root, c.getString(R.string.surrounds)));
    }

    /**
     * The wireless speaker choice's close starts the surrounds over: their first page shows, and back from it
     * leaves the wizard for the setup assistant rather than returning to the speaker choice.
     */
    @Test
    public void closeOnTheWirelessChoiceStartsTheSurroundsOver() throws Exception {
        View root = openSurrounds();
        tapRow(root, root.getContext().getString(R.string.surround_wireless));
        next(root);
        assertTrue(PageStack.currentPage() instanceof SelectDeviceView.SelectDeviceStep);

        AppStart.tap(root.findViewById(R.id.caption_close));
        AppStart.idle(1000);
        assertTrue(PageStack.currentPage() instanceof SurroundSelectStep);
        AppStart.back(root);
        assertFalse(PageStack.currentPage() instanceof SelectDeviceView.SelectDeviceStep);
        assertNotNull(AppStart.shown(root, root.getContext().getString(R.string.inputs)));
    }

    /** The stand-in's receiver Lounge › Setup assistant › Surrounds. */
    private static View openSurrounds() throws Exception {
        System.setProperty("nativestub.devices", "lsavr");
        View root = openDevice("Lounge");
        tapRow(root, root.getContext().getString(R.string.setup_assistant));
        tapRow(root, root.getContext().getString(R.string.surrounds));
        return root;
    }

    /**
     * Inputs (HDMI): Next before saying what is connected stays on the question; the receiver, HDMI 1, one
     * step back from the connect advice and on: the receiver plays HDMI 1 and the wizard ends on its Done page.
     */
    @Test
    public void hdmiInputSetupPlaysTheChosenInput() throws Exception {
        System.setProperty("nativestub.devices", "lsavr");
        View root = openDevice("Lounge");
        Context c = root.getContext();
        tapRow(root, c.getString(R.string.setup_assistant));
        tapRow(root, c.getString(R.string.inputs));

        assertFalse(root.findViewById(R.id.next).isEnabled());
        next(root);
        assertTrue(PageStack.currentPage() instanceof StartInputScreen);

        tapRow(root, String.format(c.getString(R.string.input_lsavr_start_avr), "Loudspeaker AVR"));
        next(root);
        tapRow(root, c.getString(R.string.input_lsavr_hdmi1));
        next(root);
        AppStart.tap(root.findViewById(R.id.caption_back));
        AppStart.idle(1000);
        assertTrue(PageStack.currentPage() instanceof SelectInputScreen);
        next(root);
        next(root);

        assertEquals(MediaPlayer.PlayerState.PLAYING, PlayerManager.getPlayer(113).getPlayer().getCurrentState());
        next(root);
        assertTrue(PageStack.currentPage() instanceof DoneInputView.DoneInputPage);
    }

    /** The receiver's inputs on Music › Inputs: HDMI 1 to 4, by its names for them. */
    @Test
    public void musicInputsListsTheReceiversHdmiInputs() throws Exception {
        System.setProperty("nativestub.devices", "lsavr");
        View root = AccountMusicTest.openTile(AppStart.launch(), R.string.inputs);
        for (int i = 1; i <= 4; i++) {
            assertNotNull(AppStart.shown(root.findViewById(R.id.list), "Lounge - HDMI " + i));
        }
    }
}
