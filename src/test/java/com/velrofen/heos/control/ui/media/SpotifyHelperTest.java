/*
 * Checks that the Spotify tile opens a helper page instead of a browsable catalog, and that the
 * helper's button starts an activity whose data is a market link to Spotify's app; no sign-in step
 * comes before the tile is opened.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import com.velrofen.heos.control.ui.media.spotify.HelperView;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** Spotify is played from its own app: its tile shows the Connect helper, whose button opens Spotify's store page. */
@RunWith(RobolectricTestRunner.class)
public class SpotifyHelperTest {

    @Test
    public void helperButtonOpensSpotifysStorePage() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        screens.openTile(ServiceType.SPOTIFY);
        assertTrue(screens.page() instanceof HelperView);
        screens.tap(screens.root.findViewById(R.id.openSpotify));
        // getNextStartedActivity takes the intent from Robolectric's record of started activities;
        // startsWith leaves room for anything after the package id.
        assertTrue(shadowOf(screens.activity).getNextStartedActivity().getData().toString()
                .startsWith("market://details?id=com.spotify.music"));
    }
}
