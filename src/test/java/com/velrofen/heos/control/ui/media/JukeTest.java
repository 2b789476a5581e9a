package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** Juke (job 61), signed in with its form: Genres lists the cloud's genres. */
@RunWith(RobolectricTestRunner.class)
public class JukeTest {

    @Before
    public void moreServices() {
        System.setProperty("nativestub.services", "servicesOthers");
    }

    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

    @Test
    public void genresListsTheCloudsGenres() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.JUKE, "listener@example.com", "Secret99");
        screens.tapText(screens.activity.getString(R.string.genres));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Jazz") != null);
        assertNotNull(AppStart.findText(screens.page(), "Jazz"));
    }
}
