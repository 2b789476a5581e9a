package com.velrofen.heos.control.ui.settings.wizard.analog;

import static com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest.tapRow;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.view.View;

import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Adding a device over the audio cable, reached through Settings › Add device. */
@RunWith(RobolectricTestRunner.class)
public class AnalogSetupStepTest {

    /**
     * Job 106 (to the status light page): HEOS 1 of the first hardware version starts with the audio cable; with the
     * microphone and location allowed, Next on the cable page waits for the cable in the phone's jack, then goes on.
     */
    @Test
    public void cableMethodWaitsForTheCableInTheJack() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        View root = SelectModelFlowTest.openAddDevice();
        tapRow(root, 3); // HEOS
        tapRow(root, 0); // speaker
        tapRow(root, 0); // HEOS 1
        root.findViewById(R.id.no).performClick(); // not the version with Bluetooth
        AppStart.idle(3000);
        assertNotNull(AppStart.findText(root, "Setup entry cable title"));
        AppStart.findText(root, "Next").performClick();
        AppStart.idle(3000);

        assertNotNull(AppStart.findText(root, "Analog connect cable Os android %1$s HEOS 1"));
        assertFalse(AppStart.findText(root, "Next").isEnabled()); // no cable in the jack
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setWiredHeadsetOn(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        AppStart.idle(1500);
        assertTrue(AppStart.findText(root, "Next").isEnabled());
        AppStart.findText(root, "Next").performClick();
        AppStart.idle(1500);
        assertNotNull(AppStart.findText(root, "Light solid amber wait"));
    }
}
