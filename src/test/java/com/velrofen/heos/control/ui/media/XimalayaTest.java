package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** Ximalaya (job 63), signed in through OAuth: Recommended lists the albums the cloud picks. */
@RunWith(RobolectricTestRunner.class)
public class XimalayaTest {

    @Before
    public void moreServices() {
        System.setProperty("nativestub.services", "servicesMore");
    }

    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

    @Test
    public void recommendedListsThePickedAlbums() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.XIMALAYA, "ximalaya");
        screens.tapText(screens.activity.getString(R.string.ximalaya_root_recommended));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Tales of the Night") != null);
        assertNotNull(AppStart.findText(screens.page(), "Tales of the Night"));
    }
}
