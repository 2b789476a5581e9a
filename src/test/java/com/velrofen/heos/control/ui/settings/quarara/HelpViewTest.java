/*
 * Drives Settings › Help in a Robolectric run of the app and checks where each row leads: the page
 * class shown, the intent started, the address loaded in the web view, a dialog's text, or the
 * preferences and sign-in state after a reset. Most tests start from openSettings. The legal and
 * reset tests sign in first through openSettingsSignedIn, since the policy page follows the
 * account's country and the reset is checked to sign the user out. Each test reads the page in
 * front through page().
 */
package com.velrofen.heos.control.ui.settings.quarara;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrofen.heos.control.ui.settings.NetworkStatusView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.user.UserManager;
import app.util.AppPreferences;

/** Settings › Help: checking the system, the About report by e-mail, brand websites, legal pages and the controller reset. */
@RunWith(RobolectricTestRunner.class)
public class HelpViewTest {

    /**
     * Returns child 0 of the animator, which every test here treats as the page now in front;
     * callers read it only after tap has idled.
     */
    private static View page(View root) {
        return ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
    }

    @Test
    public void checkMySystemShowsTheNetworkStatus() throws Exception {
        View root = openSettings();
        tap(root, "Help");
        tap(root, "Check my system");
        tap(root, "Network status");
        assertTrue(page(root) instanceof NetworkStatusView);
    }

    /**
     * The e-mail button's started intent carries the mail intent in Intent.EXTRA_INTENT, so the
     * test unwraps it before checking the SENDTO action and the mailto scheme.
     */
    @Test
    public void aboutReportIsEmailedToSupport() throws Exception {
        View root = openSettings();
        tap(root, "Help");
        tap(root, "Check my system");
        tap(root, "About");
        AppStart.tap(root.findViewById(R.id.email));
        AppStart.idle(3000);
        // getNextStartedActivity gives the oldest started intent not yet read, here the one the
        // e-mail tap started.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent email = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
    }

    @Test
    public void brandWebsiteOpensInTheBrowser() throws Exception {
        View root = openSettings();
        tap(root, "Help");
        tap(root, "Brand websites");
        // Taps the first row of the brand list; the address expected below is the one for that
        // first row.
        AppStart.tap(((ViewGroup) page(root).findViewById(R.id.list)).getChildAt(0));
        AppStart.idle(2000);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/denon", view.getDataString());
    }

    @Test
    public void uploadedLogsAreAnnouncedWithTheirAddress() throws Exception {
        View root = openSettings();
        tap(root, "Help");
        tap(root, "Check my system");
        tap(root, "About");
        AppStart.tap(root.findViewById(R.id.logs));
        // The notice is not waited for by a fixed idle; waitUntil lets the app run until a dialog
        // exists, with 500 as its limit.
        AppStart.waitUntil(500, () -> ShadowDialog.getLatestDialog() != null);
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.TextView message = (android.widget.TextView) notice.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().matches("The logs were uploaded: https://logs\\.example\\.com/logs/\\d{6}"));
    }

    @Test
    public void reportAnIssueOpensTheTicketFormInTheWebView() throws Exception {
        View root = openSettings();
        tap(root, "Help");
        tap(root, "Report an Issue");
        // the form address the settings server serves, with the ticket's log id and parameters (3 devices; the
        // country the account cloud's location lookup answers)
        assertTrue(shadowOf((WebView) page(root).findViewById(R.id.web)).getLastLoadedUrl()
                .matches("https://support\\.example\\.com/report-an-issue\\?lc=en_us&cc=US&tcn=\\d{6}&devs=3&theme=whiteTheme"));
    }

    /** Launches, signs in through the app's pages, then taps the gear on the Music tab. */
    private static View openSettingsSignedIn() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        SignIn.signIn();
        // The gear is caption_settings; the idle lets Settings open before the caller taps Help.
        AppStart.tap(root.findViewById(R.id.caption_settings));
        AppStart.idle(2000);
        return root;
    }

    /** Signed in, Legal › Privacy policy opens the policy of the account's country in the web view. */
    @Test
    public void legalOpensThePrivacyPolicyWhenSignedIn() throws Exception {
        View root = openSettingsSignedIn();
        tap(root, "Help");
        tap(root, "Legal");
        tap(root, "Privacy policy");
        WebView web = page(root).findViewById(R.id.web);
        assertNotNull(web);
        assertEquals("https://legal.example.com/us/privacy-policy?theme=light", shadowOf(web).getLastLoadedUrl());
    }

    /** The controller reset signs the user out and clears the preferences. */
    @Test
    public void resetControllerSignsOutAndClearsThePreferences() throws Exception {
        View root = openSettingsSignedIn();
        // Set to dark first, so reading light afterwards shows the reset changed it rather than it
        // never being set.
        AppPreferences.setThemePref("dark");
        tap(root, "Help");
        tap(root, "Reset Controller");
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirm button is found by the app's own reset string, so the label follows the
        // app's resources.
        tap(notice, RuntimeEnvironment.getApplication().getString(R.string.reset));
        AppStart.idle(5000);
        // light is what getThemePref returns once the stored theme is gone.
        assertEquals("light", AppPreferences.getThemePref());
        assertFalse(UserManager.isLoggedIn());
    }

    /** Clearing the preferences, as the controller reset does, keeps the app's device id on disk for the next start. */
    @Test
    public void clearingThePreferencesKeepsTheDeviceIdOnDisk() throws Exception {
        AppStart.launch();
        String deviceId = AppPreferences.getDeviceId();
        AppPreferences.resetPreferences();
        // Reads the raw install-deviceId key from the preferences rather than calling getDeviceId
        // again, so it checks what stayed stored through the reset.
        assertEquals(deviceId, AppPreferences.getPreferences().getString("install-deviceId", ""));
    }
}
