package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** Rdio (job 60): its welcome opens Rdio's sign-in page in the app; signed in there, its tile opens its root. */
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
}
