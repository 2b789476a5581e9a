package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openDevice;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.ExternalDeviceCapability;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.ConfigureSubPage;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.devices.AiosDeviceManager;
import app.devices.AudioConfigWrapper;
import app.devices.DeviceRegistry;
import app.devices.ExternalDeviceWrapper;
import app.pages.PageStack;
import app.settings.DriveMembersPage;
import app.settings.PlayerSettingsPage;
import settings.lsavr.wizard.LsSetupAssistantPage;

/** Device settings rows that only the stand-in's added device blocks offer. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCapabilitiesTest {

    /** The app keeps the players it found across the launches of one test class: one list for all of them. */
    @Before
    public void devices() {
        System.setProperty("nativestub.devices", "lsavr,sub,drive1,drive2,iplink,eqavr");
    }

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** The page shown on top. */
    private static View shown(View root) {
        ViewGroup pages = root.findViewById(R.id.animator);
        return pages.getChildAt(pages.getChildCount() - 1);
    }

    private static void next(View root) {
        AppStart.tap(shown(root).findViewById(R.id.next));
        AppStart.idle(1000);
    }

    /**
     * Setup assistant › Subwoofer, wireless: the subwoofer picked joins the receiver's group, the receiver
     * takes the optimized low-pass filter and the wizard ends on the setup assistant.
     */
    @Test
    public void wirelessSubwooferIsPickedAndJoinsTheReceiver() throws Exception {
        View root = openDevice("Lounge");
        Context c = root.getContext();
        tapRow(root, c.getString(R.string.setup_assistant));
        tapRow(root, c.getString(R.string.subwoofer));
        tapRow(root, c.getString(R.string.subwoofer_wireless));
        next(root);
        tapRow(root, "Sub");
        next(root);
        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof ConfigureSubPage); // the group forms
        tapRow(root, String.format(c.getString(R.string.optimized_for), "Loudspeaker AVR"));
        next(root);
        assertTrue(PageStack.currentPage() instanceof LsSetupAssistantPage);
        assertTrue(AiosDeviceManager.getDevice(113).isGroupMemberOf(AiosDeviceManager.getDevice(105)));
        assertEquals(255, DeviceRegistry.getDevice(113).getSurroundSpeaker().getLowPass(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER));
    }

    /** My devices lists a Drive as one row; it opens on its zones, and a zone on its own settings. */
    @Test
    public void driveRowListsItsZonesWhichOpenTheirSettings() throws Exception {
        View root = SettingsTaps.openSettings();
        tapRow(root, "My devices");
        assertNull(AppStart.findText(root, "Pool"));
        tapRow(root, "Backyard Drive");
        assertTrue(PageStack.currentPage() instanceof DriveMembersPage);
        assertNotNull(AppStart.shown(root, root.getContext().getString(R.string.zone) + " 1"));
        assertNotNull(AppStart.shown(root, "Patio"));
        tapRow(root, "Pool");

        assertTrue(PageStack.currentPage() instanceof PlayerSettingsPage);
        assertEquals(122, ((PlayerSettingsPage) PageStack.currentPage()).getPlayerId());
    }

    /** External control › IP: the method's page up to the Link's chosen input; Done gives the Link the whole profile. */
    private static View openIpControl() throws Exception {
        View root = openDevice("Office");
        tapRow(root, "External control");
        tapRow(root, root.getContext().getString(R.string.control_method_ip));
        return root;
    }

    private static void chooseAux1AndFinish(View root) {
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(1000);
        tapRow(root, root.getContext().getString(R.string.device_input_aux1));
        AppStart.tap(root.findViewById(R.id.done_button));
        AppStart.idle(1000);
    }

    /** IP select: the receiver the Link finds on the network is picked; the Link controls it over the network. */
    @Test
    public void linkControlsTheReceiverItFindsOnTheNetwork() throws Exception {
        View root = openIpControl();
        assertFalse(root.findViewById(R.id.next).isEnabled());
        tapRow(root, "Office Receiver");
        chooseAux1AndFinish(root);

        ExternalDeviceWrapper link = DeviceRegistry.getDevice(123).getExternalDevice();
        assertEquals(ExternalDeviceCapability.ControlOption.ED_CONTROL_NETWORK, link.getControlOption());
        assertEquals(ExternalDeviceCapability.DeviceInput.ED_INPUT_AUX_1, link.getDeviceInput());
        assertEquals("192.0.2.20", link.getCurrentNetworkDevice().getIP());
    }

    /** Manual IP: a receiver the Link does not find is given by its address, typed segment by segment. */
    @Test
    public void linkControlsTheReceiverAtTheTypedAddress() throws Exception {
        View root = openIpControl();
        tapRow(root, root.getContext().getString(R.string.control_ip_ext_cant_find));
        int[] segments = {R.id.ip_address_a, R.id.ip_address_b, R.id.ip_address_c, R.id.ip_address_d};
        String[] typed = {"198", "51", "100", "7"};
        for (int i = 0; i < 4; i++) {
            EditText segment = root.findViewById(segments[i]);
            segment.setText(typed[i]);
            segment.onEditorAction(EditorInfo.IME_ACTION_NEXT); // the keyboard's Next (Done on the last)
        }
        AppStart.idle(1000);
        chooseAux1AndFinish(root);

        ExternalDeviceWrapper link = DeviceRegistry.getDevice(123).getExternalDevice();
        assertEquals(ExternalDeviceCapability.ControlOption.ED_CONTROL_NETWORK, link.getControlOption());
        assertEquals("198.51.100.7", link.getCurrentNetworkDevice().getIP());
    }

    /** A drag of the slider under the view with the given id to the given position, released. */
    private static void drag(View root, int slider, int to) {
        SeekBar bar = root.findViewById(slider).findViewById(R.id.seekbar);
        bar.setProgress(to);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** EQ: treble and bass run from -6 to +6 (the receiver's ranges); their sliders set its levels. */
    @Test
    public void eqSlidersSetTrebleAndBass() throws Exception {
        View root = openDevice("Basement");
        tapRow(root, root.getContext().getString(R.string.eq));
        assertEquals("-6", ((TextView) root.findViewById(R.id.bass_min)).getText().toString());
        assertEquals("6", ((TextView) root.findViewById(R.id.bass_max)).getText().toString());
        drag(root, R.id.treble_seek, 9);
        drag(root, R.id.bass_seek, 2);

        AudioConfigWrapper audio = DeviceRegistry.getDevice(124).getAudioConfig();
        assertEquals(9, audio.getTreble());
        assertEquals(2, audio.getBass());
    }

    /** Balance: the row shows the centre; its slider moves the balance right, as the row then says. */
    @Test
    public void balanceSliderMovesTheBalanceRight() throws Exception {
        View root = openDevice("Basement");
        Context c = root.getContext();
        assertNotNull(AppStart.shown((View) AppStart.findText(root, c.getString(R.string.balance)).getParent(), c.getString(R.string.balanceCenter_c)));
        tapRow(root, c.getString(R.string.balance));
        drag(root, R.id.balance_seek, 15);

        assertEquals(15, DeviceRegistry.getDevice(124).getAudioConfig().getBalance());
        AppStart.tap(root.findViewById(R.id.caption_back));
        AppStart.idle(1000);
        assertNotNull(AppStart.shown((View) AppStart.findText(root, c.getString(R.string.balance)).getParent(), c.getString(R.string.balanceRight_c)));
    }

    /** Output mode: dual mono is set on the receiver and named on its row. */
    @Test
    public void outputModeDualMonoIsSetAndShown() throws Exception {
        View root = openDevice("Basement");
        Context c = root.getContext();
        tapRow(root, c.getString(R.string.output_mode));
        tapRow(root, c.getString(R.string.output_mode_dual_mono));

        assertEquals(AudioConfigCapability.OutputMode.OUTPUT_MODE_MONO, DeviceRegistry.getDevice(124).getAudioConfig().getOutputMode());
        AppStart.tap(root.findViewById(R.id.caption_back));
        AppStart.idle(1000);
        assertNotNull(AppStart.shown((View) AppStart.findText(root, c.getString(R.string.output_mode)).getParent(), c.getString(R.string.output_mode_dual_mono)));
    }

    /** Impedance: Speakers › Impedance › 4 ohms is set on the receiver. */
    @Test
    public void impedanceOfFourOhmsIsSet() throws Exception {
        View root = openDevice("Basement");
        Context c = root.getContext();
        tapRow(root, c.getString(R.string.speakers_source_inputs));
        tapRow(root, c.getString(R.string.impedence));
        tapRow(shown(root).findViewById(R.id.list), c.getString(R.string.impedence_4)); // the row, not the page's title

        assertEquals(AudioConfigCapability.Impedance.IMPEDANCE_4_OHMS, DeviceRegistry.getDevice(124).getAudioConfig().getImpedance());
    }

    /** Speaker A/B: Now's sound options of the room offer its speakers; A + B is set on the receiver. */
    @Test
    public void speakersAAndBAreSetFromTheRoomsSoundOptions() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        AppStart.backToTabs(root);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0));
        AppStart.idle(1000);
        tapRow(root.findViewById(R.id.scroll), "Basement"); // a tap picks the room
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.idle(2000);
        AppStart.tap(root.findViewById(R.id.eq_button));
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.speaker_option));
        AppStart.idle(1000);
        tapRow(root, root.getContext().getString(R.string.speaker_option_a_and_b));

        assertEquals(AudioConfigCapability.SpeakerOption.SPKR_OPTION_A_B, DeviceRegistry.getDevice(124).getAudioConfig().getSpeakerOption());
    }
}
