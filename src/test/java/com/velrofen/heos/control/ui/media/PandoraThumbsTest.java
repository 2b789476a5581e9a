package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseThumbButton;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.devices.PlayerManager;
import app.source.ServiceWrapper.ServiceType;

/**
 * Thumbs on Now for a service's track (Pandora): a thumbs-up is kept by the service and shown on return; a
 * thumbs-down skips the track; more info tells why the track now playing plays, and takes a track the listener is
 * tired of.
 */
@RunWith(RobolectricTestRunner.class)
public class PandoraThumbsTest {

    @Test
    public void thumbsAreKeptOrSkipTheTrackAndWhyItPlaysIsTold() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.PANDORA, "listener@example.com", "Secret99");
        screens.tapText("Today's Hits Radio");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        View now = ((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2);
        AppStart.tap(now);
        AppStart.waitUntil(200, () -> AppStart.findText(screens.root, "Blinding Lights") != null);
        AppStart.tap(screens.root.findViewById(R.id.thumb_up_button));
        AppStart.idle(6000); // the app holds its own copy of a Pandora rating for five seconds

        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(1000);
        AppStart.tap(now);
        AppStart.idle(2000);
        assertEquals(BaseThumbButton.ThumbState.HIGHLIGHT, ((BaseThumbButton) screens.root.findViewById(R.id.thumb_up_button)).getState());

        AppStart.tap(screens.root.findViewById(R.id.thumb_down_button)); // the service skips a track rated down
        AppStart.waitUntil(200, () -> AppStart.findText(screens.root, "Levitating") != null);
        assertNotNull(AppStart.shown(screens.root, "Levitating"));
        assertEquals("Levitating", PlayerManager.getCurrentPlayer().getCurrentEntry().getTitle());

        AppStart.tap(screens.root.findViewById(R.id.more)); // more info: why the track plays
        screens.tapText(screens.activity.getString(R.string.why_is_this_track_playing));
        TextView why = screens.page().findViewById(R.id.text);
        AppStart.waitUntil(200, () -> why.getText().toString().contains("Levitating"));
        assertTrue(why.isShown());
        assertTrue(why.getText().toString().startsWith("Levitating by Dua Lipa plays because"));
        AppStart.back(screens.root); // to more info
        screens.tapText(screens.activity.getString(R.string.pandora_tired));
        assertEquals(screens.activity.getString(R.string.pandora_tired_msg), ServiceScreens.notice());
    }

    /** A track the listener is tired of is skipped, and the station played again leaves it out. */
    @Test
    public void aTrackTheListenerIsTiredOfIsLeftOutWhenTheStationPlaysAgain() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        com.velrofen.heos.control.ui.now.NowViewTest.queueTwoSongs(); // in place of the station an earlier test left playing
        screens.signInForm(ServiceType.PANDORA, "listener@example.com", "Secret99");
        screens.tapText("Today's Hits Radio");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2)); // Now
        AppStart.waitUntil(200, () -> AppStart.findText(screens.root, "Blinding Lights") != null);
        AppStart.tap(screens.root.findViewById(R.id.more));
        screens.tapText(screens.activity.getString(R.string.pandora_tired));
        assertEquals(screens.activity.getString(R.string.pandora_tired_msg), ServiceScreens.notice());
        AppStart.tap(AppStart.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screens.activity.getString(R.string.ok)));

        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1)); // Music: another station, then this one again
        screens.tapText("Kind of Jazz Radio");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        screens.tapText("Today's Hits Radio");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2));
        assertNotNull(AppStart.shown(screens.root, "Levitating"));
        assertEquals("Levitating", PlayerManager.getCurrentPlayer().getCurrentEntry().getTitle());
    }
}
