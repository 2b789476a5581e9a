package com.velrofen.heos.control.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerManager;
import app.pages.PageStack;

/** Demo mode from the first run with no speaker on the network: the library's demo players (media.properties). */
@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** From the start of a first run with no speaker on the network: the first-run page's Try demo mode. */
    static View enterDemo() throws Exception {
        System.setProperty("nativestub.devices", "");
        View root = AppStart.launch().getWindow().getDecorView();
        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof FirstRunView.FirstRunFactory);
        AppStart.tap(root.findViewById(R.id.demo));
        AppStart.waitUntil(500, () -> PlayerManager.getCurrentPlayer() != null);
        AppStart.idle(3000); // the app settles into demo mode (2.5 s)
        return root;
    }

    /** The demo players show in Rooms, and the current one plays its queue from Now's play button. */
    @Test
    public void tryDemoModeShowsTheDemoPlayersAndPlaysOnOne() throws Exception {
        View root = enterDemo();
        assertNotNull(AppStart.shown(root, "Demo")); // the demo badge
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0));
        AppStart.idle(1000);
        assertNotNull(AppStart.shown(root, "Demo Kitchen"));
        assertNotNull(AppStart.shown(root, "Demo Lounge"));

        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.idle(2000);
        AppStart.tap(root.findViewById(R.id.now_playing_transport_play));
        AppStart.idle(1500);
        assertEquals(MediaPlayer.PlayerState.PLAYING, PlayerManager.getCurrentPlayer().getPlayerState());
        // Now shows the demo player's track, once the library reports it from its own thread
        String track = PlayerManager.getCurrentPlayer().getPlayQueue().getCurrent().getTitle();
        AppStart.waitUntil(100, () -> AppStart.findText(root.findViewById(R.id.animator), track) != null);
        assertNotNull(AppStart.shown(root.findViewById(R.id.animator), track));
    }
}
