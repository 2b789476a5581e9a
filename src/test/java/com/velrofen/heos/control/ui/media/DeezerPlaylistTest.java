package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** Deezer playlists: a new playlist made from a track's "Add to playlist" is kept, with the track in it. */
@RunWith(RobolectricTestRunner.class)
public class DeezerPlaylistTest {

    @Test
    public void aNewPlaylistWithTheTrackIsKept() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        newPlaylistForSoWhat(screens).getEditText().setText("Late Night");
        screens.tap(screens.root.findViewById(R.id.caption_done));
        AppStart.waitUntil(200, () -> screens.page().findViewById(R.id.playlist_name) == null); // the cloud's answer leaves the page

        openMyPlaylistsAgain(screens);
        screens.tapText("Late Night");
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "So What") != null);
        assertNotNull(AppStart.shown(screens.page(), "So What"));
    }

    /** A new playlist named with the keyboard's Enter key (pressed and let go) is made once. */
    @Test
    public void aNewPlaylistNamedWithEnterIsMadeOnce() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        CustomEditText name = newPlaylistForSoWhat(screens);
        name.getEditText().setText("Late Night");
        screens.tap(name);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            screens.root.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
        }
        AppStart.waitUntil(200, () -> screens.page().findViewById(R.id.playlist_name) == null); // the cloud's answer leaves the page

        openMyPlaylistsAgain(screens);
        assertNotNull(AppStart.shown(screens.page(), "Late Night"));
        assertEquals(1, count(screens.page(), "Late Night"));
    }

    /** Signs in to Deezer and opens the new playlist page from So What's "Add to playlist"; returns its name field. */
    private static CustomEditText newPlaylistForSoWhat(ServiceScreens screens) throws Exception {
        SignIn.signIn();
        screens.signInOAuth(ServiceType.DEEZER, "deezer");
        screens.tapText(screens.activity.getString(R.string.deezer_root_myalbums));
        screens.tapText("Kind of Blue");
        screens.tapText("So What");
        screens.sheetAction(screens.activity.getString(R.string.view_track_information));
        screens.tapText(screens.activity.getString(R.string.add_to_playlist));
        screens.tap(screens.root.findViewById(R.id.new_playlist));
        return screens.root.findViewById(R.id.playlist_name);
    }

    private static int count(View view, String text) {
        int found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** A playlist renamed in My Playlists' edit mode shows its new name there (and its row its track count). */
    @Test
    public void aRenamedPlaylistKeepsItsName() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.DEEZER, "deezer");
        screens.tapText(screens.activity.getString(R.string.deezer_root_myplaylists));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Evening Jazz") != null);
        screens.tap(screens.root.findViewById(R.id.caption_edit));
        screens.tapText("Evening Jazz");
        ((CustomEditText) screens.root.findViewById(R.id.playlist_name)).getEditText().setText("Jazz After Dark");
        screens.tap(screens.root.findViewById(R.id.caption_done));
        AppStart.waitUntil(200, () -> screens.page().findViewById(R.id.playlist_name) == null); // the cloud's answer leaves the page

        openMyPlaylistsAgain(screens);
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Jazz After Dark") != null);
        assertNotNull(AppStart.shown(screens.page(), "Jazz After Dark"));
        assertNull(AppStart.findText(screens.page(), "Evening Jazz"));
        assertNotNull(AppStart.shown(screens.page(), "2 Tracks")); // its row shows its track count
    }

    /** A track removed from one of the user's playlists (its track page's Remove) is gone from the playlist. */
    @Test
    public void aRemovedTrackIsGoneFromThePlaylist() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.DEEZER, "deezer");
        screens.tapText(screens.activity.getString(R.string.deezer_root_myplaylists));
        screens.tapText("Evening Jazz");
        screens.tapText("Blue in Green");
        screens.sheetAction(screens.activity.getString(R.string.view_track_information));
        screens.tapText(screens.activity.getString(R.string.remove_from_my_playlists));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), screens.activity.getString(R.string.remove_from_my_playlists)) == null);

        openMyPlaylistsAgain(screens);
        screens.tapText("Evening Jazz");
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Take Five") != null);
        assertNotNull(AppStart.shown(screens.page(), "Take Five"));
        assertNull(AppStart.findText(screens.page(), "Blue in Green"));
    }

    /** Music tab, back to Deezer's root, then My Playlists: what the cloud kept is read back. */
    private static void openMyPlaylistsAgain(ServiceScreens screens) throws Exception {
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(1000);
        screens.openTile(ServiceType.DEEZER);
        screens.tapText(screens.activity.getString(R.string.deezer_root_myplaylists));
    }
}
