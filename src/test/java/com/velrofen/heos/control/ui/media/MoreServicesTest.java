package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.control.ui.BaseThumbButton;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    /** TIDAL, signed in through OAuth: Playlists lists the user's playlists with their sizes. */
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

    /**
     * TIDAL: a playlist of My collection's Created by me opens on its tracks, and a track deleted in its edit
     * mode is gone from it.
     */
    @Test
    public void aTrackDeletedFromAPlaylistCreatedByMeIsGone() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.TIDAL, "tidal");
        screens.tapText(screens.activity.getString(R.string.my_collection));
        screens.tapText(screens.activity.getString(R.string.playlists));
        screens.tapText(screens.activity.getString(R.string.created_by_me));
        screens.tapText("Jazz Essentials");
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "So What") != null);
        screens.tap(screens.page().findViewById(R.id.caption_edit));
        AppStart.tap(screens.rowControl("So What", R.id.delete));

        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "So What") == null);
        assertNull(AppStart.findText(screens.page(), "So What"));
        assertNotNull(AppStart.shown(screens.page(), "Take Five"));
        assertNotNull(AppStart.shown(screens.page(), "1 Track"));
    }

    /**
     * TIDAL: a track's More leads to its artist and its album, and adds it to My music, which My collection's
     * tracks then list.
     */
    @Test
    public void aTracksMoreLeadsToItsArtistAndAlbumAndAddsItToMyCollection() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.TIDAL, "tidal");
        screens.tapText(screens.activity.getString(R.string.playlists));
        screens.tapText("Jazz Essentials");
        screens.tapText("So What");
        screens.sheetAction(screens.activity.getString(R.string.more));
        screens.tapText(screens.activity.getString(R.string.view_artist));
        assertNotNull(AppStart.scrollTo(screens.page(), screens.activity.getString(R.string.similar))); // Miles Davis's page, below its art
        assertNotNull(AppStart.shown(screens.page(), "Miles Davis"));
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.view_album));
        assertNotNull(AppStart.shown(screens.page(), "Kind of Blue"));
        AppStart.back(screens.root);

        screens.tapText(screens.activity.getString(R.string.add_track_to_my_music));
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // added: OK
        AppStart.backToTabs(screens.root);
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1)); // Music
        screens.openTile(ServiceType.TIDAL);
        screens.tapText(screens.activity.getString(R.string.my_collection));
        screens.tapText(screens.activity.getString(R.string.tracks));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Take Five") != null);
        assertNotNull(AppStart.scrollTo(screens.page(), "So What"));
    }

    /**
     * Amazon Music, signed in through OAuth: its browse links lead to a station that plays its tracks on
     * the room; a thumbs-up on Now is kept for the track, and a thumbs-down skips it.
     */
    @Test
    public void aStationOfABrowseLinkPlaysAndATrackIsRated() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.AMAZON, "amazon");
        screens.tapText("Prime Stations");
        screens.tapText("Jazz Classics Radio");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        AppStart.waitUntil(200, () -> PlayerManager.getCurrentPlayer().getPlayQueue().getEntryByIndex(0) != null);
        assertEquals("My Funny Valentine", PlayerManager.getCurrentPlayer().getPlayQueue().getEntryByIndex(0).getTitle());

        View now = ((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2);
        AppStart.tap(now);
        AppStart.waitUntil(200, () -> AppStart.findText(screens.root, "My Funny Valentine") != null);
        AppStart.tap(screens.root.findViewById(R.id.thumb_up_button));
        AppStart.idle(6000); // the app holds its own copy of a rating for five seconds
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(1000);
        AppStart.tap(now);
        AppStart.idle(2000);
        assertEquals(BaseThumbButton.ThumbState.HIGHLIGHT, ((BaseThumbButton) screens.root.findViewById(R.id.thumb_up_button)).getState());

        AppStart.tap(screens.root.findViewById(R.id.thumb_down_button)); // the service skips a track rated down
        AppStart.waitUntil(200, () -> AppStart.findText(screens.root, "Round Midnight") != null);
        assertEquals("Round Midnight", PlayerManager.getCurrentPlayer().getCurrentEntry().getTitle());
    }

    /**
     * Napster, signed in with its form: Featured playlists lists the playlists the cloud features; a genre's
     * top tracks, the charts, the genre and artist stations and the library's artists list the cloud's; a new release's
     * track plays, and its album's review (View album from the track's More) shows the cloud's review.
     */
    @Test
    public void featuredPlaylistsListsTheCloudsPlaylists() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.NAPSTER, "listener@example.com", "Secret99");
        screens.tapText(screens.activity.getString(R.string.featured_playlists));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Rock Anthems") != null);
        assertNotNull(AppStart.shown(screens.page(), "Rock Anthems"));
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.genres));
        screens.tapText("Jazz");
        screens.tapText(screens.activity.getString(R.string.top_tracks));
        assertNotNull(AppStart.shown(screens.page(), "Autumn Leaves"));
        assertNotNull(AppStart.scrollTo(screens.page(), "So What"));
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.charts));
        assertNotNull(AppStart.shown(screens.page(), "AC/DC"));
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.napster_radio));
        screens.tapText(screens.activity.getString(R.string.popular_genre_stations));
        assertNotNull(AppStart.shown(screens.page(), "Classic Rock Radio"));
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.popular_artist_stations)); // each top artist's station, once
        assertNotNull(AppStart.shown(screens.page(), "Cannonball Adderley Radio"));
        AppStart.idle(1000); // the cloud's answers for the artists
        assertEquals(2, ((AbsListView) AppStart.viewOf(screens.page(), AbsListView.class)).getCount());
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        AppStart.scrollTo(screens.page(), screens.activity.getString(R.string.my_music));
        screens.tapText(screens.activity.getString(R.string.my_music));
        screens.tapText(screens.activity.getString(R.string.library));
        assertNotNull(AppStart.shown(screens.page(), "Cannonball Adderley"));
        assertNotNull(AppStart.shown(screens.page(), "AC/DC"));
        AppStart.back(screens.root);
        AppStart.back(screens.root);

        screens.tapText(screens.activity.getString(R.string.new_releases));
        screens.tapText("Kind of Blue");
        AppStart.scrollTo(screens.page(), "So What");
        screens.tapText("So What");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        OtherServicesTest.assertPlaying("So What");
        screens.tapText("So What");
        screens.sheetAction(screens.activity.getString(R.string.more));
        screens.tapText(screens.activity.getString(R.string.view_album));
        screens.tapText(screens.activity.getString(R.string.album_review));
        assertNotNull(AppStart.shown(screens.page(), "Modal jazz at its most lyrical."));
    }

    /**
     * Ximalaya, signed in through OAuth: Recommended lists the albums the cloud picks, an album's track
     * plays and its paid track tells so; the leaderboards (the settings server's), the categories and the library's
     * subscriptions list the cloud's albums.
     */
    @Test
    public void recommendedListsThePickedAlbums() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.XIMALAYA, "ximalaya");
        screens.tapText(screens.activity.getString(R.string.ximalaya_root_recommended));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Tales of the Night") != null);
        assertNotNull(AppStart.shown(screens.page(), "Tales of the Night"));
        assertNotNull(AppStart.shown(screens.page(), "Morning Stories"));
        screens.tapText("Tales of the Night");
        screens.tapText("Chapter One");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        OtherServicesTest.assertPlaying("Chapter One");
        AppStart.scrollTo(screens.page(), "Chapter Two");
        screens.tapText("Chapter Two");
        assertEquals(screens.activity.getString(R.string.error_ximalaya_paid_track), ServiceScreens.notice());
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // OK
        AppStart.back(screens.root);
        AppStart.back(screens.root);

        screens.tapText(screens.activity.getString(R.string.ximalaya_root_leaderboard));
        screens.tapText("Hot Albums");
        assertNotNull(AppStart.shown(screens.page(), "Everyday English"));
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.ximalaya_root_all_categories));
        screens.tapText("Education");
        assertNotNull(AppStart.shown(screens.page(), "Everyday English"));
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.ximalaya_root_mylibrary));
        screens.tapText(screens.activity.getString(R.string.ximalaya_subscriptions));
        assertNotNull(AppStart.shown(screens.page(), "Tales of the Night"));
        assertNotNull(AppStart.shown(screens.page(), "Everyday English"));
    }
}
