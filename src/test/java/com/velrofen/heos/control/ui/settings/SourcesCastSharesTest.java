package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrelor.aios.aci.SysaTroCapability.NSIndexStatus;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.settings.wizard.welcome.WelcomeView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.DeviceRegistry;
import app.devices.SysaTroWrapper;

/** Settings › Music sources of the Den soundbar (Google Cast, one network share): jobs 86 and 87. */
@RunWith(RobolectricTestRunner.class)
public class SourcesCastSharesTest {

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

    /** Job 86: a share added on the Den shows its details; Reindex has the Den index it. */
    @Test
    public void networkShareAddedThenReindexed() throws Exception {
        View root = openSettings();
        tapRow(root, "Music sources");
        tapRow(root, "Network shares");
        root.findViewById(R.id.new_playlist).performClick();
        AppStart.idle(1000);
        tapRow(root, "Den");
        ((CustomEditText) page(root).findViewById(R.id.sharepath)).getEditText().setText("//nas/music");
        root.findViewById(R.id.caption_done).performClick();
        AppStart.idle(1000);

        SysaTroWrapper share = DeviceRegistry.getDevice(104).getSysaTro();
        assertEquals("//nas/music", share.getSharePath());
        assertNotNull(AppStart.findText(root, "\\\\nas\\music")); // the details page
        tapRow(root, "Reindex");
        assertEquals(NSIndexStatus.IS_INDEXING, share.getIndexStatus());
    }
}
