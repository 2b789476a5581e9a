package com.velrofen.heos.control.ui.v3.home;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static com.velrofen.heos.control.ui.v3.home.HomeScreenTest.click;
import static com.velrofen.heos.control.ui.v3.home.HomeScreenTest.findNode;
import static com.velrofen.heos.control.ui.v3.home.HomeScreenTest.longClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velrofen.heos.control.ui.media.tunein.BrowseTuneInView;
import com.velrofen.heos.control.ui.v3.home.subview.AirplayScreen;
import com.velrofen.heos.control.ui.v3.home.subview.AlexaScreen;
import com.velrofen.heos.control.ui.v3.home.subview.BluetoothScreen;
import com.velrofen.heos.control.ui.v3.home.subview.ChromecastScreen;
import com.velrofen.heos.control.ui.v3.home.subview.SiriScreen;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.info.MoreInfoScreen;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.queue.QueueScreen;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.browse2.ViewHandlerProvider;
import app.devices.PlayerManager;
import app.home.HomeState;
import app.home.HomeStateHolder;
import app.home.MusicServicesStateHolder;
import app.home.PlaylistMediaItem;
import app.home.music.AirplayPage;
import app.home.music.AlexaPage;
import app.home.music.BluetoothPage;
import app.home.music.ChromecastPage;
import app.home.music.EditMusicServicesPage;
import app.home.music.EditSourcesController;
import app.home.music.MoreMusicViewController;
import app.home.music.SiriHowToPage;
import app.nowplaying.NowPlayingPage;
import app.pages.PageStack;
import app.source.ServiceWrapper;
import app.user.UserManager;
import app.util.AppPreferences;
import ui.browse.ButtonTileState;

/** The new UI's Home and what opens from it, once signed in through the app's own pages. */
@RunWith(RobolectricTestRunner.class)
public class SignedInHomeTest {

    /** Signs in from Home (Open Settings › Heos account › sign in), then back out of Settings to Home until it has loaded. */
    public static View signIn() throws Exception {
        View root = HomeScreenTest.launchNewUi().getWindow().getDecorView();
        click(root, "Open Settings");
        tap(root, "Heos account");
        tap(root, "Sign in");
        ((TextView) root.findViewById(R.id.email)).setText(SignIn.account("email"));
        ((TextView) root.findViewById(R.id.password)).setText(SignIn.account("password"));
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.waitUntil(5000, () -> UserManager.isLoggedIn() && !home().getColdLoading()); // the sign-in loads Home
        AppStart.backToTabs(root); // out of Settings
        backHome(root);
        return root;
    }

    /** Taps the Home tab and waits until Home, shown again, has reloaded (its radio row's tiles are new). */
    static void backHome(View root) throws Exception {
        String radio = home().getRadioList().get(0).getId();
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0));
        AppStart.waitUntil(5000, () -> !home().getRadioList().get(0).getId().equals(radio) && findNode(root, "Sources") != null);
    }

    /** Swipes every row of tiles on Home to its end. */
    public static void scrollRowsToEnd(SemanticsNode node) {
        scrollRows(node, 10_000f);
    }

    /** Swipes Home's pages back to their top. */
    private static void scrollPages(SemanticsNode node) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getVerticalScrollAxisRange())) {
            node.getConfig().get(SemanticsActions.INSTANCE.getScrollBy()).getAction().invoke(0f, -100_000f);
        }
        for (SemanticsNode child : node.getChildren()) {
            scrollPages(child);
        }
    }

    /** The list row the text is in (the media server pages give their rows' titles no width: the row is tapped). */
    public static View rowOf(View text) {
        while (!(text.getParent() instanceof AdapterView)) text = (View) text.getParent();
        return text;
    }

    /** Swipes every row of tiles on Home sideways by the distance (pixels). */
    public static void scrollRows(SemanticsNode node, float by) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getHorizontalScrollAxisRange())) {
            node.getConfig().get(SemanticsActions.INSTANCE.getScrollBy()).getAction().invoke(by, 0f);
        }
        for (SemanticsNode child : node.getChildren()) {
            scrollRows(child, by);
        }
    }

    static HomeState home() {
        return HomeStateHolder.getInstance().getHomeState();
    }

    /** Pulls Home's content down, as a finger does (once a swipe has brought Home back to its top). */
    static void pullDown(View root) {
        SemanticsNode page = ((ViewRootForTest) AppStart.viewOf(root, ViewRootForTest.class)).getSemanticsOwner().getUnmergedRootSemanticsNode();
        scrollPages(page);
        AppStart.idle(500);
        View home = AppStart.viewOf(root, HomeScreen.class);
        long down = SystemClock.uptimeMillis();
        float x = home.getWidth() / 2f, y = home.getHeight() / 3f;
        home.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            home.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 10, 0));
        }
        home.dispatchTouchEvent(MotionEvent.obtain(down, down + 31 * 16, MotionEvent.ACTION_UP, x, y + 300, 0));
    }

    /**
     * Signed in, Home loads its sections from the user, the room and the cloud (its highlighted service named on its
     * See all); a radio tile plays its station and opens Now Playing, where the station's More info opens; back
     * on Home, the station leads the Recent row; pulling Home down reloads it.
     */
    @Test
    public void homeLoadsATilePlaysAndPullingDownReloads() throws Exception {
        View root = signIn();
        assertNotNull(findNode(root, "Sources"));
        AppStart.waitUntil(500, () -> findNode(root, "Chromecast") != null); // the sources' tiles load beside the heading
        assertNotNull(findNode(root, "Chromecast"));
        AppStart.waitUntil(500, () -> findNode(root, "See all Pandora") != null); // the cloud's section loads beside the others
        assertNotNull(findNode(root, "See all Pandora"));
        AppStart.waitUntil(500, () -> home().getRecentList().get(0).getHeading().isEmpty()); // its rows load side by side
        assertTrue(home().getRecentList().get(0).getHeading().isEmpty());

        click(root, "KEXP 90.3");
        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof NowPlayingPage);
        assertTrue(PageStack.currentPage() instanceof NowPlayingPage);
        assertNotNull(AppStart.shown(root, "KEXP 90.3")); // Now Playing's title (Home's tiles are composed)
        assertTrue(root.findViewById(R.id.controlbar_info).isEnabled());
        AppStart.tap(root.findViewById(R.id.controlbar_info));
        assertNotNull(AppStart.viewOf(root, MoreInfoScreen.class));
        assertNotNull(AppStart.shown(root, root.getContext().getString(R.string.add_to_heos_favourites_station)));

        backHome(root);
        AppStart.waitUntil(500, () -> "KEXP 90.3".equals(home().getRecentList().get(0).getHeading())); // Home loads its rows side by side
        assertEquals("KEXP 90.3", home().getRecentList().get(0).getHeading());

        String shown = home().getRadioList().get(0).getId();
        pullDown(root);
        AppStart.waitUntil(5000, () -> !home().getRadioList().get(0).getId().equals(shown));
        assertNotEquals(shown, home().getRadioList().get(0).getId());
        assertEquals("KEXP 90.3", home().getRecentList().get(0).getHeading());
    }

    /**
     * A tile's long press opens the new action sheet (ActionSheetFragment) with the actions for that tile's item; the
     * action picked runs on it: Play now plays the station and opens Now Playing.
     */
    @Test
    public void aTilesActionSheetRunsThePickedActionOnItsItem() throws Exception {
        View root = signIn();
        longClick(root, "KEXP 90.3");
        Fragment sheet = ((FragmentActivity) ViewHandlerProvider.getHandler()).getSupportFragmentManager()
                .findFragmentByTag("BottomSheet");
        click(sheet.getView(), "Play now");

        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof NowPlayingPage);
        assertTrue(PageStack.currentPage() instanceof NowPlayingPage);
        assertNotNull(AppStart.shown(root, "KEXP 90.3"));
        assertFalse(sheet.isAdded());
    }

    /** The tile is long pressed again while its action sheet is still up: the one sheet stays and its action runs. */
    @Test
    public void aSecondLongPressWhileTheSheetIsUpKeepsTheSheet() throws Exception {
        View root = signIn();
        longClick(root, "KEXP 90.3");
        longClick(root, "KEXP 90.3"); // a second press before the sheet is dismissed
        Fragment sheet = ((FragmentActivity) ViewHandlerProvider.getHandler()).getSupportFragmentManager()
                .findFragmentByTag("BottomSheet");
        assertTrue(sheet.isAdded());
        click(sheet.getView(), "Play now");

        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof NowPlayingPage);
        assertTrue(PageStack.currentPage() instanceof NowPlayingPage);
        assertFalse(sheet.isAdded());
    }

    /**
     * The source tiles open their help screens (Chromecast, Bluetooth, AirPlay, Alexa, Siri's how-to) and the last
     * service tile opens More Music, which lists the cloud's services.
     */
    @Test
    public void sourceTilesOpenTheirHelpAndMoreMusicListsTheServices() throws Exception {
        View root = signIn();
        Object[][] tiles = {{"Chromecast", ChromecastPage.class, ChromecastScreen.class},
                {"Bluetooth", BluetoothPage.class, BluetoothScreen.class}, {"Airplay", AirplayPage.class, AirplayScreen.class},
                {"Alexa", AlexaPage.class, AlexaScreen.class}, {"Siri", SiriHowToPage.class, SiriScreen.class}};
        for (Object[] tile : tiles) {
            if (findNode(root, (String) tile[0]) == null) {
                scrollRowsToEnd(((ViewRootForTest) AppStart.viewOf(root, ViewRootForTest.class)).getSemanticsOwner().getUnmergedRootSemanticsNode());
                AppStart.idle(1000);
            }
            click(root, (String) tile[0]);
            assertTrue(tile[0] + " opens its page", ((Class<?>) tile[1]).isInstance(PageStack.currentPage()));
            assertNotNull(AppStart.viewOf(root, (Class<?>) tile[2]));
            backHome(root);
        }

        click(root, "More Music");
        assertTrue(PageStack.currentPage() instanceof MoreMusicViewController);
        MusicServicesStateHolder services = ((MoreMusicViewController) PageStack.currentPage()).getViewModel();
        AppStart.waitUntil(500, () -> !services.getState().getMspList().isEmpty());
        assertNotNull(findNode(root, "Add More Music"));
        assertEquals("[PANDORA, SPOTIFY, TUNEIN, DEEZER, AWA]",
                services.getState().getMspList().stream().map(ButtonTileState::getTile).collect(Collectors.toList()).toString());
    }

    /**
     * Home's highlighted TuneIn (See all) opens TuneIn's page; a station's action sheet there adds it to HEOS Favourites, and Home,
     * shown again, has it in its Favourites row (the new Now Playing's favourite button is off by design).
     */
    @Test
    public void aStationAddedFromItsServicePageIsInHomesFavourites() throws Exception {
        View root = signIn();
        String empty = "Your favorited radio stations will appear here."; // Home's empty Favourites row
        assertNotNull(findNode(root, empty));
        tapBeside(root, "Music Services");
        tapBeside(root, "TuneIn"); // its star: Home highlights TuneIn
        AppStart.waitUntil(200, () -> AppPreferences.getTileOrder(ServiceWrapper.ServiceType.TUNEIN) == 0); // the order is kept, as a finger's pause lets it
        backHome(root);
        click(root, "See all TuneIn");
        for (String row : new String[] {root.getContext().getString(R.string.local_radio_tunein_root), "KEXP 90.3"}) {
            AppStart.tap(AppStart.scrollTo(root, row));
            AppStart.idle(1000);
        }
        AppStart.sheetAction((Activity) ViewHandlerProvider.getHandler(), root.getContext().getString(R.string.add_to_heos_favourites_station));

        backHome(root);
        AppStart.waitUntil(5000, () -> !home().getFavouriteStationList().isEmpty());
        assertEquals("KEXP 90.3", home().getFavouriteStationList().get(0).getHeading());
        AppStart.waitUntil(500, () -> findNode(root, empty) == null);
        assertNull(findNode(root, empty));
    }

    /** Taps the nearest thing beside the text that takes a tap, after it (a title's Edit) or else before (a row's icon). */
    static void tapBeside(View root, String text) throws InterruptedException {
        HomeScreenTest.press(root, "what is beside " + text, view -> beside(findNode(view, text)), 0);
    }

    private static SemanticsNode beside(SemanticsNode node) {
        if (node == null) return null;
        List<SemanticsNode> all = node.getParent().getChildren();
        int at = 0;
        while (all.get(at).getId() != node.getId()) at++;
        List<SemanticsNode> beside = new ArrayList<>(all.subList(at + 1, all.size())), before = new ArrayList<>(all.subList(0, at));
        Collections.reverse(before);
        beside.addAll(before);
        for (SemanticsNode next : beside) {
            if (next.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) return next;
        }
        return null;
    }

    /**
     * Edit Sources (Home's "Sources") hides a source; Music Services' star puts a service first: Home, loaded again,
     * leaves the source out and highlights that service with its sections, whose See all opens it.
     */
    @Test
    public void editedSourcesAndServiceOrderAreKeptAndShown() throws Exception {
        View root = signIn();
        tapBeside(root, "Sources"); // its Edit
        assertTrue(PageStack.currentPage() instanceof EditSourcesController);
        click(root, "Bluetooth");
        backHome(root);
        assertFalse(home().getSourceList().stream().anyMatch(tile -> "Bluetooth".equals(tile.getTitle())));
        assertNull(findNode(root, "Bluetooth"));

        tapBeside(root, "Music Services");
        assertTrue(PageStack.currentPage() instanceof EditMusicServicesPage);
        tapBeside(root, "TuneIn"); // its star
        AppStart.waitUntil(200, () -> AppPreferences.getTileOrder(ServiceWrapper.ServiceType.TUNEIN) == 0); // the order is kept, as a finger's pause lets it
        backHome(root);
        AppStart.waitUntil(500, () -> "TuneIn".equals(home().getHighlightedMspState().getServiceName()) && findNode(root, "Trending") != null);
        assertEquals("TuneIn", home().getHighlightedMspState().getServiceName());
        assertNotNull(findNode(root, "Trending"));
        click(root, "See all TuneIn");
        AppStart.waitUntil(500, () -> AppStart.viewOf(root, BrowseTuneInView.class) != null);
        assertNotNull(AppStart.viewOf(root, BrowseTuneInView.class));
    }

    private static String playing() {
        AppStart.idle(1000);
        return PlayerManager.getCurrentPlayer().getActiveEntry() == null ? null : PlayerManager.getCurrentPlayer().getActiveEntry().getTitle();
    }

    /**
     * Quick Select from Home, in a room that has it: its slots show the names the room gives them; a long press on a
     * slot stores what the room plays, a tap recalls what that slot keeps.
     */
    @Test
    public void quickSelectStoresAndRecallsWhatTheRoomPlays() throws Exception {
        View root = signIn();
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(1000);
        AppStart.tap(AppStart.shown(root, "Kitchen"));
        backHome(root);
        click(root, "KEXP 90.3");
        backHome(root);
        longClick(root, "Quick Select 1");
        click(root, "Jazz24");
        backHome(root);
        AppStart.waitUntil(500, () -> "Jazz24".equals(playing()));
        longClick(root, "Quick Select 2");

        click(root, "Quick Select 1");
        AppStart.waitUntil(500, () -> "KEXP 90.3".equals(playing()));
        assertEquals("KEXP 90.3", playing());
        click(root, "Quick Select 2");
        AppStart.waitUntil(500, () -> "Jazz24".equals(playing()));
        assertEquals("Jazz24", playing());
    }

    /**
     * The new Now Playing, opened by a tile, shows the room's queue in its queue panel; tapping an entry there plays
     * it; removing the playing entry plays another.
     */
    @Test
    public void nowPlayingsQueuePanelShowsAndPlaysTheQueue() throws Exception {
        View root = signIn();
        click(root, "KEXP 90.3");
        backHome(root);
        click(root, "Jazz24");
        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof NowPlayingPage);
        AppStart.tap(root.findViewById(R.id.controlbar_queue));
        AppStart.idle(1000);

        View queue = AppStart.viewOf(root, QueueScreen.class);
        assertNotNull(AppStart.shown(queue, "Jazz24"));
        assertNull(AppStart.findText(queue, "Empty queue info")); // only an empty queue says so
        AppStart.tap(AppStart.shown(queue, "KEXP 90.3"));
        AppStart.waitUntil(500, () -> "KEXP 90.3".equals(playing()));
        assertEquals("KEXP 90.3", playing());

        long entries = PlayerManager.getCurrentPlayer().getPlayQueue().getNumEntries(); // with what earlier tests queued
        AppStart.tap(AppStart.shown(queue, "Jazz24")); // the last entry plays
        AppStart.waitUntil(500, () -> "Jazz24".equals(playing()));
        View jazz = AppStart.shown(queue, "Jazz24");
        while (jazz.findViewById(R.id.checkBox) == null) jazz = (View) jazz.getParent();
        AppStart.tap(jazz.findViewById(R.id.checkBox)); // the playing track picked, clear becomes remove
        AppStart.tap(AppStart.shown(queue, root.getContext().getString(R.string.remove_tracks_from_queue)));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppStart.shown(confirm, "Remove one track from the queue?"));
        AppStart.tap(AppStart.shown(confirm, root.getContext().getString(R.string.remove_tracks_from_queue)));
        AppStart.waitUntil(500, () -> PlayerManager.getCurrentPlayer().getPlayQueue().getNumEntries() == entries - 1);
        assertEquals(entries - 1, PlayerManager.getCurrentPlayer().getPlayQueue().getNumEntries());
        String next = playing(); // another entry plays, and Now Playing shows it
        assertNotEquals("Jazz24", next);
        assertNotNull(AppStart.shown(root.findViewById(R.id.nowplay_banner_layout), next));
    }

    /**
     * The queue saved from Now Playing's queue panel (Save playlist) is a playlist of the user's: Home, shown again,
     * has its tile in its playlists row, and the tile opens the playlist with its track.
     */
    @Test
    public void aSavedQueueIsAPlaylistTileThatOpensThePlaylist() throws Exception {
        View root = signIn();
        click(root, "KEXP 90.3");
        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof NowPlayingPage);
        AppStart.tap(root.findViewById(R.id.controlbar_queue));
        AppStart.tap(AppStart.shown(root, root.getContext().getString(R.string.save_playlist)));
        AppStart.idle(1000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.playlist_name)).setText("Morning radio");
        AppStart.tap(AppStart.shown(dialog, root.getContext().getString(R.string.save_playlist_button_title)));

        backHome(root);
        AppStart.waitUntil(500, () -> home().getPlaylists().stream().anyMatch(tile -> "Morning radio".equals(tile.getHeading())));
        assertNotNull(findNode(root, "1 Track")); // the tile counts the playlist's tracks
        click(root, "Morning radio");
        assertTrue(PageStack.currentPage() instanceof PlaylistMediaItem);
        assertNotNull(AppStart.shown(root.findViewById(R.id.animator), "KEXP 90.3"));
    }
}
