package com.velrofen.heos.control.ui.settings.sysatro;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.devices.DeviceRegistry;

/** Settings › Music sources › Network shares, held by the Link (the stand-in's "link"). */
@RunWith(RobolectricTestRunner.class)
public class NetworkSharesViewTest {

    @After
    public void defaultDevices() {
        System.clearProperty("nativestub.devices");
    }

    /** A share added through its host device: no share server can be reached here, so the device fails to connect and the app drops the share. */
    @Test
    public void shareAddedOnTheLinkFailsToConnectAndIsDropped() throws Exception {
        System.setProperty("nativestub.devices", "speaker,link");
        View root = openSettings();
        tap(root, "Music sources");
        tap(root, "Network shares");
        assertNotNull(AppStart.findText(root, "Network share error share empty list"));
        root.findViewById(R.id.new_playlist).performClick();
        AppStart.idle(1000);
        tap(root, "Study");
        ((CustomEditText) root.findViewById(R.id.name)).setInputText("Music");
        ((CustomEditText) root.findViewById(R.id.sharepath)).setInputText("//nas/music");
        root.findViewById(R.id.caption_done).performClick();
        AppStart.waitUntil(500, () -> ShadowDialog.getLatestDialog() != null); // the device answers on the library's thread

        assertNotNull(AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Network share error connect fail add"));
        assertFalse(DeviceRegistry.getDevice(106).getSysaTro().isConfigured());
    }
}
