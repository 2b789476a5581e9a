package com.velrofen.heos.control.ui.settings.wizard.exit;

import static com.velrofen.heos.control.ui.settings.wizard.network.NetworkWiredToWifiTest.networkRowShows;
import static com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.settings.SettingsMainScreen;
import com.velrofen.heos.control.ui.settings.wizard.name.NameSetView;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.devices.PlayerManager;
import app.pages.PageStack;
import app.setup.WizardManager;
import nativestub.Players;

/** The end of adding a device: the found device is named, then the finish page closes the setup. */
@RunWith(RobolectricTestRunner.class)
public class ExitWizardTest {

    /**
     * Denon Home 150 over WPS; once the speaker joins the network it is confirmed, an empty name is refused,
     * a name reaches the speaker and the finish page's Done leaves the setup, its page then naming the router's network.
     */
    @Test
    public void foundDeviceIsNamedThenSetupFinishes() throws Exception {
        View root = SelectModelFlowTest.openOtherMethods();
        tapRow(root, 2); // WPS
        for (int i = 0; i < 3; i++) { // router button, device button, then the wait for the device
            AppStart.tap(AppStart.shown(root, "Next"));
            AppStart.idle(3000);
        }
        Players.join("new", "", "Home"); // the speaker, its WPS button pressed, joins the router's network
        // the device hosts hear of it on their own thread
        AppStart.waitUntil(1000, () -> AppStart.findText(root, "The speaker was found.") != null);
        assertNotNull(AppStart.shown(root, "The speaker was found."));
        AppStart.tap(root.findViewById(R.id.yes));
        AppStart.idle(3000);

        TextView name = root.findViewById(R.id.name);
        name.setText("");
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(PageStack.currentPage() instanceof NameSetView.Factory);
        name.setText("Study");
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(3000);
        assertEquals("Study", PlayerManager.getPlayer(107).getNameForOption(MediaPlayer.NameOption.NAME_DEVICE));

        assertNotNull(AppStart.shown(root, "Denon Home 150 is set up and on your network."));
        AppStart.tap(AppStart.shown(root, "Done"));
        AppStart.idle(3000);
        assertFalse(WizardManager.hasWizard(ExitWizard.class));
        assertTrue(PageStack.currentPage() instanceof SettingsMainScreen);
        networkRowShows(root, "Study", "Home"); // the phone's Wi-Fi (AppStart.launch), the router's network
    }
}
