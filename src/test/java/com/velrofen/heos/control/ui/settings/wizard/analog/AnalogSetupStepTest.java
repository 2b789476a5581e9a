package com.velrofen.heos.control.ui.settings.wizard.analog;

import static com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest.tapRow;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;

import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.setup.WizardManager;

/** Adding a device over the audio cable, reached through Settings › Add device. */
@RunWith(RobolectricTestRunner.class)
public class AnalogSetupStepTest {

    /**
     * Job 106 (to the cable method's entry): HEOS › speaker › HEOS 1, the first hardware version (no Bluetooth), whose
     * first method is the audio cable; with the microphone allowed its entry page opens.
     */
    @Test
    public void firstHeosOneStartsWithTheCableMethod() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View root = SelectModelFlowTest.openAddDevice();
        tapRow(root, 3); // HEOS
        tapRow(root, 0); // speaker
        tapRow(root, 0); // HEOS 1
        root.findViewById(R.id.no).performClick(); // not the version with Bluetooth
        AppStart.idle(3000);
        assertNotNull(AppStart.findText(root, "Setup entry cable title"));
        assertTrue(WizardManager.hasWizard(AnalogSetupStep.class));
    }
}
