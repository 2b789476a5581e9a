package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.control.ui.now.NowViewTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.devices.PlayerManager;
import app.source.MediaSource;
import app.source.ServiceWrapper.ServiceType;

/** The sources of an AV receiver (the stand-in's Theater, 110): its Quick Select tile, and Now's Quick Select buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // the phone's size
public class AvrSourcesTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    private static void tab(View root, int i) {
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(i));
        AppStart.idle(1000);
    }

    /** The Quick Select tile lists the main zone's slots; a long press stores what plays, a tap recalls it. */
    @Test
    public void quickSelectTileStoresAndRecallsASlot() throws Exception {
        System.setProperty("nativestub.devices", "denonavr");
        ServiceScreens screens = new ServiceScreens();
        View root = screens.root;
        NowViewTest.queueTwoSongs();
        AppStart.idle(1000);
        PlayQueue queue = PlayerManager.getActivePlayer().getPlayQueue();
        AppStart.backToTabs(root); // from a page an earlier test left open
        tab(root, 1);
        tab(root, 1); // a second tap returns the Music tab to its root
        screens.openTile(ServiceType.QUICKSELECTS);
        AdapterView<?> slots = screens.page().findViewById(R.id.list);
        assertEquals(4, slots.getCount());

        // a long press on slot 1 stores the first song
        AppStart.longPress(AppStart.findText(slots, "Main Zone - Quick Select 1"));
        tab(root, 2); // the receiver's Now has no transport buttons: a tap on the second song of its queue plays it
        AppStart.tap(root.findViewById(R.id.now_playing_playlist_button));
        AppStart.tap(AppStart.scrollTo(root.findViewById(R.id.list), "Second"));
        AppStart.idle(1000);
        assertEquals(1, queue.getCurrentIndex());

        tab(root, 1);
        screens.tap(AppStart.findText(screens.page(), "Main Zone - Quick Select 1"));
        assertEquals(0, queue.getCurrentIndex());
    }

    /** The Quick Select row of the slot (1 first) on Music › Quick Select. */
    private static View slot(View root, int number) {
        ViewGroup list = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0).findViewById(R.id.list);
        return list.getChildAt(number - 1);
    }

    /**
     * An AV receiver (the stand-in's Theater) shows Now's Quick Select buttons while it plays an input: a long
     * press on 2 stores its tuner, a tap on 1 recalls the song slot 1 holds (stored on Music › Quick Select); slot 2,
     * recalled there, plays the tuner again.
     */
    @Test
    public void quickSelectStoresWhatPlaysAndRecallsIt() throws Exception {
        System.setProperty("nativestub.devices", "denonavr");
        Activity activity = AppStart.launch();
        View root = activity.getWindow().getDecorView();
        NowViewTest.queueTwoSongs();
        AppStart.idle(1000);
        AccountMusicTest.openTile(activity, R.string.quick_select);
        AppStart.longPress(slot(root, 1)); // stores First
        AccountMusicTest.openTile(activity, R.string.inputs_avr);
        AppStart.tap(AppStart.shown(root.findViewById(R.id.animator), "Theater - Tuner"));
        MusicServersTest.chooseAction(activity, 0); // Play now
        AppStart.waitUntil(500, () -> MediaSource.getSource(PlayerManager.getActivePlayer().getCurrentStream()) == MediaSource.TUNER);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.waitUntil(500, () -> root.findViewById(R.id.quick_select_2_button).isShown());

        AppStart.longPress(root.findViewById(R.id.quick_select_2_button)); // store
        AppStart.tap(root.findViewById(R.id.quick_select_1_button)); // recall
        AppStart.waitUntil(500, () -> "First".equals(PlayerManager.getActivePlayer().getCurrentEntry().getTitle()));
        assertEquals("First", PlayerManager.getActivePlayer().getCurrentEntry().getTitle());
        AccountMusicTest.openTile(activity, R.string.quick_select);
        AppStart.tap(slot(root, 2));
        AppStart.waitUntil(500, () -> MediaSource.getSource(PlayerManager.getActivePlayer().getCurrentStream()) == MediaSource.TUNER);
        assertEquals(MediaSource.TUNER, MediaSource.getSource(PlayerManager.getActivePlayer().getCurrentStream()));
    }
}
