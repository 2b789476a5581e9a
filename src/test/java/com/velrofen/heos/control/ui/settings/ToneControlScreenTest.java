package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.view.KeyEvent;
import android.view.View;

import com.velrelor.aios.aci.AudioConfigCapability.ToneControlOption;
import com.velrofen.heos.control.ui.v3.home.HomeScreenTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.DeviceRegistry;

/**
 * A hi-fi player's tone control and output configuration pages (the stand-in's "tonehifi" block, Study), reached from the
 * new UI's Home › Settings › My devices › Study.
 */
@RunWith(RobolectricTestRunner.class)
public class ToneControlScreenTest {

    @After
    public void clearDevices() {
        System.clearProperty("nativestub.devices");
    }

    private static View openStudy() throws Exception {
        System.setProperty("nativestub.devices", "tonehifi");
        View root = HomeScreenTest.launchNewUi().getWindow().getDecorView();
        HomeScreenTest.click(root, "Open Settings");
        tapRow(root, "My devices");
        tapRow(root, "Study");
        return root;
    }

    /**
     * Output configuration: the device's configurations, the one picked set on it and checked. Tone control: the
     * sliders' ends read the device's range, the option buttons (off, tone, tilt) go to the device, and its row then
     * names the option.
     */
    @Test
    public void outputConfigurationAndToneOptionAreSetOnTheDevice() throws Exception {
        View root = openStudy();
        tapRow(root, "Output configuration");
        tapRow(root, "Bi-amp");

        assertEquals(2, DeviceRegistry.getDevice(114).getAudioConfig().getOutputConfig());
        assertEquals(View.VISIBLE, checkMark(root, "Bi-amp").getVisibility());
        assertNotEquals(View.VISIBLE, checkMark(root, "Stereo").getVisibility());

        back(root);
        tapRow(root, "Tone control");
        assertNotNull(AppStart.shown(root, "-6.0")); // the low end of the device's range, under the slider
        tapRow(root, "Tilt"); // of the options off, tone, tilt

        assertEquals(ToneControlOption.TONE_CONTROL_OPTION_TILT, DeviceRegistry.getDevice(114).getAudioConfig().getToneControlOption());
        back(root);
        assertNotNull(AppStart.shown(root, "Tilt"));
    }

    private static View checkMark(View root, String row) {
        return ((View) AppStart.findText(root, row).getParent()).findViewById(R.id.heosCheck);
    }

    private static void back(View root) {
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle(1000);
    }
}
