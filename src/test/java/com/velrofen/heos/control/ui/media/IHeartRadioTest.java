/*
 * Walks iHeartRadio through the app's screens in one test. The test signs in to the app, then to
 * iHeart with its form, and checks favourites, live radio by genre and by place, shows and an
 * episode, and a station made from an artist search. The @Before method selects the services set
 * and @After clears it. Each section returns to iHeart's root with back presses before its next
 * tap, so the number of backs must match the pages opened.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/**
 * iHeartRadio, reported by the cloud (devices.properties' servicesJalsaLinQq) and signed in with its form:
 * its favourites, live radio by genre and by place, shows and their episodes list the cloud's; a station and an
 * episode play, and a station created from an artist found by a search plays.
 */
@RunWith(RobolectricTestRunner.class)
public class IHeartRadioTest {

    @Before
    public void services() {
        System.setProperty("nativestub.services", "servicesJalsaLinQq");
    }

    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

    @Test
    public void liveRadioShowsAndCreatedStationsPlay() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        // The tile is checked first, so a missing service fails here and not inside the sign-in
        // steps.
        assertTrue(screens.hasTile(ServiceType.IHEART));
        screens.signInForm(ServiceType.IHEART, "listener@example.com", "Secret99");
        screens.tapText(screens.activity.getString(R.string.iheart_root_my_favorites));
        assertNotNull(AppStart.shown(screens.page(), "News Talk 710"));
        AppStart.back(screens.root);

        screens.tapText(screens.activity.getString(R.string.live_radio));
        screens.tapText("Rock");
        assertNotNull(AppStart.shown(screens.page(), "Rock 101"));
        screens.tapText("Classic Rock 95.7");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        OtherServicesTest.assertPlaying("Classic Rock 95.7");
        // One back leaves the Rock list for the live radio page, which offers Locations.
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.locations));
        screens.tapText(screens.activity.getString(R.string.countries));
        screens.tapText("United States");
        screens.tapText("Washington");
        screens.tapText("Seattle");
        assertNotNull(AppStart.shown(screens.page(), "Seattle Hits 98.9"));
        assertNotNull(AppStart.shown(screens.page(), "Sound Talk 97.3"));
        // Six backs undo the six pages opened since iHeart's root: Live radio, Locations,
        // Countries, United States, Washington and Seattle.
        for (int page = 0; page < 6; page++) {
            AppStart.back(screens.root); // to iHeart's root
        }

        screens.tapText(screens.activity.getString(R.string.shows_and_personalities));
        screens.tapText("Talk");
        assertNotNull(AppStart.shown(screens.page(), "The Morning Show"));
        screens.tapText("The Daily Talk");
        // The episode may sit below the fold, so the list scrolls to it before the tap.
        AppStart.scrollTo(screens.page(), "The Heat Wave");
        screens.tapText("The Heat Wave");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        OtherServicesTest.assertPlaying("The Heat Wave");
        // Three backs undo Shows and personalities, Talk and The Daily Talk, which leaves iHeart's
        // root.
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        AppStart.back(screens.root);

        screens.tapText(screens.activity.getString(R.string.create_station));
        EditText search = ((CustomEditText) screens.root.findViewById(R.id.search_text)).getEditText();
        search.setText("the");
        // Firing the search editor action directly runs the query without any key event.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(AppStart.shown(screens.page(), "The Rolling Stones"));
        screens.tapText("The Beatles");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        // The created station is named after the artist followed by "Radio".
        OtherServicesTest.assertPlaying("The Beatles Radio");
    }
}
