package com.velrofen.heos.control.ui.settings.wizard.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import blestub.SetupSpeaker;

/** Adding a device over Bluetooth LE with a wrong Wi-Fi password (a class of its own: the speaker stand-ins outlive a test). */
@RunWith(RobolectricTestRunner.class)
public class BleWrongPasswordTest {

    /**
     * A Wi-Fi password other than the one the network takes: the speaker reports it, the app says so and, on
     * its button, steps back to ask for the password again.
     */
    @Test
    public void aWrongWifiPasswordIsReportedAndAskedForAgain() throws Exception {
        View root = BleSetupFlowTest.openOnHome(true);
        for (int page = 0; page < 3; page++) { // the status light and the two button pages
            AppStart.tap(AppStart.shown(root, "Next"));
            AppStart.idle(1500);
        }
        ScanResult advertising = BleSetupFlowTest.advertisingSpeaker();
        SetupSpeaker speaker = SetupSpeaker.at(advertising.getDevice(), "new");
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(advertising);
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(3000);
        AppStart.tap(AppStart.viewOf(root, SearchingView.class).findViewById(R.id.next));
        AppStart.idle(1500);

        ((CustomEditText) root.findViewById(R.id.password)).setInputText("not-the-password");
        AppStart.tap(root.findViewById(R.id.done));
        String title = RuntimeEnvironment.getApplication().getString(R.string.error_controller_local_easy_setup_password_title);
        // the app writes on its own thread, then waits for the speaker's status
        AppStart.waitUntil(500, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
        assertEquals("not-the-password", speaker.written(SetupSpeaker.PASSWORD));
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Enter the password of Home."));
    }
}
