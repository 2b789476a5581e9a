/*
 * Signs in to the app, then to Deezer through the OAuth helper, and opens an album from My albums.
 * Tapping a track opens its action sheet. One track is played now and another added at the end,
 * then the current player's queue is read by index to check their order.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerManager;
import app.source.ServiceWrapper.ServiceType;

/** The media action sheet on a service's track (Deezer › My albums › an album): play now, next, at the end. */
@RunWith(RobolectricTestRunner.class)
public class ServiceActionSheetTest {

    @Test
    public void theSheetsPlayActionsPutTheTracksOnTheQueue() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInOAuth(ServiceType.DEEZER, "deezer");
        screens.tapText(screens.activity.getString(R.string.deezer_root_myalbums));
        screens.tapText("Kind of Blue");
        screens.tapText("So What");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        screens.tapText("Blue in Green");
        screens.sheetAction(screens.activity.getString(R.string.add_to_end_of_queue));
        // Queue updates arrive asynchronously, so this waits until a second entry exists. "So
        // What" should be at index 0 because play now put it there, with the end-of-queue track
        // after it.
        AppStart.waitUntil(200, () -> PlayerManager.getCurrentPlayer().getPlayQueue().getEntryByIndex(1) != null);
        assertEquals("So What", PlayerManager.getCurrentPlayer().getPlayQueue().getEntryByIndex(0).getTitle());
        assertEquals("Blue in Green", PlayerManager.getCurrentPlayer().getPlayQueue().getEntryByIndex(1).getTitle());
    }
}
