package com.velrofen.heos.control.ui.settings.wizard.avs;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Amazon Alexa linking, opened from Settings for the soundbar that has Alexa built in. */
@RunWith(RobolectricTestRunner.class)
public class AvsSetupFlowTest {

    @Test
    public void alexaRowVerifiesTheLocationThenOpensTheDeviceList() throws Exception {
        View root = openSettings();
        tap(root, RuntimeEnvironment.getApplication().getString(R.string.amazon_alexa));
        // signed out, so the flow first asks for a country; United States offers Alexa
        tap(root, "United States");
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(3000);
        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof DeviceListView);
    }
}
