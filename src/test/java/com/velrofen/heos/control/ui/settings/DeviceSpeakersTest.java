package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openDevice;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.devices.AudioConfigWrapper;
import app.devices.DeviceRegistry;

/** A device's speaker settings (job 79): the stand-in's amplifier Garage (111) with a subwoofer output. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone that shows all of a device's rows
public class DeviceSpeakersTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** Job 79: Subwoofer › Subwoofer output on, Low pass filter › 120 Hz: the amplifier holds both; the row shows it. */
    @Test
    public void subwooferOutputAndItsLowPassFilterAreSetOnTheDevice() throws Exception {
        System.setProperty("nativestub.devices", "amp");
        View root = openDevice("Garage");
        String subwoofer = root.getContext().getString(R.string.subwoofer);
        tapRow(root, subwoofer);
        ((View) AppStart.findText(root, root.getContext().getString(R.string.subout)).getParent()).findViewById(R.id.icon).performClick();
        AppStart.idle(1000);
        tapRow(root, root.getContext().getString(R.string.low_pass_filter));
        tapRow(root, root.getContext().getString(R.string.drive_low_pass_120));

        AudioConfigWrapper audio = DeviceRegistry.getDevice(111).getAudioConfig();
        assertTrue(audio.isSubwooferEnabled());
        assertEquals(120, audio.getLowPassFilter());
        root.findViewById(R.id.caption_back).performClick();
        AppStart.idle(1000);
        root.findViewById(R.id.caption_back).performClick();
        AppStart.idle(1000);
        assertNotNull(AppStart.findText(root, "120" + root.getContext().getString(R.string.hertz_abbrev)));
    }
}
