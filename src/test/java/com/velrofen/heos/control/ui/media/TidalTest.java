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

/** TIDAL (job 55), signed in through OAuth: Playlists lists the user's playlists with their sizes. */
@RunWith(RobolectricTestRunner.class)
public class TidalTest {

    @Before
    public void moreServices() {
        System.setProperty("nativestub.services", "servicesMore");
    }

    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

    @Test
    public void playlistsListsTheUsersPlaylists() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.TIDAL, "tidal");
        screens.tapText(screens.activity.getString(R.string.playlists));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Jazz Essentials") != null);
        assertNotNull(AppStart.findText(screens.page(), "Jazz Essentials"));
        assertNotNull(AppStart.findText(screens.page(), "2 Tracks"));
    }
}
