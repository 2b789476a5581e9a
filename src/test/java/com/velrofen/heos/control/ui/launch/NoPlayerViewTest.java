package com.velrofen.heos.control.ui.launch;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.velrofen.heos.control.ui.settings.wizard.ts.DeviceNotFoundView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pages.PageStack;

/** No speaker found: the no-device page and its troubleshooting link (jobs 3, 113). */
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

        View lost = root.findViewById(R.id.lost);
        assertTrue(PageStack.currentPage() instanceof NoPlayerView.NoPlayerFactory);
        assertTrue(lost.getParent() instanceof NoPlayerView);

        // The link is shown only to a signed-in user in a supported country (FeedbackSettings.isDeviceSupported);
        // the sign-in stand-in grants nothing, so its click handler is called on the hidden view.
        lost.performClick();
        AppStart.idle(1000);
        // No speaker failed to connect (count 0), so the flow opens on its not-found page.
        assertTrue(PageStack.currentPage() instanceof DeviceNotFoundView.DeviceNotFoundScreen);
    }
}
