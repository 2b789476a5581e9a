package com.velrofen.heos.control.ui.launch;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.settings.SettingsMainScreenTest;
import com.velrofen.heos.control.ui.settings.wizard.ts.DeviceNotFoundView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pages.PageStack;
import app.user.UserManager;

/** No speaker found: the no-device page and its troubleshooting link. */
@RunWith(RobolectricTestRunner.class)
public class NoPlayerViewTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    @Test
    public void noSpeakerShowsNoPlayerPageAndLostLinkOpensTroubleshooting() throws Exception {
        System.setProperty("nativestub.devices", "");
        // A returning user (with no saved room, a first run shows the first-run page instead).
        RuntimeEnvironment.getApplication().getSharedPreferences("Denon_Control_Preferences", Context.MODE_PRIVATE)
                .edit().putInt("currentPlayerId", 101).commit();
        View root = AppStart.launch().getWindow().getDecorView();
        AppStart.idle(6000); // the no-device state times out after 5 s

        assertTrue(PageStack.currentPage() instanceof NoPlayerView.NoPlayerFactory);

        // The link shows to a signed-in user in a country the troubleshooting settings list
        // (FeedbackSettings.isDeviceSupported): signed in from the page's gear, then back on the page.
        AppStart.tap(root.findViewById(R.id.caption_settings));
        AppStart.idle(1000);
        SettingsMainScreenTest.tap(root, "Heos account");
        SettingsMainScreenTest.tap(root, "Sign in");
        ((TextView) root.findViewById(R.id.email)).setText(SignIn.account("email"));
        ((TextView) root.findViewById(R.id.password)).setText(SignIn.account("password"));
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.waitUntil(500, UserManager::isLoggedIn);
        for (int i = 0; i < 10 && !(PageStack.currentPage() instanceof NoPlayerView.NoPlayerFactory); i++) {
            AppStart.back(root);
        }
        AppStart.tap(AppStart.shown(root, root.getContext().getString(R.string.launch_speaker_lost)));
        AppStart.idle(1000);
        // No speaker failed to connect (count 0), so the flow opens on its not-found page.
        assertTrue(PageStack.currentPage() instanceof DeviceNotFoundView.DeviceNotFoundScreen);
    }
}
