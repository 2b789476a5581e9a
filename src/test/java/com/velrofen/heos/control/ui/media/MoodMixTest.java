package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** Mood Mix (job 64), signed in with its form: its root lists the user's mixes. */
@RunWith(RobolectricTestRunner.class)
public class MoodMixTest {

    @Before
    public void moreServices() {
        System.setProperty("nativestub.services", "servicesOthers");
    }

    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

    @Test
    public void theRootListsTheUsersMixes() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.ELDANIX, "listener@example.com", "Secret99");
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Workout Mix") != null);
        assertNotNull(AppStart.findText(screens.page(), "Workout Mix"));
    }
}
