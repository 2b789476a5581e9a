package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * SoundCloud (job 58): its sign-in page opens inside the app; once the user has signed in there, SoundCloud opens
 * and its trending music lists the cloud's tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundCloudTest {

    @Before
    public void moreServices() {
        System.setProperty("nativestub.services", "servicesOthers");
    }

    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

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
        assertNotNull(AppStart.findText(screens.page(), "Summer Remix"));
    }
}
