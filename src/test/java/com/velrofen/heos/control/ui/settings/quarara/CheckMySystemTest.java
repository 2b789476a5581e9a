package com.velrofen.heos.control.ui.settings.quarara;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.openSettings;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.velrofen.heos.phone.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings › Help › Check my system with a speaker on Wi-Fi (the stand-in's Study) beside a wired one (Kitchen). */
@RunWith(RobolectricTestRunner.class)
public class CheckMySystemTest {

    @Before
    public void speakerOnWifi() {
        System.setProperty("nativestub.devices", "speaker,wifi");
    }

    @After
    public void defaultSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** Taps the row with the text, swiping its list up to it first as a finger does. */
    static void tap(View root, String text) {
        AppStart.tap(AppStart.scrollTo(root, text));
        AppStart.idle(3000);
    }

    /**
     * The Wi-Fi speaker's network status, the networks its scan finds with their channel and signal, and each
     * device's address and software version (devices.properties).
     */
    @Test
    public void networkStatusScanAndSoftwareVersionsShowWhatTheDevicesReport() throws Exception {
        View root = openSettings();
        tap(root, "Help");
        tap(root, "Check my system");
        tap(root, "Network status");
        assertNotNull(AppStart.shown(root, "Quality: Excellent"));
        assertNotNull(AppStart.shown(root, "Signal: Excellent"));
        assertNull(AppStart.findText(root, "No results"));

        tap(root, "Study"); // its scan
        assertNotNull(AppStart.scrollTo(root, "Office")); // its row of three status lines may lie below the fold
        assertNotNull(AppStart.shown(root, "Channel: 11"));
        assertNotNull(AppStart.shown(root, "RSSI -67 dBm"));
        assertNotNull(AppStart.shown(root, "Quality: 54%"));
        AppStart.back(root);
        AppStart.back(root);

        tap(root, "Software versions");
        assertNotNull(AppStart.shown(root, "IP address: 192.0.2.104"));
        assertNotNull(AppStart.shown(root, "Version: 3.34.410"));
    }
}
