/*
 * Sets a wireless subwoofer's level in two ways and checks the registry's device 105 after each:
 * once from the Level sub row of a group opened in Rooms edit mode with device 102 leading, and
 * once from the sub's own Level row under its device settings. The device-set property is set
 * before each test and cleared after it. Both slider changes end with a direct onStopTrackingTouch
 * call, because setProgress alone does not deliver it.
 */
package com.velrofen.heos.control.ui.settings;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.velrelor.aios.aci.AiosDevice;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.widget.SeekBar;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.DeviceRegistry;

/** A soundbar and a wireless subwoofer: the sub's level from the home-cinema group and from its own page. */
@RunWith(RobolectricTestRunner.class)
public class GroupSubLevelTest {

    @Before
    public void soundbarAndSub() {
        System.setProperty("nativestub.devices", "soundbar,sub");
    }

    @After
    public void defaultDevices() {
        System.clearProperty("nativestub.devices");
    }

    @Test
    public void levelSubSliderSetsTheSubwoofersLevel() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        AiosDeviceWrapper bar = AiosDeviceManager.getDevice(102), sub = AiosDeviceManager.getDevice(105);
        // The channel is set before openGroupInRoomsEditMode groups the sub under device 102.
        sub.setGroupChannel(AiosDevice.GroupChannel.GC_SUBWOOFER);
        GroupOptionsViewTest.openGroupInRoomsEditMode(root, bar, sub, "Living Room");
        // The Level sub row may appear only after the page opens, so the test waits for its text
        // before tapping it.
        AppStart.waitUntil(200, () -> AppStart.findText(root, "Level sub") != null);
        SettingsTaps.tapRow(root, "Level sub");

        SeekBar slider = root.findViewById(R.id.sub_seek).findViewById(R.id.seekbar);
        // The slider starts at the sub's current level, which is 6 here.
        assertEquals(6, slider.getProgress()); // the sub's level, mid-way
        slider.setProgress(9); // a drag to the right, released
        Shadows.shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // No idle comes between the release and the check, so the level is expected to be stored
        // by the time onStopTrackingTouch returns.
        assertEquals(9, DeviceRegistry.getDevice(105).getAudioConfig().getSubwooferLevel());
    }

    /** The subwoofer's own Level row (Settings › My devices › Sub). */
    @Test
    public void subwoofersLevelRowSetsItsLevel() throws Exception {
        View root = SettingsTaps.openDevice("Sub");
        SettingsTaps.tapRow(root, "Level");
        SeekBar slider = root.findViewById(R.id.sub_seek).findViewById(R.id.seekbar);
        slider.setProgress(3);
        Shadows.shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // As on the group page, this slider has no idle before the check, and progress 3 is
        // expected to be stored unchanged.
        assertEquals(3, DeviceRegistry.getDevice(105).getAudioConfig().getSubwooferLevel());
    }
}
