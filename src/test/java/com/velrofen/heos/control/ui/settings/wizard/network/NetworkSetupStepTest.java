package com.velrofen.heos.control.ui.settings.wizard.network;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrelor.aios.aci.WirelessProfile;
import com.velrofen.heos.control.ui.settings.SettingsMainScreenTest;
import com.velrofen.heos.control.ui.settings.wizard.ble.PasswordView;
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

/** The network wizard, reached through Settings › My devices › a speaker on Wi-Fi › Network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSetupStepTest {

    @Before
    public void speakerOnWifi() {
        System.setProperty("nativestub.devices", "wifi");
    }

    @After
    public void defaultSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** Types the password on the password page and taps Done. */
    private static void submitPassword(View root, String password) {
        View page = AppStart.viewOf(root, PasswordView.class);
        ((TextView) page.findViewById(R.id.password)).setText(password);
        AppStart.tap(page.findViewById(R.id.done));
        AppStart.idle(1500);
    }

    /**
     * The speaker's rows show its orientation and line-out level; with location allowed (Android's condition
     * for reading it), the network page names the phone's Wi-Fi network.
     */
    @Test
    public void networkPageNamesThePhonesNetwork() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        View root = SettingsMainScreenTest.openSettings();
        tap(root, "My devices");
        tap(root, "Study");
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Orientation").getParent(), "Horizontal"));
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Line out level").getParent(), "Variable"));
        tap(root, "Network");
        assertEquals(root.getContext().getString(R.string.select_the_network2, "Home"),
                ((TextView) root.findViewById(R.id.choose_a_network)).getText().toString());
    }

    /**
     * The networks the speaker's scan found; a WPA2 password of 7 characters is refused, back to the list,
     * then the network again with a valid password: the speaker takes the new profile, the wizard waits for it and
     * ends when the speaker joins the new network.
     */
    @Test
    public void chooseNetworkRejectsShortPasswordThenChecksWifi() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        tap(root, "My devices");
        tap(root, "Study");
        tap(root, "Network");
        assertNotNull(AppStart.shown(root, "Home"));
        tap(root, "Office");

        submitPassword(root, "short12");
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppStart.shown(notice, "The password is too short."));
        ShadowDialog.getLatestDialog().dismiss();
        AppStart.tap(AppStart.viewOf(root, PasswordView.class).findViewById(R.id.caption_back));
        AppStart.idle(1500);
        assertTrue(PageStack.currentPage() instanceof StartView.StartViewFactory);
        tap(root, "Office");

        submitPassword(root, "office-pass");
        assertNotNull(AppStart.shown(root, "This can take up to 2 minutes."));
        assertNotNull(AppStart.shown(root, "Speaker is joining the network…")); // the line names the model
        assertTrue(PageStack.currentPage().getClass().getName().contains("VerifyTimeoutStep"));
        WirelessProfile profile = DeviceRegistry.getDevice(104).getWirelessProfile(false);
        assertEquals("Office", profile.getSsid());
        assertEquals("office-pass", profile.getPassphrase());

        Players.rejoin(104); // the speaker joins the new network, where the library finds it again
        AppStart.waitUntil(200, () -> PageStack.currentPage() instanceof PlayerSettingsPage);
        assertTrue(PageStack.currentPage() instanceof PlayerSettingsPage); // the wizard is done, back on the speaker
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Network").getParent(), "Office"));
    }

    /** Office with a wrong password: the network refuses the speaker, which stays on Home; the wizard waits on. */
    @Test
    public void refusedPasswordLeavesTheSpeakerOnItsNetwork() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        tap(root, "My devices");
        tap(root, "Study");
        tap(root, "Network");
        tap(root, "Office");
        submitPassword(root, "office-pass-2");
        assertNotNull(AppStart.shown(root, "This can take up to 2 minutes."));

        Players.rejoin(104); // the library finds the speaker again, still on Home
        AppStart.idle(1500);
        assertTrue(PageStack.currentPage().getClass().getName().contains("VerifyTimeoutStep"));
        assertEquals("Home", DeviceRegistry.getDevice(104).getWirelessProfile(false).getSsid());
    }
}
