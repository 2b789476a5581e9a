package com.velrofen.heos.control.ui.settings.wizard.cinema;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferSelectStep;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.DeviceRegistry;
import app.pages.PageStack;
import nativestub.ShadowCTVConfigCapability;

/** A TV soundbar whose setup is not done gets the home-cinema setup proposed (the stand-in's players are set per class). */
@RunWith(RobolectricTestRunner.class)
public class CinemaWizardTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /**
     * The proposed setup waits on the connect page until the TV's cable goes into the chosen input; with the remote
     * learning skipped, the soundbar is marked set up and its setup goes on with the subwoofer.
     */
    @Test
    public void unconfiguredSoundbarGetsTheCinemaWizardProposedAndSetUp() throws Exception {
        System.setProperty("nativestub.devices", "newtvbar");
        View root = AppStart.launch().getWindow().getDecorView();
        AppStart.waitUntil(1000, () -> PageStack.currentPage() instanceof FirstConfigureView.FirstConfigureViewFactory); // the proposal comes 10 s after the soundbar is found

        assertTrue(PageStack.currentPage() instanceof FirstConfigureView.FirstConfigureViewFactory);
        AppStart.tap(root.findViewById(R.id.cont)); // Continue
        AppStart.idle(1000);
        assertTrue(PageStack.currentPage() instanceof PowerOnTvView.PowerOnTvViewFactory);

        AppStart.tap(root.findViewById(R.id.next)); // the TV is on
        AppStart.idle(1000);
        tap(root, "Optical");
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(1000);
        assertTrue(PageStack.currentPage() instanceof ConnectInputView.ConnectInputViewFactory); // no TV answers there yet
        assertNotNull(AppStart.shown(root, "Connect the TV to its Optical port."));

        ShadowCTVConfigCapability.plugTv(105); // the cable from the TV's optical output goes in
        // the wizard asks the soundbar every 2 s on its own thread
        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof StartIRControlTestView.ViewFactory);
        assertTrue(PageStack.currentPage() instanceof StartIRControlTestView.ViewFactory);
        AppStart.tap(root.findViewById(R.id.skip)); // no remote learning
        AppStart.idle(1000);
        assertTrue(PageStack.currentPage() instanceof TurnOffTvSpeakersView.TurnOffTvSpeakersFactory);
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(1000);

        assertTrue(DeviceRegistry.getDevice(105).hasConfigurationStatus(ConfigDevice.ConfigurationStatus.CS_SETUP_DONE));
        assertTrue(PageStack.currentPage() instanceof SubwooferSelectStep); // the soundbar's setup goes on with its subwoofer
    }
}
