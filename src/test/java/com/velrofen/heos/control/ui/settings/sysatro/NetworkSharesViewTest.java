package com.velrofen.heos.control.ui.settings.sysatro;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.control.ui.ProgressView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.devices.DeviceRegistry;

/** Settings › Music sources › Network shares, held by the Link (the stand-in's "link"; share hosts in media.properties). */
@RunWith(RobolectricTestRunner.class)
public class NetworkSharesViewTest {

    @After
    public void defaultDevices() {
        System.clearProperty("nativestub.devices");
    }

    /** Opens Network shares and adds a share on the Link (Study) with the path given. */
    private static View addShare(String path) throws Exception {
        System.setProperty("nativestub.devices", "speaker,link");
        View root = openSettings();
        tap(root, "Music sources");
        tap(root, "Network shares");
        assertNotNull(AppStart.shown(root, "No shared folders were found."));
        AppStart.tap(root.findViewById(R.id.new_playlist));
        AppStart.idle(1000);
        tap(root, "Study");
        ((CustomEditText) root.findViewById(R.id.name)).setInputText("Music");
        ((CustomEditText) root.findViewById(R.id.sharepath)).setInputText(path);
        AppStart.tap(root.findViewById(R.id.caption_done));
        AppStart.idle(2000);
        return root;
    }

    /** A share on a host that answers (the stand-in's nas) connects and is indexed; listed, reindexed, deleted. */
    @Test
    public void shareAddedOnTheLinkIsListedReindexedAndDeleted() throws Exception {
        View root = addShare("//nas/music");
        // its details: host, path, and the device's status for it
        String indexed = String.format(" %s ( %s )", root.getContext().getString(R.string.connected), root.getContext().getString(R.string.indexed));
        AppStart.waitUntil(100, () -> AppStart.findText(root, indexed) != null); // the device reports on its own thread
        for (String detail : new String[] {"Study", "\\\\nas\\music", indexed}) assertNotNull(detail, AppStart.findText(root, detail));
        tap(root, root.getContext().getString(R.string.reindex));
        assertNotNull(AppStart.shown(root, indexed));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppStart.idle(1000);
        tap(root, "Music"); // listed; its row opens the details again
        AppStart.tap(root.findViewById(R.id.new_playlist)); // delete, once confirmed
        AppStart.idle(1000);
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(2000);

        assertFalse(DeviceRegistry.getDevice(106).getSysaTro().isConfigured());
        assertNotNull(AppStart.shown(root, "No shared folders were found."));
    }

    /** A share on a host that does not answer: the device fails to connect, the app drops the share and its progress. */
    @Test
    public void shareOnAnUnknownHostFailsToConnectAndIsDropped() throws Exception {
        View root = addShare("//elsewhere/music");
        AppStart.waitUntil(100, () -> ShadowDialog.getLatestDialog() != null
                && AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The share could not be reached. Check the path and that the computer is on.") != null);

        assertNotNull(AppStart.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The share could not be reached. Check the path and that the computer is on."));
        assertFalse(DeviceRegistry.getDevice(106).getSysaTro().isConfigured());
        assertNull(AppStart.viewOf(root, ProgressView.class)); // its "In progress" closed with the error
    }
}
