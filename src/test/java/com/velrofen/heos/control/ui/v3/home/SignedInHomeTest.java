package com.velrofen.heos.control.ui.v3.home;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static com.velrofen.heos.control.ui.v3.home.HomeScreenTest.click;
import static com.velrofen.heos.control.ui.v3.home.HomeScreenTest.findNode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velrofen.heos.control.ui.media.tunein.BrowseTuneInView;
import com.velrofen.heos.control.ui.rooms.RoomsViewTest;
import com.velrofen.heos.control.ui.v3.home.subview.AirplayScreen;
import com.velrofen.heos.control.ui.v3.home.subview.AlexaScreen;
import com.velrofen.heos.control.ui.v3.home.subview.BluetoothScreen;
import com.velrofen.heos.control.ui.v3.home.subview.ChromecastScreen;
import com.velrofen.heos.control.ui.v3.home.subview.SiriScreen;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.queue.QueueScreen;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;
import com.velrofen.heos.phone.ui.EntryActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import actionsheet.MenuAction;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerManager;
import app.home.HomeState;
import app.home.HomeStateHolder;
import app.home.MusicServicesStateHolder;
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
import app.user.UserManager;
import ui.browse.ButtonTileState;

/** The new UI's Home and what opens from it, once signed in through the app's own pages (jobs 47-49, 12, 31, 28). */
@RunWith(RobolectricTestRunner.class)
public class SignedInHomeTest {

    /** Signs in from Home (Open Settings › Heos account › sign in), then back on the Home tab until Home has loaded. */
    static View signIn() throws Exception {
        View root = HomeScreenTest.launchNewUi().getWindow().getDecorView();
        click(root, "Open Settings");
        tap(root, "Heos account");
        tap(root, "sign in");
        ((TextView) root.findViewById(R.id.email)).setText(SignIn.account("email"));
        ((TextView) root.findViewById(R.id.password)).setText(SignIn.account("password"));
        root.findViewById(R.id.next).performClick();
        AppStart.waitUntil(5000, () -> UserManager.isLoggedIn() && !home().getColdLoading()); // the sign-in loads Home
        backHome(root);
        return root;
    }

    /** Taps the Home tab and waits until Home, shown again, has reloaded (its radio row's tiles are new). */
    static void backHome(View root) throws Exception {
        String radio = home().getRadioList().get(0).getId();
        ((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0).performClick();
        AppStart.waitUntil(5000, () -> !home().getRadioList().get(0).getId().equals(radio) && findNode(root, "Sources") != null);
    }

    /** Swipes every row of tiles on Home to its end. */
    static void scrollRowsToEnd(SemanticsNode node) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getHorizontalScrollAxisRange())) {
            node.getConfig().get(SemanticsActions.INSTANCE.getScrollBy()).getAction().invoke(10_000f, 0f);
        }
        for (SemanticsNode child : node.getChildren()) {
            scrollRowsToEnd(child);
        }
    }

    static HomeState home() {
        return HomeStateHolder.getInstance().getHomeState();
    }

    /** Pulls Home's content down, as a finger does. */
    static void pullDown(View root) {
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
     * Signed in, Home loads its sections from the user, the room and the cloud; a radio tile plays its station and
     * opens Now Playing; back on Home, the station leads the Recent row; pulling Home down reloads it (job 47).
     */
    @Test
    public void homeLoadsATilePlaysAndPullingDownReloads() throws Exception {
        View root = signIn();
        assertNotNull(findNode(root, "Sources"));
        assertNotNull(findNode(root, "Chromecast"));
        assertTrue(home().getRecentList().get(0).getHeading().isEmpty());

        click(root, "KEXP 90.3");
        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof NowPlayingPage);
        assertTrue(PageStack.currentPage() instanceof NowPlayingPage);
        assertNotNull(AppStart.shown(root, "KEXP 90.3")); // Now Playing's title (Home's tiles are composed)

        backHome(root);
        AppStart.waitUntil(500, () -> "KEXP 90.3".equals(home().getRecentList().get(0).getHeading())); // Home loads its rows side by side
        assertEquals("KEXP 90.3", home().getRecentList().get(0).getHeading());

        String shown = home().getRadioList().get(0).getId();
        pullDown(root);
        AppStart.waitUntil(5000, () -> !home().getRadioList().get(0).getId().equals(shown));
        assertNotEquals(shown, home().getRadioList().get(0).getId());
        assertEquals("KEXP 90.3", home().getRecentList().get(0).getHeading());
    }

    /** Long-presses the Compose node with that text (or its nearest parent that takes a long press). */
    static void longClick(View root, String text) throws InterruptedException {
        AppStart.waitUntil(200, () -> findNode(root, text) != null);
        SemanticsNode node = findNode(root, text);
        while (!node.getConfig().contains(SemanticsActions.INSTANCE.getOnLongClick())) {
            node = node.getParent();
        }
        node.getConfig().get(SemanticsActions.INSTANCE.getOnLongClick()).getAction().invoke();
        AppStart.idle(1000);
    }

    /**
     * A tile's long press opens the new action sheet (ActionSheetFragment) with the actions for that tile's item; the
     * action picked runs on it: Play now plays the station and opens Now Playing (jobs 47 and 12).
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

    /**
     * The source tiles open their help screens (Chromecast, Bluetooth, AirPlay, Alexa, Siri's how-to) and the last
     * service tile opens More Music, which lists the cloud's services (job 49).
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
     * shown again, has it in its Favourites row (job 47; the new Now Playing's favourite button is off by design).
     */
    @Test
    public void aStationAddedFromItsServicePageIsInHomesFavourites() throws Exception {
        View root = signIn();
        String empty = "Your favorited radio stations will appear here."; // Home's empty Favourites row
        assertNotNull(findNode(root, empty));
        tapBeside(root, "Music Services");
        tapBeside(root, "TuneIn"); // its star: Home highlights TuneIn
        backHome(root);
        click(root, "See all TuneIn");
        for (String row : new String[] {root.getContext().getString(R.string.local_radio_tunein_root), "KEXP 90.3"}) {
            View view = AppStart.shown(root, row);
            while (!(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
            AppStart.idle(1000);
        }
        Activity activity = (Activity) ViewHandlerProvider.getHandler();
        AppStart.waitUntil(200, () -> shadowOf(activity).peekNextStartedActivityForResult() != null); // the station's sheet
        Intent sheet = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity sheetActivity = Robolectric.buildActivity(EntryActionActivity.class, sheet).setup().get();
        ListView actions = sheetActivity.findViewById(R.id.listViewBtmSheet);
        String add = activity.getString(R.string.add_to_heos_favourites_station);
        for (int i = 0; i < actions.getCount(); i++) {
            if (((MenuAction) actions.getItemAtPosition(i)).getLabel().equals(add)) actions.performItemClick(null, i, i);
        }
        shadowOf(activity).receiveResult(sheet, shadowOf(sheetActivity).getResultCode(), shadowOf(sheetActivity).getResultIntent());
        AppStart.idle(1000);

        backHome(root);
        AppStart.waitUntil(5000, () -> !home().getFavouriteStationList().isEmpty());
        assertEquals("KEXP 90.3", home().getFavouriteStationList().get(0).getHeading());
        AppStart.waitUntil(500, () -> findNode(root, empty) == null);
        assertNull(findNode(root, empty));
    }

    /** Taps the nearest thing beside the text that takes a tap, after it (a title's Edit) or else before (a row's icon). */
    static void tapBeside(View root, String text) throws InterruptedException {
        AppStart.waitUntil(200, () -> findNode(root, text) != null);
        SemanticsNode node = findNode(root, text);
        List<SemanticsNode> all = node.getParent().getChildren();
        int at = 0;
        while (all.get(at).getId() != node.getId()) at++;
        List<SemanticsNode> beside = new ArrayList<>(all.subList(at + 1, all.size())), before = new ArrayList<>(all.subList(0, at));
        Collections.reverse(before);
        beside.addAll(before);
        for (SemanticsNode next : beside) {
            if (next.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                next.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                AppStart.idle(1000);
                return;
            }
        }
    }

    /**
     * Edit Sources (Home's "Sources") hides a source; Music Services' star puts a service first: Home, loaded again,
     * leaves the source out and highlights that service with its sections, whose See all opens it (jobs 48, 47).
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
        backHome(root);
        AppStart.waitUntil(500, () -> "TuneIn".equals(home().getHighlightedMspState().getServiceName()) && findNode(root, "Trending") != null);
        assertEquals("TuneIn", home().getHighlightedMspState().getServiceName());
        assertNotNull(findNode(root, "Trending"));
        click(root, "See all TuneIn");
        AppStart.waitUntil(500, () -> AppStart.viewOf(root, BrowseTuneInView.class) != null);
        assertNotNull(AppStart.viewOf(root, BrowseTuneInView.class));
    }

    /**
     * Quick Select from Home, in a room that has it: a long press on a slot stores what the room plays, a tap
     * recalls it (job 31).
     */
    @Test
    public void quickSelectStoresAndRecallsWhatTheRoomPlays() throws Exception {
        View root = signIn();
        ((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1).performClick();
        AppStart.idle(1000);
        RoomsViewTest.touch(root, MotionEvent.ACTION_DOWN, "Kitchen");
        RoomsViewTest.touch(root, MotionEvent.ACTION_UP, "Kitchen");
        backHome(root);
        click(root, "KEXP 90.3");
        backHome(root);

        SemanticsNode slot = rowAfter(root, home().getQuickSelectTitle()).getChildren().get(0);
        slot.getConfig().get(SemanticsActions.INSTANCE.getOnLongClick()).getAction().invoke();
        AppStart.idle(1000);
        click(root, "Jazz24");
        backHome(root);
        AppStart.waitUntil(500, () -> PlayerManager.getCurrentPlayer().getActiveEntry() != null
                && "Jazz24".equals(PlayerManager.getCurrentPlayer().getActiveEntry().getTitle()));
        assertEquals("Jazz24", PlayerManager.getCurrentPlayer().getActiveEntry().getTitle());

        slot = rowAfter(root, home().getQuickSelectTitle()).getChildren().get(0);
        slot.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        AppStart.waitUntil(500, () -> "KEXP 90.3".equals(PlayerManager.getCurrentPlayer().getActiveEntry().getTitle()));
        assertEquals("KEXP 90.3", PlayerManager.getCurrentPlayer().getActiveEntry().getTitle());
    }

    /** The row of tiles that follows the title. */
    static SemanticsNode rowAfter(View root, String title) {
        SemanticsNode node = findNode(root, title);
        List<SemanticsNode> all = node.getParent().getChildren();
        int at = 0;
        while (all.get(at).getId() != node.getId()) at++;
        while (!all.get(at).getConfig().contains(SemanticsProperties.INSTANCE.getHorizontalScrollAxisRange())) at++;
        return all.get(at);
    }

    /**
     * The new Now Playing, opened by a tile, shows the room's queue in its queue panel; tapping an entry there plays
     * it (job 28).
     */
    @Test
    public void nowPlayingsQueuePanelShowsAndPlaysTheQueue() throws Exception {
        View root = signIn();
        click(root, "KEXP 90.3");
        backHome(root);
        click(root, "Jazz24");
        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof NowPlayingPage);
        root.findViewById(R.id.controlbar_queue).performClick();
        AppStart.idle(1000);

        View queue = AppStart.viewOf(root, QueueScreen.class);
        assertNotNull(AppStart.shown(queue, "Jazz24"));
        View row = AppStart.findText(queue, "KEXP 90.3");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        AppStart.waitUntil(500, () -> "KEXP 90.3".equals(PlayerManager.getCurrentPlayer().getActiveEntry().getTitle()));
        assertEquals("KEXP 90.3", PlayerManager.getCurrentPlayer().getActiveEntry().getTitle());
    }
}
