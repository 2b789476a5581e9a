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

/** Napster (job 59), signed in with its form: Featured playlists lists the playlists the cloud features. */
@RunWith(RobolectricTestRunner.class)
public class NapsterTest {

    @Before
    public void moreServices() {
        System.setProperty("nativestub.services", "servicesMore");
    }

    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

    @Test
    public void featuredPlaylistsListsTheCloudsPlaylists() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.NAPSTER, "listener@example.com", "Secret99");
        screens.tapText(screens.activity.getString(R.string.featured_playlists));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Rock Anthems") != null);
        assertNotNull(AppStart.findText(screens.page(), "Rock Anthems"));
    }
}
