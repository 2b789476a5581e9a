package com.velrofen.heos.control.ui.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velrelor.aios.aci.MediaFactory;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.control.ui.media.MoreUPnPView;
import com.velrofen.heos.control.ui.media.MusicServersTest;
import com.velrofen.heos.control.ui.settings.SoundOptionsListView;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerController;
import app.devices.PlayerManager;
import media.queue.MediaFactoryProvider;

/** The Now tab on the current room: its play view, the transport buttons, shuffle, repeat and mute (its Quick Select buttons in AvrSourcesTest). */
@RunWith(RobolectricTestRunner.class)
public class NowViewTest {

    /**
     * Launches, queues two songs on the current room as the music pages do ("Play now and replace the queue" of a
     * list made by the app's media factory) and taps the Now Playing tab.
     */
    static View openNowWithTwoSongs() throws Exception {
        return openNowWithTwoSongs(AppStart.launch().getWindow().getDecorView());
    }

    private static View openNowWithTwoSongs(View root) throws Exception {
        queueTwoSongs();
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        // Now hears of the queue and the song on the library's thread
        AppStart.waitUntil(500, () -> AppStart.findText(root, "First") != null && root.findViewById(R.id.more).isShown());
        return root;
    }

    /** Queues two songs on the current room as the music pages do ("Play now and replace the queue"). */
    public static void queueTwoSongs() {
        MediaFactory factory = MediaFactoryProvider.getFactory();
        MediaList list = MediaList.create();
        for (String title : new String[]{"First", "Second"}) {
            factory.setTitle(title);
            factory.setId("/direct-file/" + title);
            factory.setClassType("object.item.audioItem.musicTrack");
            list.append(factory.createItem());
        }
        PlayerManager.getCurrentPlayer().playMedia(PlayerController.PlayAction.PLAY_NOW_AND_REPLACE, list);
    }

    @Test
    public void nowTabShowsThePlayViewOfTheCurrentRoom() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.idle(2000);

        View metadata = root.findViewById(R.id.metadata_box);
        assertTrue(metadata.getParent() == root.findViewById(R.id.album_art_box));
        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof NowView);
        assertEquals(PlayerManager.getCurrentPlayer(), PlayerManager.getActivePlayer());
    }

    @Test
    public void playButtonPausesAndResumesTheQueue() throws Exception {
        View root = openNowWithTwoSongs();
        PlayerController player = PlayerManager.getActivePlayer();
        assertTrue(AppStart.findText(root, "First") != null);

        AppStart.tap(root.findViewById(R.id.now_playing_transport_pause)); // the play button shows pause while playing
        AppStart.idle(1500);
        assertTrue(player.getPlayerState() != MediaPlayer.PlayerState.PLAYING);
        Thread.sleep(1100); // the button ignores a press within a second (wall clock) of the last
        AppStart.tap(root.findViewById(R.id.now_playing_transport_play));
        AppStart.idle(1500);
        assertEquals(MediaPlayer.PlayerState.PLAYING, player.getPlayerState());
    }

    @Test
    public void forwardAndRewindMoveThroughTheQueue() throws Exception {
        View root = openNowWithTwoSongs();
        PlayQueue queue = PlayerManager.getActivePlayer().getPlayQueue();

        AppStart.tap(root.findViewById(R.id.fast_forward));
        AppStart.idle(1000);
        assertEquals(1, queue.getCurrentIndex());
        AppStart.tap(root.findViewById(R.id.rewind));
        AppStart.idle(1000);
        assertEquals(0, queue.getCurrentIndex());
    }

    @Test
    public void shuffleAndRepeatButtonsSetTheQueueModes() throws Exception {
        View root = openNowWithTwoSongs();
        PlayerController player = PlayerManager.getActivePlayer();

        AppStart.tap(root.findViewById(R.id.shuffle));
        AppStart.tap(root.findViewById(R.id.repeat));
        AppStart.idle(1000);
        assertTrue(player.isRandom());
        assertEquals(PlayQueue.Mode.REPEAT_QUEUE, player.getPlayQueue().getMode());
        ViewGroup tabs = root.findViewById(R.id.tab_control);
        AppStart.tap(tabs.getChildAt(1)); // Now opened again shows the player's mode (all), not the next one
        AppStart.tap(tabs.getChildAt(2));
        AppStart.idle(1000);
        assertEquals(R.drawable.now_playing_controls_repeat_on,
                shadowOf(((ImageView) root.findViewById(R.id.repeat)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void muteButtonMutesTheRoom() throws Exception {
        View root = openNowWithTwoSongs();

        AppStart.tap(root.findViewById(R.id.volume_mute));
        AppStart.idle(1000);
        assertTrue(PlayerManager.getActivePlayer().isMuted(0));
    }

    /** A music server's track has its length on Now's position bar; dragged to the middle, the track plays on from there. */
    @Test
    public void positionBarSeeksInTheTrack() throws Exception {
        View root = MusicServersTest.playFromServer(3, "Blue Night");
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        SeekBar bar = root.findViewById(R.id.position2);
        AppStart.waitUntil(100, () -> bar.getMax() == 245_000);
        assertEquals(245_000, bar.getMax()); // Blue Night's length (media.properties)
        assertTrue(bar.isEnabled());
        View line = root.findViewById(R.id.position);
        assertEquals(line.getTop() + line.getHeight() / 2, bar.getTop() + bar.getHeight() / 2); // the two bars draw one line

        AppStart.drag(bar, 0, bar.getHeight() / 2f, bar, bar.getWidth() / 2f, bar.getHeight() / 2f, 0);
        AppStart.idle(1000);
        long elapsed = PlayerManager.getCurrentPlayer().getElapsedPosition();
        assertTrue(String.valueOf(elapsed), elapsed > 100_000 && elapsed < 150_000);
    }

    /** A track played from a music server's pages; Now's info button shows its title, artist and album. */
    @Test
    public void infoButtonOpensMoreAboutTheTrack() throws Exception {
        View root = MusicServersTest.playFromServer(3, "Blue Night");
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.idle(2000);
        AppStart.waitUntil(100, () -> AppStart.findText(root.findViewById(R.id.animator), "Blue Night") != null);

        AppStart.tap(root.findViewById(R.id.more));
        AppStart.idle(1000);
        View page = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
        assertTrue(page instanceof MoreUPnPView);
        for (String info : new String[] {"Blue Night", "Quartet Nine", "Late Hours"}) assertNotNull(AppStart.shown(page, info));
        AppStart.back(root);
    }

    @Test
    public void eqButtonOpensTheSoundOptionsOfTheRoom() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.idle(2000);

        AppStart.tap(root.findViewById(R.id.eq_button));
        AppStart.idle(1000);
        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof SoundOptionsListView);
        AppStart.back(root);
    }

    /**
     * Now offers thumbs and the service favourite only for a track of a music service, which a
     * signed-out user cannot start (each service's tile asks to sign in); a track of the queue gets neither.
     */
    @Test
    public void nowOffersNoRatingOrServiceFavouriteForAQueuedTrack() throws Exception {
        View root = openNowWithTwoSongs();
        assertNotNull(AppStart.shown(root, "First"));
        assertNotNull(root.findViewById(R.id.fast_forward)); // the button row is built
        assertNull(root.findViewById(R.id.thumb_up_button));
        assertNull(root.findViewById(R.id.thumb_down_button));
        assertNull(root.findViewById(R.id.fav_button));
    }
}
