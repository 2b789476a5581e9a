package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerManager;
import app.source.ServiceWrapper.ServiceType;

/** Amazon Music (job 56), signed in through OAuth: its browse links lead to a station that plays on the room. */
@RunWith(RobolectricTestRunner.class)
public class AmazonMusicTest {

    @Before
    public void moreServices() {
        System.setProperty("nativestub.services", "servicesMore");
    }

    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

    @Test
    public void aStationOfABrowseLinkPlays() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.AMAZON, "amazon");
        screens.tapText("Prime Stations");
        screens.tapText("Jazz Classics Radio");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        AppStart.waitUntil(200, () -> PlayerManager.getCurrentPlayer().getPlayQueue4().getEntryByIndex(0) != null);
        assertEquals("Jazz Classics Radio", PlayerManager.getCurrentPlayer().getPlayQueue4().getEntryByIndex(0).getTitle());
    }
}
