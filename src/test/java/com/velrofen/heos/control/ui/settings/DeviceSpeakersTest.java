/*
 * Walks the speaker pages of an amplifier and an AV receiver, then checks that each choice lands
 * on the registry's device and, where it is shown, on its row. Each test sets the device-set
 * property itself before opening a device, and the @After clears it for later tests in the JVM.
 * Row labels are read from string resources rather than written as literals, so taps follow the
 * app's own text. Switches are reached as the icon view inside the row that holds their label.
 * Values are read back through the device's audio-config or surround-speaker wrapper.
 */
package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openDevice;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.settings.lsavr.CrossoverSettingsList;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.AudioConfigWrapper;
import app.devices.DeviceRegistry;
import app.devices.SurroundSpeakerWrapper;

/** A device's speaker settings: an amplifier's subwoofer output, an AV receiver's speakers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSpeakersTest {

    /** The stand-in's amplifier Garage (111) and loudspeaker AVR Lounge (113). */
    private static final String DEVICES = "amp,lsavr";

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** Subwoofer › Subwoofer output on, Low pass filter › 120 Hz: the amplifier holds both; the row shows it. */
    @Test
    public void subwooferOutputAndItsLowPassFilterAreSetOnTheDevice() throws Exception {
        // This is set inside the test rather than in a @Before, and it must be in place before
        // openDevice runs.
        System.setProperty("nativestub.devices", DEVICES);
        View root = openDevice("Garage");
        String subwoofer = root.getContext().getString(R.string.subwoofer);
        tapRow(root, subwoofer);
        // The Subwoofer output label's parent row holds the switch as its icon view, and tapping
        // it turns the output on.
        AppStart.tap(((View) AppStart.findText(root, root.getContext().getString(R.string.subout)).getParent()).findViewById(R.id.icon));
        AppStart.idle(1000);
        tapRow(root, root.getContext().getString(R.string.low_pass_filter));
        // The 120 Hz option's text comes from its own resource, so the tap matches whatever
        // wording the build uses.
        tapRow(root, root.getContext().getString(R.string.drive_low_pass_120));

        AudioConfigWrapper audio = DeviceRegistry.getDevice(111).getAudioConfig();
        assertTrue(audio.isSubwooferEnabled());
        assertEquals(120, audio.getLowPassFilter());
        // Two Backs are needed: the first leaves the filter page, the second leaves the Subwoofer
        // page, so the final search runs on the device page.
        AppStart.tap(root.findViewById(R.id.caption_back));
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.caption_back));
        AppStart.idle(1000);
        // The expected text is 120 followed directly by the hertz abbreviation resource, with no
        // space between them.
        assertNotNull(AppStart.shown(root, "120" + root.getContext().getString(R.string.hertz_abbrev)));
    }

    /** Speakers › Center: enabled, crossover 120 Hz: the AV receiver holds both. */
    @Test
    public void centerSpeakerAndItsCrossoverAreSetOnTheDevice() throws Exception {
        System.setProperty("nativestub.devices", DEVICES);
        View root = openDevice("Lounge");
        tapRow(root, root.getContext().getString(R.string.speakers_source_inputs));
        tapRow(root, root.getContext().getString(R.string.speakers_avr_center));
        AppStart.tap(((View) AppStart.findText(root, root.getContext().getString(R.string.enabled)).getParent()).findViewById(R.id.icon));
        AppStart.idle(1000);
        tapRow(root, root.getContext().getString(R.string.crossover));
        // The option's text is built by the same formatFrequency the crossover list uses, so the
        // tapped row matches however that list formats 120.
        tapRow(root, CrossoverSettingsList.formatFrequency(120));

        SurroundSpeakerWrapper speakers = DeviceRegistry.getDevice(113).getSurroundSpeaker();
        assertTrue(speakers.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_CENTER));
        assertEquals(120, speakers.getCrossover(SurroundSpeakerConfigCapability.Speaker.SPKR_CENTER));
    }

    /** Setup assistant › Subwoofer, wired: the two connection pages, then the AV receiver's subwoofer is on. */
    @Test
    public void wiredSubwooferWizardTurnsTheSubwooferOn() throws Exception {
        System.setProperty("nativestub.devices", DEVICES);
        View root = openDevice("Lounge");
        tapRow(root, root.getContext().getString(R.string.setup_assistant));
        tapRow(root, root.getContext().getString(R.string.subwoofer));
        tapRow(root, root.getContext().getString(R.string.subwoofer_wired));
        // Each pass taps Next on the animator's last child, the newest page. The child is looked
        // up again on every pass because each Next brings in a new page.
        for (int page = 0; page < 3; page++) { // the choice, then the two wiring pages
            View pages = root.findViewById(R.id.animator);
            AppStart.tap(((ViewGroup) pages).getChildAt(((ViewGroup) pages).getChildCount() - 1).findViewById(R.id.next));
            AppStart.idle(1000);
        }

        assertTrue(DeviceRegistry.getDevice(113).getSurroundSpeaker().isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER));
    }

    /** Speakers › Levels shows each speaker at the receiver's starting level, the middle of its range (+0), not its lowest. */
    @Test
    public void speakerLevelsStartInTheMiddleOfTheirRange() throws Exception {
        System.setProperty("nativestub.devices", DEVICES);
        View root = openDevice("Lounge");
        tapRow(root, root.getContext().getString(R.string.speakers_source_inputs));
        // The Levels row may sit below the fold, so scrollTo brings it into view before the tap.
        AppStart.tap(AppStart.scrollTo(root, root.getContext().getString(R.string.speakers_avr_levels)));
        AppStart.idle(1000);

        // The expected level text is the plus-sign resource followed by 0.
        String middle = root.getContext().getString(R.string.plus_sign) + "0";
        // The Front left label's parent is its row, so the middle-level check is limited to that
        // speaker's row.
        View frontLeft = (View) AppStart.shown(root, root.getContext().getString(R.string.speakers_name_front_l)).getParent();
        assertNotNull(AppStart.shown(frontLeft, middle));
        // The device stores 12 for front left, and the row is expected to show that value as the
        // middle value rather than as its lowest.
        assertEquals(12, DeviceRegistry.getDevice(113).getSurroundSpeaker().getLevel(SurroundSpeakerConfigCapability.Speaker.SPKR_FRONT_LEFT));
    }
}
