package com.velrofen.heos.control.ui.media;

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

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.media.eldanix.AdjustMyMixView;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    /** Juke (job 61), signed in with its form: Genres lists the cloud's genres, and a genre offers its filters. */
    @Test
    public void genresListsTheCloudsGenres() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.JUKE, "listener@example.com", "Secret99");
        screens.tapText(screens.activity.getString(R.string.genres));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Jazz") != null);
        assertNotNull(AppStart.shown(screens.page(), "Jazz"));
        screens.tapText("Jazz");
        assertNotNull(AppStart.shown(screens.page(), screens.activity.getString(R.string.suggested)));
    }

    /** Mood Mix (job 64), signed in with its form: its root lists the user's mixes; New mix offers programs or elements. */
    @Test
    public void theRootListsTheUsersMixes() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.ELDANIX, "listener@example.com", "Secret99");
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Workout Mix") != null);
        assertNotNull(AppStart.shown(screens.page(), "Workout Mix"));
        screens.tapText(screens.activity.getString(R.string.eldanix_new_mix));
        assertNotNull(AppStart.shown(screens.page(), screens.activity.getString(R.string.eldanix_programs)));
    }

    /**
     * Rdio (job 60): its welcome opens Rdio's sign-in page in the app; signed in there, its tile opens its root; a new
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
     * SoundCloud (job 58): its sign-in page opens inside the app; once the user has signed in there, SoundCloud opens
     * and its trending music lists the cloud's tracks.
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
    }

    /**
     * Mood Mix (job 64): in the root's edit mode each mix offers its adjustments, its edit page (where it is renamed)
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
