package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.control.ui.settings.wizard.welcome.WelcomeView;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings › Music sources of the Den soundbar with Google Cast: job 87. */
@RunWith(RobolectricTestRunner.class)
public class SourcesCastTest {

    @Before
    public void castSoundbar() {
        System.setProperty("nativestub.devices", "castbar");
        System.setProperty("nativestub.services", "servicesWithCast");
    }

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
        System.clearProperty("nativestub.services");
    }

    private static View page(View root) {
        return ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
    }

    /** Job 87: Google Cast is listed once a soundbar with Cast is found; its settings need the account (none here). */
    @Test
    public void googleCastAsksToSignIn() throws Exception {
        View root = openSettings();
        tapRow(root, "Music sources");
        tapRow(root, "Google cast");

        assertTrue(page(root) instanceof WelcomeView);
    }
}
