package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velrelor.aios.aci.TunerConfigCapability;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.devices.DeviceRegistry;
import app.devices.PlayerManager;
import app.devices.TunerConfigWrapper;
import app.source.ServiceWrapper.ServiceType;
import app.ui.item.ListItem;
import app.ui.item.MediaRootButtonItem;

/** The tuner and CD drive of a hi-fi receiver (the stand-in's Study, 112): their Music tiles and the tuner's controls on Now. */
@RunWith(RobolectricTestRunner.class)
public class HifiTunerTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    static ServiceScreens playTuner() throws Exception {
        ServiceScreens screens = play(ServiceType.HIFITUNER);
        AppStart.waitUntil(500, () -> tunerButtons(screens.root).size() == 2); // Now hears of the tuner on the library's thread
        return screens;
    }

    /** Picks the hi-fi as the room, goes to the Music root, scrolls to the source's tile and taps it, then the Now Playing tab. */
    private static ServiceScreens play(ServiceType source) throws Exception {
        System.setProperty("nativestub.devices", "hifi");
        ServiceScreens screens = new ServiceScreens();
        // picks Study on the Rooms tab: the app's statics outlive a test, its stored current room does not
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(0));
        AppStart.idle(1000);
        AppStart.tap(AppStart.shown(screens.root.findViewById(R.id.scroll), "Study"));
        AppStart.idle(1000);
        for (int tap = 0; tap < 2; tap++) { // a second tap on the Music tab returns it to its root
            AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1));
            AppStart.idle(500);
        }
        RecyclerView grid = screens.root.findViewById(R.id.grid);
        List<ListItem> tiles = ((MediaRootButtonItem.MediaRootAdapter) grid.getAdapter()).getItems();
        for (ListItem tile : tiles) {
            if (((MediaRootButtonItem) tile).getRoot() == source) AppStart.scrollTo(grid, tile.getTitle());
        }
        screens.openTile(source);
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.idle(1000);
        return screens;
    }

    /** The CD tile plays the hi-fi's CD drive. */
    @Test
    public void cdTilePlaysTheCdDrive() throws Exception {
        play(ServiceType.HIFICD);
        AppStart.waitUntil(500, () -> PlayerManager.getActivePlayer().getActiveEntry() != null
                && "CD".equals(PlayerManager.getActivePlayer().getActiveEntry().getTitle())); // Now hears of it on the library's thread

        assertEquals("CD", PlayerManager.getActivePlayer().getActiveEntry().getTitle());
    }

    /** The tuner's band and search-mode buttons on Now (band first, mode last in the button row). */
    static List<View> tunerButtons(View root) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == R.id.tuner_button) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    private static TunerConfigWrapper tuner() {
        return DeviceRegistry.getDevice(112).getTuner();
    }

    /** The Tuner tile plays the hi-fi's tuner, titled after the station it is on; Now shows it with the tuner's buttons. */
    @Test
    public void tunerTilePlaysTheTuner() throws Exception {
        View root = playTuner().root;

        assertEquals(tuner().getPresetName(tuner().getCurrentPreset()), PlayerManager.getActivePlayer().getActiveEntry().getTitle());
        assertEquals(2, tunerButtons(root).size());
    }

    /** On the tuner, the band and mode buttons switch the tuner; the queue lists its presets and a tap tunes one. */
    @Test
    public void tunerBandModeAndPresetsAreSetOnTheDevice() throws Exception {
        ServiceScreens screens = playTuner();
        View root = screens.root;
        List<View> buttons = tunerButtons(root);
        AppStart.tap(buttons.get(0));
        AppStart.tap(buttons.get(1));
        AppStart.idle(1000);
        assertEquals(TunerConfigCapability.TunerBand.BAND_AM, tuner().getTunerBand());
        assertEquals(TunerConfigCapability.SearchMode.SM_MANUAL, tuner().getSearchMode());

        AppStart.tap(root.findViewById(R.id.now_playing_playlist_button)); // the queue button: the tuner's presets
        AppStart.idle(1000);
        screens.tap(AppStart.findText(root, "FM 101.10"));
        assertEquals(2, tuner().getCurrentPreset());
    }

    /** The tuner's info page removes the station from its preset, then adds it back under another; each asks naming the station and preset. */
    @Test
    public void infoRemovesTheStationsPresetAndAddsItToAnother() throws Exception {
        ServiceScreens screens = playTuner();
        View root = screens.root;
        int preset = tuner().getCurrentPreset();
        String station = tuner().getPresetName(preset);

        AppStart.tap(root.findViewById(R.id.more));
        AppStart.idle(1000);
        screens.tap(AppStart.findText(root, root.getContext().getString(R.string.remove_from_tuner_presets)));
        AppStart.idle(1000);
        assertEquals(0, tuner().getCurrentPreset());
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppStart.shown(notice, root.getContext().getString(R.string.tuner_remove_from_preset_msg, station, "P" + preset)));
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(1000);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.idle(1000);

        AppStart.tap(root.findViewById(R.id.more));
        AppStart.idle(1000);
        screens.tap(AppStart.findText(root, root.getContext().getString(R.string.add_to_tuner_presets)));
        AbsListView presets = screens.page().findViewById(R.id.list);
        while (presets.getLastVisiblePosition() < 9) { // preset 10, below the fold: the list swiped up to it
            presets.scrollListBy(presets.getHeight() / 2);
            AppStart.idle(500);
        }
        AppStart.tap(presets.getChildAt(9 - presets.getFirstVisiblePosition()));
        AppStart.idle(500);
        AppStart.tap(root.findViewById(R.id.caption_done));
        AppStart.idle(500);
        notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppStart.shown(notice, root.getContext().getString(R.string.tuner_add_to_preset_msg, station, "P10")));
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(1000);
        assertEquals(station, tuner().getPresetName(10));
        assertEquals(10, tuner().getCurrentPreset());
    }
}

