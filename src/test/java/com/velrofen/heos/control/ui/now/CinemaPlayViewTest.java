package com.velrofen.heos.control.ui.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.TVConfigCapability;

import com.velrofen.heos.control.ui.media.RootViewTest;
import com.velrofen.heos.control.ui.media.cinema.MoreCinemaView;
import com.velrofen.heos.control.ui.v3.home.HomeScreenTest;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.cinema.CinemaScreen;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.devices.DeviceRegistry;
import app.devices.PlayerManager;
import app.devices.TvConfigWrapper;
import app.util.AppPreferences;
import app.source.MediaSource;

/** The TV tile on Music, the TV controls Now shows while the soundbar plays its TV input (also the new UI's cinema panel) and its more info. */
@RunWith(RobolectricTestRunner.class)
public class CinemaPlayViewTest {

    @Before
    public void tvSoundbar() {
        System.setProperty("nativestub.devices", "tvbar");
        // a returning user of the soundbar's room (the app's players outlive a launch within a test class; its preferences do not)
        RuntimeEnvironment.getApplication().getSharedPreferences("Denon_Control_Preferences", Context.MODE_PRIVATE)
                .edit().putInt("currentPlayerId", 104).commit();
    }

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
        AppPreferences.setHeos30Enabled(false); // the new-UI switch is a static that outlives a test
    }

    /** Music › TV: plays the soundbar's TV input (HDMI ARC) and shows its TV controls on Now. */
    static View playTv() throws Exception {
        View root = RootViewTest.music().getWindow().getDecorView();
        AppStart.tap(AppStart.findText(root.findViewById(R.id.grid), root.getContext().getString(R.string.tv)));
        AppStart.idle(2000);
        return root;
    }

    /** Taps the shown list row with the given text (rows the device sends come on the library's thread). */
    private static void tapRow(View root, String text) throws InterruptedException {
        AppStart.tap(AppStart.shown(root, text));
        AppStart.idle(1000);
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tvTilePlaysTheTvInputAndNowShowsTheTvControls() throws Exception {
        View root = playTv();

        assertEquals(MediaSource.HDMI_ARC, MediaSource.getSource(PlayerManager.getCurrentPlayer().getCurrentStream()));
        View controls = root.findViewById(R.id.tv_nowplaying_button_row_1);
        while (!(controls instanceof CinemaPlayView)) controls = (View) controls.getParent();
        assertTrue(controls.isShown());
    }

    /** Dialogue enhance and night mode: each button opens its menu; the level picked goes to the device and shows on Now. */
    @Test
    public void dialogueAndNightModeMenusSetTheSoundbar() throws Exception {
        View root = playTv();
        TvConfigWrapper tv = DeviceRegistry.getDevice(104).getTvConfig();

        AppStart.tap(root.findViewById(R.id.tv_option_3_button_image));
        AppStart.idle(1000);
        tapRow(root, root.getContext().getString(R.string.dialoge_enhance_item_high));
        AppStart.back(root);
        AppStart.tap(root.findViewById(R.id.tv_option_4_button_image));
        AppStart.idle(1000);
        tapRow(root, root.getContext().getString(R.string.cinema_nowplaying_value_on));
        AppStart.back(root);

        assertEquals(TVConfigCapability.DialogueEnhance.DE_HIGH, tv.getDialogueEnhance());
        assertTrue(tv.getNightMode());
        assertEquals(root.getContext().getString(R.string.cinema_nowplaying_value_high), shown(root, R.id.tv_option_3_value));
        assertEquals(root.getContext().getString(R.string.cinema_nowplaying_value_on), shown(root, R.id.tv_option_4_value));
    }

    /** Night mode's On, tapped while night mode is already on, keeps it on. */
    @Test
    public void nightModeOnTappedWhileOnKeepsItOn() throws Exception {
        View root = playTv();
        TvConfigWrapper tv = DeviceRegistry.getDevice(104).getTvConfig();
        tv.setNightMode(true);

        AppStart.tap(root.findViewById(R.id.tv_option_4_button_image));
        AppStart.idle(1000);
        tapRow(AppStart.viewOf(root, NightModeSelectionView.class), root.getContext().getString(R.string.cinema_nowplaying_value_on));

        assertTrue(tv.getNightMode());
    }

    /** Sound mode and bilingual show the soundbar's own (devices.properties); sound mode opens its modes, the one picked is kept by it; bilingual steps to the second voice. */
    @Test
    public void soundModeAndBilingualSetTheSoundbar() throws Exception {
        View root = playTv();
        assertEquals("Music", shown(root, R.id.tv_option_1_value));
        assertEquals(root.getContext().getString(R.string.cinema_nowplaying_bilingual_mode_main), shown(root, R.id.bilingual_text));

        AppStart.tap(root.findViewById(R.id.tv_option_1_button_image));
        AppStart.idle(1000);
        tapRow(root, "Movie"); // the soundbar's name of its movie mode (devices.properties)
        AppStart.back(root);
        AppStart.tap(root.findViewById(R.id.bilingual_button));
        AppStart.idle(1000);

        assertEquals(AudioConfigCapability.SoundMode.SOUND_MODE_MOVIE, DeviceRegistry.getDevice(104).getAudioConfig().getSoundMode());
        assertEquals("Movie", shown(root, R.id.tv_option_1_value));
        assertEquals(TVConfigCapability.TVBilingualMode.TBM_SUB_VOICE, DeviceRegistry.getDevice(104).getTvConfig().getBilingualMode());
        assertEquals(root.getContext().getString(R.string.cinema_nowplaying_bilingual_mode_sub), shown(root, R.id.bilingual_text));
    }

    /** Input source opens the soundbar's inputs from its input server; the one picked plays on the room and shows on Now. */
    @Test
    public void inputSourceMenuPlaysThePickedInput() throws Exception {
        View root = playTv();

        AppStart.tap(root.findViewById(R.id.tv_option_2_button_image));
        AppStart.idle(1000);
        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof InputSourceView);
        tapRow(root, "TV Room - Optical"); // the soundbar's name of its optical input (devices.properties)
        AppStart.waitUntil(500, () -> "TV Room - Optical".equals(shown(root, R.id.tv_option_2_value)));

        assertEquals(MediaSource.OPTICAL, MediaSource.getSource(PlayerManager.getCurrentPlayer().getCurrentStream()));
        assertEquals("TV Room - Optical", shown(root, R.id.tv_option_2_value));
    }

    /** Once on Optical, the Input source menu offers the TV input again; picked, the soundbar plays the TV. */
    @Test
    public void inputSourceMenuOffersTheTvInputAgainFromOptical() throws Exception {
        View root = playTv();
        AppStart.tap(root.findViewById(R.id.tv_option_2_button_image));
        AppStart.tap(AppStart.shown(root.findViewById(R.id.animator), "TV Room - Optical"));
        AppStart.waitUntil(500, () -> root.findViewById(R.id.tv_option_2_value) != null && "TV Room - Optical".equals(shown(root, R.id.tv_option_2_value)));

        AppStart.tap(root.findViewById(R.id.tv_option_2_button_image));
        AppStart.tap(AppStart.shown(root.findViewById(R.id.animator), "TV Room - TV"));
        AppStart.waitUntil(500, () -> root.findViewById(R.id.tv_option_2_value) != null && "TV Room - TV".equals(shown(root, R.id.tv_option_2_value)));
        assertEquals(MediaSource.HDMI_ARC, MediaSource.getSource(PlayerManager.getCurrentPlayer().getCurrentStream()));
        assertEquals("TV Room - TV", shown(root, R.id.tv_option_2_value));
    }

    /** New UI: Music (long press on Home) › TV, then the banner opens Now Playing on its cinema panel. */
    static CinemaScreen newUiCinemaPanel() throws Exception {
        View root = HomeScreenTest.launchNewUi().getWindow().getDecorView();
        AppStart.longPress(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0));
        AppStart.idle(1000);
        AppStart.tap(AppStart.findText(root.findViewById(R.id.grid), root.getContext().getString(R.string.tv)));
        AppStart.idle(2000);
        AppStart.tap(root.findViewById(R.id.nowplay_banner_layout));
        AppStart.idle(1000);
        return (CinemaScreen) ((ViewGroup) root.findViewById(R.id.root_layout)).getChildAt(0);
    }

    /**
     * New UI: Music (long press on Home) › TV, then the banner opens Now Playing on its cinema panel; the panel's input
     * source row names the input playing and opens the soundbar's inputs (this model lists those named HDMI), the one
     * picked plays on the room.
     */
    @Test
    public void newUiCinemaPanelInputSheetPlaysThePickedInput() throws Exception {
        CinemaScreen panel = newUiCinemaPanel();
        assertEquals("TV", panel.binding.mediaSubtitle.getText().toString()); // the soundbar's name of the input (devices.properties)
        AppStart.tap(panel.binding.mediaLayout); // its input source row
        AppStart.idle(1000);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStart.waitUntil(200, () -> AppStart.findText(sheet, "TV Room - HDMI 1") != null); // the soundbar's inputs come on the library's thread
        assertNull(AppStart.findText(sheet, "TV Room - Optical"));
        AppStart.tap(AppStart.findText(sheet, "TV Room - HDMI 1"));
        AppStart.idle(1000);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MediaSource.HDMI, MediaSource.getSource(PlayerManager.getCurrentPlayer().getCurrentStream()));
    }

    /** New UI cinema panel: its sound mode row shows the sound the soundbar makes and opens its sound modes (devices.properties); the one picked is set on it. */
    @Test
    public void newUiCinemaPanelSoundModeSheetSetsThePickedMode() throws Exception {
        CinemaScreen panel = newUiCinemaPanel();
        assertEquals("Dolby Digital", panel.binding.soundQuality4.getText().toString());
        AppStart.tap(panel.binding.sourceLayout); // its sound mode row
        AppStart.idle(1000);
        AppStart.tap(AppStart.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Movie"));
        AppStart.idle(1000);

        assertEquals(AudioConfigCapability.SoundMode.SOUND_MODE_MOVIE, DeviceRegistry.getDevice(104).getAudioConfig().getSoundMode());
    }

    /** New UI cinema panel: its night mode row opens Off and On; the one picked is the state the soundbar is set to, whatever it was. */
    @Test
    public void newUiCinemaPanelNightModeSheetSetsThePickedState() throws Exception {
        CinemaScreen panel = newUiCinemaPanel();
        TvConfigWrapper tv = DeviceRegistry.getDevice(104).getTvConfig();
        boolean on = tv.getNightMode();
        AppStart.tap(panel.binding.qualityLayout); // its night mode row
        AppStart.idle(1000);
        AppStart.tap(AppStart.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                panel.getContext().getString(on ? R.string.cinema_nowplaying_value_on : R.string.cinema_nowplaying_value_off)));
        AppStart.idle(1000);

        assertEquals(on, tv.getNightMode());
    }

    /** More info on Now shows the TV input playing and the sound of its signal (the soundbar's names, devices.properties). */
    @Test
    public void moreInfoShowsTheInputAndItsSoundFormat() throws Exception {
        View root = playTv();

        AppStart.tap(root.findViewById(R.id.more));
        AppStart.idle(1000);
        View page = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
        assertTrue(page instanceof MoreCinemaView);
        assertEquals("TV", shown(page, R.id.input_value));
        assertEquals(root.getContext().getString(R.string.cinema_tv_input_soundmode_dd), shown(page, R.id.soundmode_value));
    }
}
