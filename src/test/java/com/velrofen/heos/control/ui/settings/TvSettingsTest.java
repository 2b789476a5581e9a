package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openDevice;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.control.ui.settings.cinema.IrControlSettingsPresenter;
import com.velrofen.heos.control.ui.settings.wizard.cinema.StartIRControlTestView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.devices.DeviceRegistry;
import app.devices.PlayerManager;
import app.devices.TvConfigWrapper;
import app.ir.IrFunction;
import app.pages.PageStack;
import app.source.MediaSource;

/**
 * Settings › My devices › the TV soundbar: TV input and autoplay, default input, remote control and IR learning, audio
 * delay (job 78), and its home-cinema setup assistant (job 111).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone that shows all of a device's rows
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

    private static TvConfigWrapper tv() {
        return DeviceRegistry.getDevice(104).getTvConfig();
    }

    @Test
    public void defaultInputAndAutoplayAreSetOnTheSoundbar() throws Exception {
        View root = openDevice("TV Room");
        tapRow(root, root.getContext().getString(R.string.tv_input));
        assertNotNull(AppStart.findText(root, "TV (HDMI ARC)")); // the input it is set to, by the name it gives

        tapRow(root, root.getContext().getString(R.string.default_input));
        tapRow(root, "Optical");
        root.findViewById(R.id.caption_back).performClick();
        AppStart.idle(1000);
        ((View) AppStart.findText(root, root.getContext().getString(R.string.autoplay)).getParent()).findViewById(R.id.icon).performClick();
        AppStart.idle(1000);

        assertEquals(TVConfigCapability.TVInput.TV_OPTICAL, tv().getTvInput());
        assertTrue(tv().getAutoPlayMode());
        assertNotNull(AppStart.findText(root, "Optical"));
    }

    /** Remote control shows HDMI-CEC as the soundbar has it; a tapped IR function makes the soundbar wait for that remote key. */
    @Test
    public void irLearningWaitsForTheChosenKey() throws Exception {
        View root = openDevice("TV Room");
        tapRow(root, root.getContext().getString(R.string.remote_control));
        View cecTick = ((View) AppStart.findText(root, root.getContext().getString(R.string.hdmi_cec)).getParent()).findViewById(R.id.heosCheck);
        assertEquals(View.VISIBLE, cecTick.getVisibility());

        tapRow(root, root.getContext().getString(R.string.ir_control));
        tapRow(root, root.getContext().getString(R.string.ir_control_settings_function_vol_up));
        // no remote key is pressed here, so the row keeps waiting (it gives up after a minute)
        IrFunction waiting = ((IrControlSettingsPresenter) PageStack.currentPage()).getSelectedFunction();
        assertEquals(TVConfigCapability.IRKey.IR_VOL_UP, waiting.getKey());
        assertTrue(waiting.isLoading());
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

    /** Setup assistant: TV on, the optical input chosen, the soundbar finds the TV there and plays it, then the remote test. */
    @Test
    public void cinemaWizardSetsTheInputAndReachesTheRemoteTest() throws Exception {
        View root = openDevice("TV Room");
        tapRow(root, root.getContext().getString(R.string.setup_assistant));
        root.findViewById(R.id.next).performClick(); // the TV is on
        AppStart.idle(1000);
        tapRow(root, "Optical");
        root.findViewById(R.id.next).performClick();
        AppStart.idle(1000);

        assertEquals(TVConfigCapability.TVInput.TV_OPTICAL, tv().getTvInput());
        assertEquals(MediaSource.OPTICAL, MediaSource.getSource(PlayerManager.getPlayer(104).getCurrentStream()));
        assertTrue(PageStack.currentPage() instanceof StartIRControlTestView.ViewFactory);
    }
}
