package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.settings.wizard.welcome.WelcomeView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.source.ServiceWrapper;
import app.ui.item.ListItem;
import app.ui.item.MediaRootButtonItem;

/** The Music tab's source tiles: shown, reordered, and each one opening its page (music servers and USB in MusicServersTest). */
@RunWith(RobolectricTestRunner.class)
public class RootViewTest {

    private static View page(View root) {
        return ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
    }

    private static List<ListItem> tiles(View root) {
        return ((MediaRootButtonItem.MediaRootAdapter) ((RecyclerView) root.findViewById(R.id.grid)).getAdapter()).getItems();
    }

    /** Starts the app on the Music tab's root (a second tap on the tab returns it to its root). */
    public static Activity music() throws Exception {
        Activity activity = AppStart.launch();
        AppStart.backToTabs(activity.getWindow().getDecorView()); // from a page an earlier test left open
        for (int i = 0; i < 2; i++) {
            AppStart.tap(((ViewGroup) activity.findViewById(R.id.tab_control)).getChildAt(1));
            AppStart.idle(500);
        }
        return activity;
    }

    /** Swipes the grid up to the tile with the label and taps it. */
    static View openTile(int label) throws Exception {
        View root = music().getWindow().getDecorView();
        AppStart.tap(AppStart.scrollTo(root.findViewById(R.id.grid), root.getContext().getString(label)));
        AppStart.idle(1000);
        return root;
    }

    @Test
    public void tilesShowAndADraggedTileKeepsItsNewPlace() throws Exception {
        View root = music().getWindow().getDecorView();
        RecyclerView grid = root.findViewById(R.id.grid);
        // the tiles are drawn: the grid spans the page and holds laid-out tiles
        assertEquals(((View) grid.getParent()).getWidth(), grid.getWidth());
        assertTrue(grid.getChildCount() > 4 && grid.getChildAt(0).getHeight() > 0);
        ServiceWrapper.ServiceType moved = ((MediaRootButtonItem) tiles(root).get(0)).getRoot();

        // a tile held past the long press and dragged over the tile two places on, past its middle
        View tile = grid.getChildAt(0);
        AppStart.drag(tile, tile.getWidth() / 2f, tile.getHeight() / 2f, grid.getChildAt(2), tile.getWidth() * 3 / 4f, tile.getHeight() / 2f,
                ViewConfiguration.getLongPressTimeout() + 100);
        AppStart.idle(1000);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0));
        AppStart.idle(1000);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(1000);

        assertEquals(moved, ((MediaRootButtonItem) tiles(root).get(2)).getRoot());
    }

    @Test
    public void companionButtonOpensTheStorePageOfTheAvrApp() throws Exception {
        Activity activity = music();
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getString(R.string.avr_companion_denon_package_name)));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, storeApp);

        AppStart.waitUntil(500, () -> activity.findViewById(R.id.caption_companion) != null); // once the AV receiver is known
        AppStart.tap(activity.findViewById(R.id.caption_companion));

        assertEquals(store.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    /** Favourites, playlists and history are the signed-in user's: signed out, each opens the account welcome. */
    @Test
    public void userTilesAskToSignIn() throws Exception {
        for (int tile : new int[]{R.string.favorites, R.string.playlists, R.string.history}) {
            assertTrue(page(openTile(tile)) instanceof WelcomeView);
        }
    }

    @Test
    public void inputsTileListsTheInputs() throws Exception {
        assertTrue(page(openTile(R.string.inputs)) instanceof InputsView);
    }

    /** Another device's input, tapped in Music › Inputs, plays on the current room. */
    @Test
    public void anotherDevicesInputPlaysOnTheCurrentRoom() throws Exception {
        View root = openTile(R.string.inputs);
        AppStart.waitUntil(200, () -> AppStart.findText(root, "Living Room - Optical") != null);
        AppStart.tap(AppStart.findText(root.findViewById(R.id.list), "Living Room - Optical"));
        AppStart.idle(1000);
        PlayerController room = PlayerManager.getCurrentPlayer();
        assertEquals(103, room.getPlayerId()); // Cinema, which has no optical input
        assertEquals(MediaPlayer.PlayerState.PLAYING, room.getPlayerState());
        assertEquals("Living Room - Optical", room.getActiveEntry().getTitle()); // Living Room's, not the room's own
    }

    /** Music › Inputs names each AUX row by its device; Kitchen's own AUX, tapped, plays on the room from Kitchen. */
    @Test
    public void kitchensOwnAuxIsListedAndPlays() throws Exception {
        View root = openTile(R.string.inputs);
        AppStart.waitUntil(200, () -> AppStart.findText(root, "Living Room - AUX") != null);
        AppStart.tap(AppStart.shown(root.findViewById(R.id.list), "Kitchen - AUX"));
        AppStart.idle(1000);

        PlayerController room = PlayerManager.getCurrentPlayer();
        assertEquals("Kitchen - AUX", room.getActiveEntry().getTitle());
        assertTrue(room.getActiveEntry().getMetadata(Media.MetadataKey.MD_URL).contains(DeviceRegistry.getDevice(101).getDeviceIp()));
    }
}
