package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.control.ui.BaseThumbButton;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.media.eldanix.AdjustMyMixView;

import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.PlayQueue;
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
import nativestub.Catalog;

/** Services of devices.properties' servicesOthers list, each signed in and opened as a user does. */
@RunWith(RobolectricTestRunner.class)
public class OtherServicesTest {

    @Before
    public void services() {
        System.setProperty("nativestub.services", "servicesOthers");
    }

    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

    /**
     * Juke, signed in with its form: a radio station played on a trial account first prompts to subscribe,
     * and plays after OK; Genres lists the cloud's genres, and a genre's suggested albums open their tracks; the
     * playlists by Juke and the user's own list their tracks, and a track plays. In Created by me's edit mode a playlist
     * is renamed (a blank name refused) and deleted; the user's own playlist can be edited and its track's sheet offers
     * More, which reads its format and adds a track to My Music, and, opened again, removes it.
     */
    @Test
    public void genresListsTheCloudsGenres() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.JUKE, "listener@example.com", "Secret99");
        screens.tapText(screens.activity.getString(R.string.radio));
        screens.tapText("Jazz Radio");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        subscribeLater(screens);
        assertPlaying("Take the A Train");
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.genres));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Jazz") != null);
        assertNotNull(AppStart.shown(screens.page(), "Pop"));
        screens.tapText("Jazz");
        screens.tapText(screens.activity.getString(R.string.suggested));
        assertNotNull(AppStart.shown(screens.page(), "Time Out"));
        screens.tapText("Ellington at Newport");
        assertNotNull(AppStart.scrollTo(screens.page(), "Caravan"));
        for (int page = 0; page < 4; page++) {
            AppStart.back(screens.root); // to Juke's root
        }

        screens.tapText(screens.activity.getString(R.string.playlists));
        screens.tapText(screens.activity.getString(R.string.by_juke));
        screens.tapText("Pop Hits");
        screens.tapText("Shake It Off");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        subscribeLater(screens);
        assertPlaying("Shake It Off");
        for (int page = 0; page < 3; page++) {
            AppStart.back(screens.root);
        }
        AppStart.scrollTo(screens.page(), screens.activity.getString(R.string.my_playlists));
        screens.tapText(screens.activity.getString(R.string.my_playlists));
        screens.tapText(screens.activity.getString(R.string.created_by_me));
        screens.tap(screens.page().findViewById(R.id.caption_edit)); // in edit mode a playlist opens its rename page
        screens.tapText("Party Night");
        ((CustomEditText) screens.root.findViewById(R.id.playlist_name)).getEditText().setText("   ");
        screens.tap(screens.page().findViewById(R.id.caption_done));
        assertTrue(ServiceScreens.notice().contains("(-3)")); // a blank name is refused
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // OK
        ((CustomEditText) screens.root.findViewById(R.id.playlist_name)).getEditText().setText("Dance Night");
        screens.tap(screens.page().findViewById(R.id.caption_done));
        assertTrue(ServiceScreens.notice().contains("Dance Night"));
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // OK
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Dance Night") != null);
        AppStart.tap(screens.rowControl("Dance Night", R.id.delete));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Dance Night") == null);
        assertNull(AppStart.findText(screens.page(), "Dance Night"));
        screens.tap(screens.page().findViewById(R.id.caption_edit)); // Done
        screens.tapText("My Favourites");
        AppStart.waitUntil(500, () -> screens.root.findViewById(R.id.caption_edit) != null);
        assertTrue(screens.root.findViewById(R.id.caption_edit).isShown()); // the user's own list
        screens.tapText("Blank Space");
        assertTrue(screens.sheetAction(screens.activity.getString(R.string.more)));
        assertNotNull(AppStart.shown(screens.page(), screens.activity.getString(R.string.add_track_to_my_music)));
        assertNotNull(AppStart.shown(screens.page(), screens.activity.getString(R.string.format, "AAC")));
        screens.tapText(screens.activity.getString(R.string.add_track_to_my_music));
        assertEquals(screens.activity.getString(R.string.error_controller_tidal_added_message, "Blank Space"), ServiceScreens.notice());
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // OK
        AppStart.back(screens.root); // More, opened again, offers to remove the track now in My Music
        screens.tapText("Blank Space");
        assertTrue(screens.sheetAction(screens.activity.getString(R.string.more)));
        screens.tapText(screens.activity.getString(R.string.remove_track_from_my_music));
        assertEquals(screens.activity.getString(R.string.error_controller_tidal_removed_message, "Blank Space"), ServiceScreens.notice());
    }

    /** A trial account's prompt to subscribe shows before a play; OK lets it play. */
    private static void subscribeLater(ServiceScreens screens) {
        AppStart.waitUntil(200, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(AppStart.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screens.activity.getString(R.string.juke_trial_message)));
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
    }

    /**
     * Mood Mix, signed in with its form: its root lists the user's mixes, a mix plays its tracks, and New mix
     * offers programs or elements.
     */
    @Test
    public void theRootListsTheUsersMixes() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.ELDANIX, "listener@example.com", "Secret99");
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Workout Mix") != null);
        assertNotNull(AppStart.shown(screens.page(), "Morning Calm Mix"));
        screens.tapText("Workout Mix");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        assertPlaying("Eye of the Tiger");
        assertEquals(2, PlayerManager.getCurrentPlayer().getPlayQueue().getNumEntries()); // its tracks, not its genres
        screens.tapText(screens.activity.getString(R.string.eldanix_new_mix));
        assertNotNull(AppStart.shown(screens.page(), screens.activity.getString(R.string.eldanix_programs)));
    }

    /**
     * Rdio: its welcome opens Rdio's sign-in page in the app; signed in there, its tile opens its root. Home
     * plays the station picked for the user, whose track rated down on Now is skipped; trending albums and artists, new releases (of each period), the genres'
     * stations and the favourites list the cloud's, an album and an artist their tracks, and a track plays. A new
     * playlist made from a song found by a search holds the song.
     */
    @Test
    public void signingInOnTheInAppPageLetsTheTileOpenRdio() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.openTile(ServiceType.RDIO);
        screens.tap(screens.root.findViewById(R.id.sign_in_layout));
        AppStart.waitUntil(200, () -> AppStart.viewOf(screens.page(), WebView.class) != null);
        Catalog.userSignsIn(shadowOf((WebView) AppStart.viewOf(screens.page(), WebView.class)).getLastLoadedUrl());

        AppStart.backToTabs(screens.root); // Back from the sign-in page
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1)); // back to Music
        AppStart.idle(1000);
        screens.openTile(ServiceType.RDIO);
        String trending = screens.activity.getString(R.string.trending);
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), trending) != null);
        assertNotNull(AppStart.shown(screens.page(), trending));

        screens.tapText(screens.activity.getString(R.string.home));
        screens.tapText("You FM");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        assertPlaying("Instant Crush");
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2)); // Now
        AppStart.idle(1000);
        for (int i = 0; i < 5 && screens.root.findViewById(R.id.thumb_down_button) == null; i++) {
            AppStart.back(screens.root); // a page an earlier launch in this JVM left open over Now
        }
        AppStart.tap(screens.root.findViewById(R.id.thumb_down_button));
        assertPlaying("Happy");
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1)); // back to Music
        AppStart.idle(1000);
        AppStart.back(screens.root);
        screens.tapText(trending);
        screens.tapText(screens.activity.getString(R.string.albums));
        assertNotNull(AppStart.shown(screens.page(), "Random Access Memories"));
        screens.tapText("Pure Heroine");
        AppStart.scrollTo(screens.page(), "Team");
        screens.tapText("Team");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        assertPlaying("Team");
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.artists));
        screens.tapText("Daft Punk");
        AppStart.scrollTo(screens.page(), screens.activity.getString(R.string.songs));
        screens.tapText(screens.activity.getString(R.string.songs)); // the artist's tracks
        assertNotNull(AppStart.shown(screens.page(), "Get Lucky"));
        assertNotNull(AppStart.scrollTo(screens.page(), "Instant Crush"));
        for (int page = 0; page < 4; page++) {
            AppStart.back(screens.root); // to Rdio's root
        }
        screens.tapText(screens.activity.getString(R.string.new_releases));
        screens.tapText(screens.activity.getString(R.string.rdio_newreleases_thisweek));
        assertNotNull(AppStart.shown(screens.page(), "G I R L"));
        assertNotNull(AppStart.shown(screens.page(), "Pure Heroine"));
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.rdio_newreleases_lastweek)); // another period, other albums
        assertNotNull(AppStart.shown(screens.page(), "Random Access Memories"));
        assertNull(AppStart.findText(screens.page(), "Pure Heroine"));
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.browse));
        screens.tapText("Pop");
        assertNotNull(AppStart.shown(screens.page(), "Pop Hits Radio"));
        assertNotNull(AppStart.shown(screens.page(), "Lorde Radio"));
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.collection));
        screens.tapText(screens.activity.getString(R.string.favorites));
        screens.tapText(screens.activity.getString(R.string.artists));
        assertNotNull(AppStart.shown(screens.page(), "Daft Punk"));
        assertNotNull(AppStart.shown(screens.page(), "Pharrell Williams"));
        for (int page = 0; page < 3; page++) {
            AppStart.back(screens.root); // to Rdio's root
        }

        // a new playlist made from a song's "Add song to playlist" holds the song
        screens.tapText(screens.activity.getString(R.string.search));
        EditText field = ((CustomEditText) screens.root.findViewById(R.id.search_text)).getEditText();
        field.setText("lucky");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screens.tapText("Get Lucky");
        screens.sheetAction(screens.activity.getString(R.string.more));
        screens.tapText(screens.activity.getString(R.string.add_song_to_playlist));
        screens.tap(screens.root.findViewById(R.id.new_playlist));
        ((CustomEditText) screens.root.findViewById(R.id.playlist_name)).getEditText().setText("Dance Floor");
        screens.tap(screens.page().findViewById(R.id.caption_done));
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // added: OK

        for (int i = 0; i < 8 && !(screens.page() instanceof RootView); i++) {
            AppStart.back(screens.root);
        }
        screens.openTile(ServiceType.RDIO);
        screens.tapText(screens.activity.getString(R.string.collection));
        screens.tapText(screens.activity.getString(R.string.playlists));
        screens.tapText(screens.activity.getString(R.string.rdio_playlist_yours));
        screens.tapText("Dance Floor");
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Get Lucky") != null);
        assertNotNull(AppStart.shown(screens.page(), "Get Lucky"));
    }

    /**
     * SoundCloud: its sign-in page opens inside the app; once the user has signed in there, SoundCloud opens
     * and its trending music lists the cloud's tracks. Likes, stream, playlists and the music genres list the user's (a
     * playlist and a genre their tracks), a like plays and shows Favorited on Now (a tap unlikes it, another likes it), and
     * the playing track's more info opens the tracks of its account (artist), one of which nobody liked shows Favorite.
     */
    @Test
    public void signingInOnTheInAppPageOpensSoundCloud() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.openTile(ServiceType.SOUNDCLOUD);
        screens.tap(screens.root.findViewById(R.id.sign_in_layout));
        AppStart.waitUntil(200, () -> AppStart.viewOf(screens.page(), WebView.class) != null);
        Catalog.userSignsIn(shadowOf((WebView) AppStart.viewOf(screens.page(), WebView.class)).getLastLoadedUrl());

        String trending = screens.activity.getString(R.string.sound_cloud_root_trending_music);
        screens.tapText(trending);
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Summer Remix") != null);
        assertNotNull(AppStart.shown(screens.page(), "Summer Remix"));
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.stream));
        assertNotNull(AppStart.shown(screens.page(), "Deep House Set"));
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.playlists));
        assertNotNull(AppStart.shown(screens.page(), "Festival Warm-up"));
        screens.tapText("Festival Warm-up"); // its tracks
        assertNotNull(AppStart.shown(screens.page(), "Sunset Drive"));
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        AppStart.scrollTo(screens.page(), screens.activity.getString(R.string.sound_cloud_root_explore_music));
        screens.tapText(screens.activity.getString(R.string.sound_cloud_root_explore_music));
        screens.tapText("Hip Hop"); // its tracks
        assertNotNull(AppStart.shown(screens.page(), "Jazzhop Cafe"));
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.likes));
        assertNotNull(AppStart.shown(screens.page(), "Rainy Day Study"));
        screens.tapText("Sunset Drive");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        assertPlaying("Sunset Drive");

        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2)); // Now
        AppStart.idle(1000);
        BaseThumbButton like = screens.root.findViewById(R.id.fav_button);
        assertEquals(BaseThumbButton.ThumbState.HIGHLIGHT, like.getState()); // a like shows Favorited
        screens.tap(like);
        assertEquals(BaseThumbButton.ThumbState.NORMAL, like.getState());
        screens.tap(like);
        assertEquals(BaseThumbButton.ThumbState.HIGHLIGHT, like.getState());
        AppStart.tap(screens.root.findViewById(R.id.more));
        screens.tapText(screens.activity.getString(R.string.sound_cloud_more_tracks_from_this_account));
        assertNotNull(AppStart.shown(screens.page(), "Summer Remix")); // DJ Sol's
        screens.tapText("Summer Remix");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2)); // Now
        AppStart.idle(1000);
        assertEquals(BaseThumbButton.ThumbState.NORMAL, ((BaseThumbButton) screens.root.findViewById(R.id.fav_button)).getState());
    }

    /** Waits until the current room plays the track (or station) of the given title: its queue's current entry. */
    static void assertPlaying(String title) {
        AppStart.waitUntil(200, () -> title.equals(playing()));
        assertEquals(title, playing());
    }

    private static String playing() {
        PlayQueue queue = PlayerManager.getCurrentPlayer().getPlayQueue();
        MediaEntry entry = queue.getEntryByIndex((int) queue.getCurrentIndex());
        return entry == null ? null : entry.getTitle();
    }

    /**
     * Mood Mix: in the root's edit mode each mix offers its adjustments, its edit page (where it is renamed)
     * and its deletion.
     */
    @Test
    public void aMixIsAdjustedRenamedAndDeletedInEditMode() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.ELDANIX, "listener@example.com", "Secret99");
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Workout Mix") != null);
        screens.tap(screens.page().findViewById(R.id.caption_edit));
        AppStart.tap(screens.rowControl("Workout Mix", R.id.adjustMix));
        AppStart.waitUntil(200, () -> screens.page() instanceof AdjustMyMixView);
        assertTrue(screens.page() instanceof AdjustMyMixView);
        AppStart.back(screens.root);

        screens.tapText("Workout Mix");
        screens.tapText(screens.activity.getString(R.string.name));
        ((CustomEditText) screens.root.findViewById(R.id.mix_name)).getEditText().setText("Evening Run");
        screens.tap(screens.page().findViewById(R.id.caption_done));
        AppStart.back(screens.root);
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Evening Run") != null);
        assertNotNull(AppStart.shown(screens.page(), "Evening Run"));

        AppStart.tap(screens.rowControl("Evening Run", R.id.delete));
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // Yes
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Evening Run") == null);
        assertNull(AppStart.findText(screens.page(), "Evening Run"));
        assertNotNull(AppStart.shown(screens.page(), "Morning Calm Mix"));
    }
}
