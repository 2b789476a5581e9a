package com.velrofen.heos.control.ui.settings.wizard.avs;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import Aios.Avs.Proto.Avs$SignInState;
import app.devices.DeviceRegistry;

/** Amazon Alexa for a soundbar that takes Alexa's device actions (the stand-in's "alexabar"). */
@RunWith(RobolectricTestRunner.class)
public class AvsDeviceListTest {

    @After
    public void defaultDevices() {
        System.clearProperty("nativestub.devices");
    }

    /**
     * The app proposes Alexa at the start; later, from Settings, the device list shows the soundbar once it
     * answered its sign-in state (signed out), ticking it offers the sign-in, and Login with Amazon's grant signs the
     * soundbar in: the success page, then the things to try.
     */
    @Test
    public void deviceTickedIsSignedInThroughLoginWithAmazon() throws Exception {
        System.setProperty("nativestub.devices", "speaker,alexabar");
        View root = AppStart.launch().getWindow().getDecorView();
        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof AfterUpdateView);
        AppStart.tap(root.findViewById(R.id.later));
        AppStart.idle(2000);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(2000);
        AppStart.tap(root.findViewById(R.id.caption_settings));
        AppStart.idle(2000);
        tap(root, RuntimeEnvironment.getApplication().getString(R.string.amazon_alexa));
        tap(root, "United States");
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.waitUntil(1000, () -> DeviceRegistry.getDevice(104).getSignInState() == Avs$SignInState.SIGN_IN_SIGNED_OUT);

        assertEquals(Avs$SignInState.SIGN_IN_SIGNED_OUT, DeviceRegistry.getDevice(104).getSignInState());
        assertFalse(root.findViewById(R.id.sign_in_selected).isEnabled());
        tap(root, "Den");
        assertTrue(root.findViewById(R.id.sign_in_selected).isEnabled());

        AppStart.tap(root.findViewById(R.id.sign_in_selected));
        AppStart.waitUntil(200, () -> AppStart.viewOf(root, StartLWAView.class) != null);
        AppStart.tap(root.findViewById(R.id.login_with_amazon));
        AppStart.waitUntil(200, () -> AppStart.viewOf(root, SuccessView.class) != null);
        assertEquals(Avs$SignInState.SIGN_IN_SIGNED_IN, DeviceRegistry.getDevice(104).getSignInState());
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.waitUntil(200, () -> AppStart.viewOf(root, TryThingsView.class) != null);
        assertNotNull(AppStart.viewOf(root, TryThingsView.class));
    }
}
