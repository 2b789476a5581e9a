package com.velrofen.heos.control.ui.settings.wizard.analog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nativestub.ShadowCAnalogTwoWayCommunication;

/** Adding a device over the audio cable with a wrong Wi-Fi password (a class of its own: the cable stand-in keeps what was sent for the JVM). */
@RunWith(RobolectricTestRunner.class)
public class AnalogWrongPasswordTest {

    /**
     * A Wi-Fi password other than the one the network takes: the speaker answers up the cable that it cannot
     * join, the app says so and, on its OK, steps back to ask for the password again.
     */
    @Test
    public void aWrongWifiPasswordIsReportedAndAskedForAgain() throws Exception {
        View root = AnalogSetupStepTest.openCableMethod();
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(3000);
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setWiredHeadsetOn(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        AppStart.idle(1500);
        for (int page = 0; page < 4; page++) { // the cable, the status light, the connect button, the connection
            AppStart.tap(AppStart.shown(root, "Next"));
            AppStart.idle(3000);
        }

        ((CustomEditText) root.findViewById(R.id.password)).setInputText("not-the-password");
        AppStart.tap(root.findViewById(R.id.done));
        String title = RuntimeEnvironment.getApplication().getString(R.string.error_controller_local_easy_setup_password_title);
        // the app plays the command on its own thread; the speaker's answer comes up the cable on another
        AppStart.waitUntil(500, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
        assertEquals("not-the-password", ShadowCAnalogTwoWayCommunication.lastSent("SET")[4]);
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Enter the password of Home."));
    }
}
