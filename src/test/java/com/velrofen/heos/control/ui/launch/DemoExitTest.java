package com.velrofen.heos.control.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppShutdown;

/** Leaving demo mode: Back at the root asks, and Yes restarts the app, out of demo mode. */
@RunWith(RobolectricTestRunner.class)
public class DemoExitTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    @Test
    public void backAtTheRootAsksAndExitsDemoMode() throws Exception {
        View root = DemoModeTest.enterDemo();
        AppStart.back(root);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(AppStart.shown(ask.getWindow().getDecorView(), root.getContext().getString(R.string.exit_demo)));

        // the process's own exit (System.exit, which the shutdown's listeners run) is kept out of the test JVM
        AppShutdown.clearListeners();
        AppStart.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(3000);
        assertTrue(AppShutdown.shuttingDown);
        // the app is started again by its launcher, as a new process, so out of demo mode
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        assertEquals("com.velrofen.heos.phone.ui.SingleActivity",
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }
}
