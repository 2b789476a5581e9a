package com.velrofen.heos.control.ui.v3.nowplaying;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.control.ui.v3.home.HomeScreenTest;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.nowplay.NowPlayView;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.queue.QueueScreen;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.sound.SoundOptionsScreen;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.nowplaying.NowPlayingPage;
import app.pages.PageStack;

/** The new UI's now-playing banner opens Now Playing, whose control bar switches its panels (Cinema, volume 30). */
@RunWith(RobolectricTestRunner.class)
public class NowPlayParentViewTest {

    /** Taps the banner, then the control bar's item with that id; gives the panel shown. */
    private static View openPanel(View root, int item) throws Exception {
        root.findViewById(R.id.nowplay_banner_layout).performClick();
        AppStart.idle(1000);
        root.findViewById(item).performClick();
        AppStart.idle(1000);
        return ((ViewGroup) root.findViewById(R.id.root_layout)).getChildAt(0);
    }

    @Test
    public void bannerOpensNowPlayingOnItsNowPanel() throws Exception {
        View root = HomeScreenTest.launchNewUi().getWindow().getDecorView();
        View panel = openPanel(root, R.id.controlbar_nowplay);

        assertTrue(PageStack.currentPage() instanceof NowPlayingPage);
        assertTrue(panel instanceof NowPlayView);
        assertFalse(root.findViewById(R.id.controlbar_info).isEnabled()); // nothing plays, so no info
    }

    @Test
    public void queuePanelShowsTheRoomsEmptyQueue() throws Exception {
        View panel = openPanel(HomeScreenTest.launchNewUi().getWindow().getDecorView(), R.id.controlbar_queue);

        assertTrue(panel instanceof QueueScreen);
        assertNotNull(AppStart.shown(panel, "The queue of Cinema is empty."));
    }

    @Test
    public void soundPanelShowsTheRoomAndItsVolume() throws Exception {
        View panel = openPanel(HomeScreenTest.launchNewUi().getWindow().getDecorView(), R.id.controlbar_sound);
        AppStart.waitUntil(500, () -> AppStart.findText(panel, "Cinema") != null && AppStart.findText(panel, "30") != null);

        assertTrue(panel instanceof SoundOptionsScreen);
        assertNotNull(AppStart.shown(panel, "Cinema"));
        assertNotNull(AppStart.shown(panel, "30"));
    }
}
