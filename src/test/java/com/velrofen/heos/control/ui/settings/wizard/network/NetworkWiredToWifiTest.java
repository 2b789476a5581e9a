package com.velrofen.heos.control.ui.settings.wizard.network;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.settings.SettingsMainScreenTest;
import com.velrofen.heos.control.ui.settings.wizard.ble.PasswordView;
import com.velrofen.heos.control.ui.settings.wizard.ethernet.EthernetSetupFlowTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.devices.DeviceRegistry;
import app.pages.PageStack;
import app.settings.PlayerSettingsPage;
import nativestub.Players;

/**
 * The Network row of a speaker on a cable: a Wi-Fi network (a wrong password refused) and its password,
 * then the cable out; Add device reaches the same over a network cable.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkWiredToWifiTest {

    @Before
    public void speakerWithWifi() {
        System.setProperty("nativestub.devices", "wifi");
    }

    @After
    public void defaultSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** Study on a network cable: Settings › My devices › Study. */
    private static View studyOnCable() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        Players.plugCable(104); // the speaker is on a network cable
        AppStart.idle(1000);
        tap(root, "My devices");
        tap(root, "Study");
        return root;
    }

    @Test
    public void wiredSpeakerMovesToWifi() throws Exception {
        View root = studyOnCable();
        tap(root, "Network");
        tap(root, "Office");
        View page = AppStart.viewOf(root, PasswordView.class);
        ((TextView) page.findViewById(R.id.password)).setText("not-the-pass"); // not Office's: the speaker can't join
        AppStart.tap(page.findViewById(R.id.done));
        AppStart.waitUntil(3000, () -> ShadowDialog.getLatestDialog() != null);
        AppStart.idle(500);
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppStart.shown(notice, "Wrong Wi-Fi Password"));
        AppStart.tap(AppStart.shown(notice, "OK"));
        AppStart.idle(1000);
        page = AppStart.viewOf(root, PasswordView.class); // back on the password page
        ((TextView) page.findViewById(R.id.password)).setText("office-pass");
        AppStart.tap(page.findViewById(R.id.done));
        // the speaker connects with the new profile while its password is checked, then asks for its cable
        assertNotNull(AppStart.shown(root, "Disconnect the cable"));

        Players.unplugCable(104); // the speaker goes over to the Wi-Fi network it was given
        AppStart.waitUntil(200, () -> PageStack.currentPage() instanceof PlayerSettingsPage);
        assertTrue(PageStack.currentPage() instanceof PlayerSettingsPage); // the wizard is done, back on the speaker
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Network").getParent(), "Office"));
    }

    /** Home (WPA2) takes its password of 8 to 63 characters: the speaker on a cable goes over to Home. */
    @Test
    public void wiredSpeakerJoinsHome() throws Exception {
        View root = studyOnCable();
        tap(root, "Network");
        tap(root, "Home");
        View page = AppStart.viewOf(root, PasswordView.class);
        ((TextView) page.findViewById(R.id.password)).setText("home-pass-1");
        AppStart.tap(page.findViewById(R.id.done));
        assertNotNull(AppStart.shown(root, "Disconnect the cable"));

        Players.unplugCable(104);
        AppStart.waitUntil(200, () -> PageStack.currentPage() instanceof PlayerSettingsPage);
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Network").getParent(), "Home"));
    }

    /** The cable goes out while the speaker's page is open: its Network row shows the Wi-Fi network at once. */
    @Test
    public void cableOutShowsWifiOnTheOpenPage() throws Exception {
        View root = studyOnCable();
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Network").getParent(), "Wired"));

        Players.unplugCable(104); // back on the Wi-Fi it keeps (Home, or the network an earlier test of the class gave it)
        AppStart.idle(2000); // the page rebuilds 1 s after the device is updated
        String wifi = DeviceRegistry.getDevice(104).getWirelessProfile(false).getSsid();
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Network").getParent(), wifi));
    }

    /**
     * Add device › Denon Home 150 › Network cable; the speaker joins on its cable, then Use Wi-Fi: Home and its
     * password, the cable out, and the speaker on Home is named.
     */
    @Test
    public void addedSpeakerGoesFromCableToWifi() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true); // the phone's network can be read: Home
        View root = EthernetSetupFlowTest.speakerFoundOnCable(); // the speaker joins on its network cable
        AppStart.tap(root.findViewById(R.id.wifi)); // it goes over to Wi-Fi
        AppStart.idle(1500);
        tap(root, "Office"); // not the phone's network: asked first, and declined
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppStart.shown(question, "This Android device is on the network Home, not Office. Continue setting up on Office? (To use Office, change the network in the Android Wi-Fi settings.)"));
        AppStart.tap(AppStart.shown(question, "No"));
        tap(root, "Home"); // a network its scan found
        View page = AppStart.viewOf(root, PasswordView.class);
        ((TextView) page.findViewById(R.id.password)).setText("home-pass-1");
        AppStart.tap(page.findViewById(R.id.done));
        assertNotNull(AppStart.shown(root, "Unplug the network cable from Denon Home 150."));

        Players.unplugCable(107); // the speaker goes over to Home, where it is named
        assertNotNull(AppStart.shown(root, "Enter a name for this room."));
        AppStart.tap(AppStart.shown(root, "Next"));
        assertNotNull(AppStart.shown(root, "Denon Home 150 is set up and on your network."));
        AppStart.tap(AppStart.shown(root, "Done")); // the setup is left, as a person does
        AppStart.idle(3000);
        networkRowShows(root, "Denon Home 150", "Home"); // on the Wi-Fi it was given
    }

    /** Settings › My devices › the named speaker, once a setup is left: its Network row names the network. */
    public static void networkRowShows(View root, String speaker, String network) throws Exception {
        SettingsMainScreenTest.settings(root);
        tap(root, "My devices");
        tap(root, speaker);
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Network").getParent(), network));
    }
}
