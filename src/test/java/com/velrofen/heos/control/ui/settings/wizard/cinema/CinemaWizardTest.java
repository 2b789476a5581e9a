package com.velrofen.heos.control.ui.settings.wizard.cinema;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.pages.PageStack;

/** Job 111 by itself: a TV soundbar whose setup is not done gets the home-cinema setup proposed (the stand-in's players are set per class). */
@RunWith(RobolectricTestRunner.class)
public class CinemaWizardTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    @Test
    public void unconfiguredSoundbarGetsTheCinemaWizardProposed() throws Exception {
        System.setProperty("nativestub.devices", "newtvbar");
        View root = AppStart.launch().getWindow().getDecorView();
        AppStart.idle(11_000); // the proposal comes 10 s after the soundbar is found

        assertTrue(PageStack.currentPage() instanceof FirstConfigureView.FirstConfigureViewFactory);
        root.findViewById(R.id.cont).performClick(); // Continue
        AppStart.idle(1000);
        assertTrue(PageStack.currentPage() instanceof PowerOnTvView.PowerOnTvViewFactory);
    }
}
