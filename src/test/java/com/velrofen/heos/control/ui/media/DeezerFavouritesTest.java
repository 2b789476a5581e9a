/*
 * Checks that a Deezer favourite is stored. After OAuth sign-in the test taps one album track
 * three times. Each time, its sheet must offer the opposite of the action last chosen: add, then
 * remove, then add again.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertTrue;

import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** Deezer favourites: a track added to the favourites from its sheet is one the next sheet offers to remove. */
@RunWith(RobolectricTestRunner.class)
public class DeezerFavouritesTest {

    @Test
    public void aTrackAddedToTheFavouritesIsKept() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.DEEZER, "deezer");
        screens.tapText(screens.activity.getString(R.string.deezer_root_myalbums));
        screens.tapText("Kind of Blue");
        screens.tapText("Blue in Green");
        assertTrue(screens.sheetAction(screens.activity.getString(R.string.deezer_add_to_favorites)));

        // A sheet that offers Remove proves the add was kept. Choosing Remove makes the next sheet
        // offer Add again.
        screens.tapText("Blue in Green");
        assertTrue(screens.sheetAction(screens.activity.getString(R.string.deezer_remove_from_favorites)));
        screens.tapText("Blue in Green");
        assertTrue(screens.sheetAction(screens.activity.getString(R.string.deezer_add_to_favorites)));
    }
}
