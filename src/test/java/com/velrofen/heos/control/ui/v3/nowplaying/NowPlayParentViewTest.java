package com.velrofen.heos.control.ui.v3.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.compose.ui.platform.ViewRootForTest;

import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.media.MusicServersTest;
import com.velrofen.heos.control.ui.v3.home.HomeScreenTest;
import com.velrofen.heos.control.ui.v3.home.SignedInHomeTest;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.nowplay.NowPlayView;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.queue.QueueScreen;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.sound.SoundOptionsScreen;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.nowplaying.NowPlayingPage;
import app.pages.PageStack;

/** The new UI's now-playing banner opens Now Playing, whose control bar switches its panels (Cinema, volume 30). */
@RunWith(RobolectricTestRunner.class)
public class NowPlayParentViewTest {

    /** Taps the banner, then the control bar's item with that id; gives the panel shown. */
    public static View openPanel(View root, int item) throws Exception {
        AppStart.tap(root.findViewById(R.id.nowplay_banner_layout));
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(item));
        AppStart.idle(1000);
        return ((ViewGroup) root.findViewById(R.id.root_layout)).getChildAt(0);
    }

    /** How many views of the class the view is or holds. */
    private static int count(View view, Class<?> type) {
        int found = type.isInstance(view) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    @Test
    public void bannerOpensNowPlayingOnItsNowPanel() throws Exception {
        View root = HomeScreenTest.launchNewUi().getWindow().getDecorView();
        View panel = openPanel(root, R.id.controlbar_nowplay);

        assertTrue(PageStack.currentPage() instanceof NowPlayingPage);
        assertTrue(panel instanceof NowPlayView);
        assertEquals(1, count(panel, NowPlayView.class)); // its layout is shown once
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

    private static String playing() {
        MediaEntry current = PlayerManager.getCurrentPlayer().getPlayQueue().getCurrent();
        return current == null ? null : current.getTitle();
    }

    /** The drawable the image button shows (its resource). */
    private static int icon(View button) {
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    /**
     * Two tracks of a media server queued from Home's Server source, the Now panel's transport row plays: while the
     * first plays, previous, play/pause and next are enabled, its position moves along its length and a drag on it
     * seeks; next plays the second (the queue's end: next is off, a drag still seeks), previous the first again, and
     * play/pause pauses it; shuffle turns on, repeat goes to all, which Now opened again shows, and on to one; a live
     * station played from Home then has no length of its own.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi") // the media server pages put their list past a narrower window's edge
    public void theNowPanelsTransportSkipsAndPausesTheQueue() throws Exception {
        View root = SignedInHomeTest.signIn();
        for (int swipe = 0; swipe < 10 && HomeScreenTest.findNode(root, "Server") == null; swipe++) { // along the Sources row
            SignedInHomeTest.scrollRows(((ViewRootForTest) AppStart.viewOf(root, ViewRootForTest.class)).getSemanticsOwner().getUnmergedRootSemanticsNode(), 200f);
            AppStart.idle(500);
        }
        HomeScreenTest.click(root, "Server");
        for (String row : new String[] {"Home NAS", root.getContext().getString(R.string.browse_folders), "Jazz", "Blue Night"}) {
            AppStart.tap(SignedInHomeTest.rowOf(AppStart.shown(root, row)));
            AppStart.idle(1000);
        }
        MusicServersTest.chooseAction((Activity) ViewHandlerProvider.getHandler(), 0); // play now
        AppStart.tap(SignedInHomeTest.rowOf(AppStart.shown(root, "Slow River")));
        MusicServersTest.chooseAction((Activity) ViewHandlerProvider.getHandler(), 2); // add to the end
        View panel = openPanel(root, R.id.controlbar_nowplay);
        View previous = panel.findViewById(R.id.transport_previous), play = panel.findViewById(R.id.transport_play_pause),
                next = panel.findViewById(R.id.transport_next);
        AppStart.waitUntil(500, () -> "Blue Night".equals(playing()) && next.isEnabled());
        SeekBar position = panel.findViewById(R.id.np_position);
        AppStart.waitUntil(500, () -> position.getProgress() > 0);
        assertEquals(245, position.getMax()); // Blue Night's length in seconds (media.properties)
        assertTrue(position.getProgress() > 0);
        AppStart.drag(position, 0, position.getHeight() / 2f, position, position.getWidth() * 0.75f, position.getHeight() / 2f, 0);
        AppStart.idle(1000);
        long elapsed = PlayerManager.getCurrentPlayer().getElapsedPosition();
        assertTrue(String.valueOf(elapsed), elapsed > 150_000 && elapsed < 210_000);

        assertTrue(previous.isEnabled());
        assertTrue(play.isEnabled());
        assertTrue(next.isEnabled());
        AppStart.tap(next);
        AppStart.waitUntil(500, () -> "Slow River".equals(playing()) && !next.isEnabled());
        assertEquals("Slow River", playing());
        assertFalse(next.isEnabled());
        AppStart.drag(position, 0, position.getHeight() / 2f, position, position.getWidth() * 0.75f, position.getHeight() / 2f, 0);
        AppStart.idle(1000); // the last track still seeks (Slow River is 312 seconds long)
        long last = PlayerManager.getCurrentPlayer().getElapsedPosition();
        assertTrue(String.valueOf(last), last > 190_000 && last < 270_000);
        AppStart.tap(previous); // past five seconds previous starts it again, then steps back
        AppStart.idle(1000);
        AppStart.tap(previous);
        AppStart.waitUntil(500, () -> "Blue Night".equals(playing()));
        assertEquals("Blue Night", playing());
        AppStart.tap(play);
        AppStart.waitUntil(500, () -> PlayerManager.getCurrentPlayer().getPlayerState() == MediaPlayer.PlayerState.PAUSED);
        assertEquals(MediaPlayer.PlayerState.PAUSED, PlayerManager.getCurrentPlayer().getPlayerState());

        AppStart.tap(panel.findViewById(R.id.transport_shuffle));
        AppStart.tap(panel.findViewById(R.id.transport_repeat));
        AppStart.idle(1000);
        assertTrue(PlayerManager.getCurrentPlayer().isRandom());
        assertEquals(R.drawable.now_playing_controls_shuffle_on, icon(panel.findViewById(R.id.transport_shuffle)));
        assertEquals(PlayerController.RepeatMode.REPEAT_QUEUE, PlayerManager.getCurrentPlayer().getPlaybackRepeatMode());
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0)); // Home, then Now again
        AppStart.idle(1000);
        View again = openPanel(root, R.id.controlbar_nowplay);
        assertEquals(R.drawable.now_playing_controls_repeat_on, icon(again.findViewById(R.id.transport_repeat)));
        AppStart.tap(again.findViewById(R.id.transport_repeat));
        AppStart.idle(1000);
        assertEquals(PlayerController.RepeatMode.REPEAT_TRACK, PlayerManager.getCurrentPlayer().getPlaybackRepeatMode());
        assertEquals(R.drawable.now_playing_controls_repeat_once_on, icon(again.findViewById(R.id.transport_repeat)));

        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0)); // Home's live station after the track
        AppStart.idle(1000);
        HomeScreenTest.click(root, "KEXP 90.3");
        AppStart.waitUntil(500, () -> "KEXP 90.3".equals(playing()) && root.findViewById(R.id.root_layout) != null); // Now opens
        SeekBar stream = ((ViewGroup) root.findViewById(R.id.root_layout)).getChildAt(0).findViewById(R.id.np_position);
        assertEquals(0, stream.getMax()); // a stream has no length, so its bar draws no position
        assertFalse(stream.isShown());
    }

    /** A TuneIn station played from Home, the room muted on the Now panel: More info offers to add it to My presets. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void moreInfoOffersToAddAStationNotInThePresetsWhileMuted() throws Exception {
        View root = SignedInHomeTest.signIn();
        HomeScreenTest.click(root, "KEXP 90.3");
        AppStart.waitUntil(500, () -> "KEXP 90.3".equals(playing()) && root.findViewById(R.id.np_mute) != null);
        AppStart.tap(root.findViewById(R.id.np_mute));
        assertTrue(PlayerManager.getCurrentPlayer().isMuted(0));
        AppStart.tap(root.findViewById(R.id.controlbar_info));
        AppStart.idle(1000);

        assertNotNull(AppStart.shown(root, root.getContext().getString(R.string.add_to_my_presets)));
    }

    /**
     * A Pandora station played from Home's Pandora page once signed in there: the Now panel shows its thumbs; a
     * thumbs-up lights, and a thumbs-down has the service skip the track.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theNowPanelsThumbsRateAStationsTrack() throws Exception {
        View root = SignedInHomeTest.signIn();
        HomeScreenTest.click(root, "See all Pandora");
        AppStart.tap(AppStart.shown(root, "I have a Pandora account"));
        AppStart.idle(1000);
        ((CustomEditText) root.findViewById(R.id.email)).getEditText().setText("listener@example.com");
        ((CustomEditText) root.findViewById(R.id.password)).getEditText().setText("Secret99");
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(2000);
        AppStart.tap(AppStart.shown(root, "Today's Hits Radio"));
        AppStart.sheetAction((Activity) ViewHandlerProvider.getHandler(), root.getContext().getString(R.string.play_now));
        View panel = openPanel(root, R.id.controlbar_nowplay);
        View up = panel.findViewById(R.id.transport_thumbs_up), down = panel.findViewById(R.id.transport_thumbs_down);
        AppStart.waitUntil(500, () -> "Blinding Lights".equals(playing()) && up.isEnabled());
        assertTrue(up.isShown() && up.isEnabled());
        assertTrue(down.isShown() && down.isEnabled());

        AppStart.tap(up);
        AppStart.idle(1000);
        assertEquals(R.drawable.now_playing_controls_thumbs_up_active, icon(up));
        AppStart.tap(down); // the service skips a track rated down
        AppStart.waitUntil(500, () -> "Levitating".equals(playing()));
        assertEquals("Levitating", playing());
    }
}
