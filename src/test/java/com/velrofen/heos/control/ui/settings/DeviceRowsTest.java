/*
 * Drives the settings rows a speaker offers in this device set and checks each result on the
 * registry's device 115: transcoding for quality, status-light brightness and touch-control
 * options set by sliders, the Advanced web page, and the Cast usage-data switch. The two system
 * properties are set before each test and cleared after it, so a later test in the same JVM does
 * not inherit them. Sliders go through slide, because setProgress alone never delivers the release
 * callback that a real drag ends with.
 */
package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openDevice;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.devices.DeviceRegistry;
import app.devices.LedController;

/** Settings › My devices › a speaker's rows that the default devices lack: quality, lights, EQ, balance, output mode. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRowsTest {

    @Before
    public void rowSpeaker() {
        // These are set in @Before so they are in place before openDevice runs; the services value
        // is what brings in the Google Cast row.
        System.setProperty("nativestub.devices", "rowspeaker");
        System.setProperty("nativestub.services", "servicesWithCast");
    }

    @After
    public void defaultDevices() {
        System.clearProperty("nativestub.devices");
        System.clearProperty("nativestub.services");
    }

    @Test
    public void qualityHighTurnsTranscodingOff() throws Exception {
        View root = openDevice("Porch");
        tapRow(root, "Quality");
        tapRow(root, "High");

        // Choosing High is expected to leave transcoding off, so the flag must read false.
        assertFalse(DeviceRegistry.getDevice(115).getTranscodeStatus());
        AppStart.tap(root.findViewById(R.id.caption_back));
        AppStart.idle(1000);
        // The Quality label's parent is its row, which holds both the label and the chosen value,
        // so finding High there checks the row rather than the option list just left.
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Quality").getParent(), "High"));
    }

    /** Drags a slider to the value and lets go, as a finger does. */
    static void slide(SeekBar slider, int value) {
        slider.setProgress(value);
        // setProgress does not call onStopTrackingTouch, so the listener the page registered is
        // fetched through the Robolectric shadow and called directly to end the drag.
        Shadows.shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // This gives the page time to pass the value on before the caller asserts.
        AppStart.idle(500);
    }

    @Test
    public void statusLightSliderSetsItsBrightness() throws Exception {
        View root = openDevice("Porch");
        tapRow(root, "Status light");
        slide(root.findViewById(R.id.brightness_seek).findViewById(R.id.seekbar), 40);

        // The slider's progress of 40 is expected to reach the LED controller unchanged, with no
        // scaling.
        assertEquals(40, DeviceRegistry.getDevice(115).getLed().getStatusLedBrightness());
    }

    @Test
    public void touchControlsTurnOffAndFadeLater() throws Exception {
        View root = openDevice("Porch");
        tapRow(root, "Touch controls");
        // The fade delay is set before the switch is tapped, and the test expects both changes to
        // be kept: a delay of 10 and touch LEDs disabled.
        slide(root.findViewById(R.id.fade_out_seek), 10);
        AppStart.tap(root.findViewById(R.id.touch_controls_switch));
        AppStart.idle(500);

        LedController led = DeviceRegistry.getDevice(115).getLed();
        assertEquals(10, led.getTouchLedFadeOutDelay());
        assertFalse(led.isTouchLedEnabled());
    }

    /** Advanced opens the device's own web configuration page. */
    @Test
    public void advancedOpensTheDevicesWebPage() throws Exception {
        View root = openDevice("Porch");
        tapRow(root, "Advanced");

        // The shadow records the last URL the WebView was asked to load, so the address can be
        // checked without any network access.
        assertEquals("http://porch.local/", Shadows.shadowOf((WebView) root.findViewById(R.id.web)).getLastLoadedUrl());
    }

    /** Google Cast options, its share-usage-data switch. */
    @Test
    public void googleCastSharesUsageData() throws Exception {
        View root = openDevice("Porch");
        tapRow(root, "Google Cast");
        // The label's parent is the row, and its icon view is the switch that gets tapped.
        AppStart.tap(((View) AppStart.findText(root, "Share usage data with Google").getParent()).findViewById(R.id.icon));
        AppStart.idle(500);

        assertTrue(DeviceRegistry.getDevice(115).getCastConfig().isUsageDataEnabled());
    }
}
