package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** Deezer playlists (job 54): a new playlist made from a track's "Add to playlist" is kept, with the track in it. */
@RunWith(RobolectricTestRunner.class)
public class DeezerPlaylistTest {

    @Test
    public void aNewPlaylistWithTheTrackIsKept() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.DEEZER, "deezer");
        screens.tapText(screens.activity.getString(R.string.deezer_root_myalbums));
        screens.tapText("Kind of Blue");
        screens.tapText("So What");
        screens.sheetAction(screens.activity.getString(R.string.view_track_information));
        screens.tapText(screens.activity.getString(R.string.add_to_playlist));
        screens.tap(screens.root.findViewById(R.id.new_playlist));
        ((CustomEditText) screens.root.findViewById(R.id.playlist_name)).getEditText().setText("Late Night");
        screens.tap(screens.root.findViewById(R.id.caption_done));

        ((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1).performClick(); // Music, back to Deezer's root
        AppStart.idle(1000);
        screens.openTile(ServiceType.DEEZER);
        screens.tapText(screens.activity.getString(R.string.deezer_root_myplaylists));
        screens.tapText("Late Night");
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "So What") != null);
        assertNotNull(AppStart.findText(screens.page(), "So What"));
    }
}
