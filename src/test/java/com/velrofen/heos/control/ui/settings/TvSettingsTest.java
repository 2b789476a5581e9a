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
import android.widget.SeekBar;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.control.ui.ProgressView;
import com.velrofen.heos.control.ui.settings.cinema.IrControlSettingsPresenter;
import com.velrofen.heos.control.ui.settings.wizard.cinema.CinemaWizard;
import com.velrofen.heos.control.ui.settings.wizard.cinema.StartIRControlTestView;
import com.velrofen.heos.control.ui.settings.wizard.cinema.TestRemoteView;
import com.velrofen.heos.control.ui.settings.wizard.cinema.TurnOffTvSpeakersView;
import com.velrofen.heos.control.ui.settings.wizard.complete.CompleteView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.devices.DeviceRegistry;
import app.devices.PlayerManager;
import app.devices.TvConfigWrapper;
import app.ir.IrFunction;
import app.pages.PageStack;
import app.setup.WizardManager;
import app.source.MediaSource;
import nativestub.ShadowCTVConfigCapability;

import java.util.function.BooleanSupplier;

/**
 * Settings › My devices › the TV soundbar: TV input and autoplay, default input, remote control and IR learning, audio
 * delay, and its home-cinema setup assistant.
 */
@RunWith(RobolectricTestRunner.class)
public class TvSettingsTest {

    @Before
    public void tvSoundbar() {
        System.setProperty("nativestub.devices", "tvbar");
        RuntimeEnvironment.getApplication().getSharedPreferences("Denon_Control_Preferences", Context.MODE_PRIVATE)
                .edit().putInt("currentPlayerId", 104).commit();
    }

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** Settings › My devices › TV Room › Setup Assistant: the TV is on, the given input is chosen. */
    private static View setupAssistantOn(String input) throws Exception {
        View root = openDevice("TV Room");
        tapRow(root, root.getContext().getString(R.string.setup_assistant));
        AppStart.tap(root.findViewById(R.id.next)); // the TV is on
        AppStart.idle(1000);
        tapRow(root, input);
        AppStart.tap(root.findViewById(R.id.next));
        return root;
    }

    private static TvConfigWrapper tv() {
        return DeviceRegistry.getDevice(104).getTvConfig();
    }

    /** The key pressed on the TV remote, pointed at the soundbar. */
    static void pressOnTvRemote(TVConfigCapability.IRKey key, BooleanSupplier shown) throws InterruptedException {
        ShadowCTVConfigCapability.receiveIrKey(104, key);
        AppStart.waitUntil(1000, shown); // the soundbar reports it on the library's callback thread
    }

    @Test
    public void defaultInputAndAutoplayAreSetOnTheSoundbar() throws Exception {
        View root = openDevice("TV Room");
        tapRow(root, root.getContext().getString(R.string.tv_input));
        assertNotNull(AppStart.shown(root, "TV (HDMI ARC)")); // the input it is set to, by the name it gives

        tapRow(root, root.getContext().getString(R.string.default_input));
        tapRow(root, "Optical");
        AppStart.tap(root.findViewById(R.id.caption_back));
        AppStart.idle(1000);
        AppStart.tap(((View) AppStart.findText(root, root.getContext().getString(R.string.autoplay)).getParent()).findViewById(R.id.icon));
        AppStart.idle(1000);

        assertEquals(TVConfigCapability.TVInput.TV_OPTICAL, tv().getTvInput());
        assertTrue(tv().getAutoPlayMode());
        assertNotNull(AppStart.shown(root, "Optical"));
    }

    /**
     * Remote control shows HDMI-CEC as the soundbar has it; a tapped IR function makes the soundbar wait for that
     * remote key, and the key pressed on the TV remote is learned: the row shows its tick until the key is cleared.
     */
    @Test
    public void irLearningLearnsTheChosenKey() throws Exception {
        View root = openDevice("TV Room");
        tapRow(root, root.getContext().getString(R.string.remote_control));
        View cecTick = ((View) AppStart.findText(root, root.getContext().getString(R.string.hdmi_cec)).getParent()).findViewById(R.id.heosCheck);
        assertEquals(View.VISIBLE, cecTick.getVisibility());

        tapRow(root, root.getContext().getString(R.string.ir_control));
        String volUp = root.getContext().getString(R.string.ir_control_settings_function_vol_up);
        tapRow(root, volUp);
        IrFunction waiting = ((IrControlSettingsPresenter) PageStack.currentPage()).getSelectedFunction();
        assertEquals(TVConfigCapability.IRKey.IR_VOL_UP, waiting.getKey());
        assertEquals(View.VISIBLE, ((View) AppStart.findText(root, volUp).getParent()).findViewById(R.id.progress_bar).getVisibility());

        pressOnTvRemote(TVConfigCapability.IRKey.IR_VOL_UP, () -> ((View) AppStart.findText(root, volUp).getParent())
                .findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        View row = (View) AppStart.findText(root, volUp).getParent();
        assertEquals(View.GONE, row.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility()); // the tick of a learned key
        assertTrue(tv().isIrKeyRecorded(TVConfigCapability.IRKey.IR_VOL_UP));

        tapRow(root, volUp); // the learned key, chosen again, is cleared
        assertTrue(root.findViewById(R.id.clear_button).isEnabled());
        AppStart.tap(root.findViewById(R.id.clear_button));
        AppStart.idle(1000);
        assertEquals(View.GONE, ((View) AppStart.findText(root, volUp).getParent()).findViewById(R.id.icon).getVisibility());
        assertFalse(tv().isIrKeyRecorded(TVConfigCapability.IRKey.IR_VOL_UP));
    }

    @Test
    public void audioDelaySliderSetsTheSoundbar() throws Exception {
        View root = openDevice("TV Room");
        tapRow(root, root.getContext().getString(R.string.audio_delay));

        SeekBar slider = root.findViewById(R.id.audio_delay_seek);
        slider.setProgress(10); // a drag to 10 steps of 5 ms, released
        Shadows.shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        AppStart.idle(1000);

        assertEquals(50, tv().getAudioDelay());
    }

    /**
     * Setup assistant: TV on, the optical input chosen, the soundbar finds the TV there and plays it; then it learns
     * the TV remote's volume up, down and mute as they are pressed, and the remote test follows.
     */
    @Test
    public void cinemaWizardSetsTheInputAndLearnsTheTvRemote() throws Exception {
        View root = setupAssistantOn("Optical");
        AppStart.idle(1000);

        assertEquals(TVConfigCapability.TVInput.TV_OPTICAL, tv().getTvInput());
        assertEquals(MediaSource.OPTICAL, MediaSource.getSource(PlayerManager.getPlayer(104).getCurrentStream()));
        assertTrue(PageStack.currentPage() instanceof StartIRControlTestView.ViewFactory);

        AppStart.tap(root.findViewById(R.id.next)); // control it with the TV remote
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.next)); // past how learning works
        AppStart.idle(1000);
        assertNotNull(AppStart.shown(root, root.getContext().getString(R.string.learn_volume_up)));
        pressOnTvRemote(TVConfigCapability.IRKey.IR_VOL_UP, () -> AppStart.findText(root, root.getContext().getString(R.string.learn_volume_down)) != null);
        assertNotNull(AppStart.shown(root, root.getContext().getString(R.string.learn_volume_down)));
        pressOnTvRemote(TVConfigCapability.IRKey.IR_VOL_DOWN, () -> AppStart.findText(root, root.getContext().getString(R.string.learn_mute)) != null);
        assertNotNull(AppStart.shown(root, root.getContext().getString(R.string.learn_mute)));
        pressOnTvRemote(TVConfigCapability.IRKey.IR_VOL_MUTE, () -> root.findViewById(R.id.next).isEnabled());

        View next = root.findViewById(R.id.next);
        assertTrue(next.isEnabled());
        AppStart.tap(next);
        AppStart.idle(1000);
        assertTrue(PageStack.currentPage() instanceof TestRemoteView.ViewFactory);
        assertNotNull(AppStart.shown(root, root.getContext().getString(R.string.analog_device_bar_test_your_remote)));
        assertTrue(tv().isIrKeyRecorded(TVConfigCapability.IRKey.IR_VOL_MUTE));
        AppStart.tap(root.findViewById(R.id.next)); // the remote works
        AppStart.idle(1000);
        assertTrue(PageStack.currentPage() instanceof TurnOffTvSpeakersView.TurnOffTvSpeakersFactory);
    }

    /**
     * Setup assistant with HDMI ARC chosen, where the TV answers: the connect page is skipped, the wizard waits out the
     * rest of the ARC wait under its progress overlay, then evaluates the connection and goes on to its end.
     */
    @Test
    public void cinemaWizardOnArcEvaluatesTheTvAfterTheWait() throws Exception {
        View root = setupAssistantOn("TV (HDMI ARC)");
        AppStart.idle(500);
        assertNotNull(AppStart.viewOf(root, ProgressView.class)); // the ARC connection is not 10 s old yet

        AppStart.waitUntil(1000, () -> AppStart.viewOf(root, ProgressView.class) == null);
        assertNull(AppStart.viewOf(root, ProgressView.class));
        assertTrue(PageStack.currentPage() instanceof StartIRControlTestView.ViewFactory);
        AppStart.tap(root.findViewById(R.id.skip)); // no remote learning
        AppStart.idle(1000);
        assertTrue(PageStack.currentPage() instanceof TurnOffTvSpeakersView.TurnOffTvSpeakersFactory);
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(1000);
        assertTrue(PageStack.currentPage() instanceof CompleteView.CompleteViewFactory);
        AppStart.tap(root.findViewById(R.id.done_button));
        AppStart.idle(1000);
        assertFalse(WizardManager.hasWizard(CinemaWizard.class)); // the setup is over
    }
}
