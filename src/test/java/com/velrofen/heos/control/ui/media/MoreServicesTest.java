package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerManager;
import app.source.ServiceWrapper.ServiceType;

/** Services of the cloud's longer list (devices.properties servicesMore), each signed in and opened as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MoreServicesTest {

    @Before
    public void services() {
        System.setProperty("nativestub.services", "servicesMore");
    }

    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

    /** TIDAL (job 55), signed in through OAuth: Playlists lists the user's playlists with their sizes. */
    @Test
    public void playlistsListsTheUsersPlaylists() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.TIDAL, "tidal");
        screens.tapText(screens.activity.getString(R.string.playlists));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Jazz Essentials") != null);
        assertNotNull(AppStart.shown(screens.page(), "Jazz Essentials"));
        assertNotNull(AppStart.shown(screens.page(), "2 Tracks"));
        screens.tapText("Jazz Essentials"); // its tracks
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Take Five") != null);
        assertNotNull(AppStart.shown(screens.page(), "Take Five"));
    }

    /** Amazon Music (job 56), signed in through OAuth: its browse links lead to a station that plays on the room. */
    @Test
    public void aStationOfABrowseLinkPlays() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.AMAZON, "amazon");
        screens.tapText("Prime Stations");
        screens.tapText("Jazz Classics Radio");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        AppStart.waitUntil(200, () -> PlayerManager.getCurrentPlayer().getPlayQueue4().getEntryByIndex(0) != null);
        assertEquals("Jazz Classics Radio", PlayerManager.getCurrentPlayer().getPlayQueue4().getEntryByIndex(0).getTitle());
    }

    /** Napster (job 59), signed in with its form: Featured playlists lists the playlists the cloud features. */
    @Test
    public void featuredPlaylistsListsTheCloudsPlaylists() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.NAPSTER, "listener@example.com", "Secret99");
        screens.tapText(screens.activity.getString(R.string.featured_playlists));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Rock Anthems") != null);
        assertNotNull(AppStart.shown(screens.page(), "Rock Anthems"));
    }

    /** Ximalaya (job 63), signed in through OAuth: Recommended lists the albums the cloud picks. */
    @Test
    public void recommendedListsThePickedAlbums() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.XIMALAYA, "ximalaya");
        screens.tapText(screens.activity.getString(R.string.ximalaya_root_recommended));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Tales of the Night") != null);
        assertNotNull(AppStart.shown(screens.page(), "Tales of the Night"));
    }
}
