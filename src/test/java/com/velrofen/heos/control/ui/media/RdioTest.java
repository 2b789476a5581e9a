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

/** Rdio (job 60): its welcome opens Rdio's sign-in page in the app; signed in there, its tile opens its root. */
@RunWith(RobolectricTestRunner.class)
public class RdioTest {

    @Before
    public void moreServices() {
        System.setProperty("nativestub.services", "servicesOthers");
    }

    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

    @Test
    public void signingInOnTheInAppPageLetsTheTileOpenRdio() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.openTile(ServiceType.RDIO);
        screens.tap(screens.root.findViewById(R.id.sign_in_layout));
        AppStart.waitUntil(200, () -> AppStart.viewOf(screens.page(), WebView.class) != null);
        Catalog.userSignsIn(shadowOf((WebView) AppStart.viewOf(screens.page(), WebView.class)).getLastLoadedUrl());

        ((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1).performClick(); // back to Music
        AppStart.idle(1000);
        screens.openTile(ServiceType.RDIO);
        String trending = screens.activity.getString(R.string.trending);
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), trending) != null);
        assertNotNull(AppStart.findText(screens.page(), trending));
    }
}
