package com.velrofen.heos.control.ui.settings.wizard.analog;

import static com.velrofen.heos.control.ui.settings.wizard.network.NetworkWiredToWifiTest.networkRowShows;
import static com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.settings.SettingsMainScreen;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWifiInfo;

import app.pages.PageStack;
import nativestub.ShadowCAnalogTwoWayCommunication;

/** Adding a device over the audio cable, reached through Settings › Add device. */
@RunWith(RobolectricTestRunner.class)
public class AnalogSetupStepTest {

    /**
     * HEOS 1 of the first hardware version starts with the audio cable; with the microphone and location
     * allowed, Next on the cable page waits for the cable in the phone's jack, then the status light, connect button and
     * connection pages lead to the password of the phone's Wi-Fi. The password sends the network down the cable and
     * the joining page shows; once the speaker joins with the sent command's id, the app asks for the cable out and
     * then names the speaker; once the setup is left by Done, its Network row on Settings › My devices names Home.
     */
    @Test
    public void cableMethodSendsTheWifiToTheSpeaker() throws Exception {
        View root = openCableMethod();
        assertNotNull(AppStart.shown(root, "Set Up with a Cable"));
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(3000);

        assertNotNull(AppStart.shown(root, "Connect an audio cable from the headphone jack of your Android device to the AUX input of HEOS 1."));
        assertFalse(AppStart.findText(root, "Next").isEnabled()); // no cable in the jack
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setWiredHeadsetOn(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        AppStart.idle(1500);
        assertTrue(AppStart.findText(root, "Next").isEnabled());
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Wait until the light is solid amber."));
        for (int i = 0; i < 3; i++) { // status light, connect button, verify the connection
            AppStart.tap(AppStart.shown(root, "Next"));
            AppStart.idle(3000);
        }
        assertNotNull(AppStart.shown(root, "Enter the password of Home."));

        ((CustomEditText) root.findViewById(R.id.password)).setInputText("home-pass-1");
        AppStart.tap(root.findViewById(R.id.done));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Setting up the speaker…")); // the speaker joining; the link is one-way
        // the app plays its commands on its own thread
        AppStart.waitUntil(500, () -> ShadowCAnalogTwoWayCommunication.lastSent("SET") != null);
        String[] set = ShadowCAnalogTwoWayCommunication.lastSent("SET");
        assertEquals("Home", set[2]);
        assertEquals("home-pass-1", set[4]);

        ShadowCAnalogTwoWayCommunication.joinNetwork("new");
        // the done command, then the speaker's restart
        AppStart.waitUntil(1500, () -> AppStart.findText(root, "Disconnect the audio cable from Denon Home 150.") != null);
        assertNotNull(AppStart.shown(root, "Disconnect the audio cable from Denon Home 150."));
        audio.setWiredHeadsetOn(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(3000);
        assertNotNull(AppStart.shown(root, "Enter a name for this room."));
        assertEquals("Denon Home 150", ((TextView) root.findViewById(R.id.name)).getText().toString());
        AppStart.tap(AppStart.shown(root, "Next"));
        assertNotNull(AppStart.shown(root, "Denon Home 150 is set up and on your network."));
        AppStart.tap(AppStart.shown(root, "Done")); // the setup is left, as a person does
        AppStart.idle(3000);
        networkRowShows(root, "Denon Home 150", "Home"); // on the Wi-Fi sent down the cable
    }

    /**
     * With location off, Next on the cable method asks for location services; once location is on, the cable
     * page shows in place of the setup's pages, with no location page left under it, and Back from it leaves the setup.
     */
    @Test
    public void locationTurnedOnLeavesNoStaleLocationPage() throws Exception {
        View root = openCableMethod();
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        int pages = PageStack.countCurrent(); // up to the setup's first page
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(3000);
        assertNotNull(AppStart.shown(root, "Location Services"));

        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppStart.idle(1500); // the step looks once a second
        assertNotNull(AppStart.shown(root, "Connect an audio cable from the headphone jack of your Android device to the AUX input of HEOS 1."));
        assertEquals(pages, PageStack.countCurrent());
        AppStart.back(root);
        assertTrue(PageStack.currentPage() instanceof SettingsMainScreen);
    }

    /**
     * Audio focus lost for a moment and then for good (a call, then another app's sound) and regained on the
     * password page: the connect-button ping goes down the cable again.
     */
    @Test
    public void pingGoesOnWhenAudioFocusComesBackAfterTwoLosses() throws Exception {
        View root = openCableMethod();
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(3000);
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setWiredHeadsetOn(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        AppStart.idle(1500);
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        for (int i = 0; i < 3; i++) { // status light, connect button, verify the connection
            AppStart.tap(AppStart.shown(root, "Next"));
            AppStart.idle(3000);
        }
        assertNotNull(AppStart.shown(root, "Enter the password of Home."));

        AudioManager.OnAudioFocusChangeListener focus = Shadows.shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        AppStart.idle(1000); // a ping already playing ends
        String[] ping = ShadowCAnalogTwoWayCommunication.lastSent("PING");
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        AppStart.waitUntil(1000, () -> ShadowCAnalogTwoWayCommunication.lastSent("PING") != ping);

        assertNotSame(ping, ShadowCAnalogTwoWayCommunication.lastSent("PING"));
    }

    /** Settings › Add device › HEOS › speaker › HEOS 1 without Bluetooth, with the microphone and location allowed on the Wi-Fi "Home". */
    static View openCableMethod() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiInfo home = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(home).setSSID("Home");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(home);
        View root = SelectModelFlowTest.openAddDevice();
        tapRow(root, 3); // HEOS
        tapRow(root, 0); // speaker
        tapRow(root, 0); // HEOS 1
        AppStart.tap(root.findViewById(R.id.no)); // not the version with Bluetooth
        AppStart.idle(3000);
        return root;
    }
}
