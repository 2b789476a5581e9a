package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.control.ui.now.NowView;
import com.velrofen.heos.control.ui.now.QueueViewTest;
import com.velrofen.heos.control.ui.settings.AccountViewTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.devices.PlayerManager;
import app.source.ServiceWrapper.ServiceType;

/** What the account cloud keeps for the signed-in user, on the Music tab's tiles: Playlists, History, Favourites, and a locked item of a signed-out service. */
@RunWith(RobolectricTestRunner.class)
public class AccountMusicTest {

    /** Taps the Music tab (twice: back to its root), then the tile with the label. */
    public static View openTile(Activity activity, int label) {
        View root = activity.getWindow().getDecorView();
        AppStart.backToTabs(root); // from a page that hides them
        for (int i = 0; i < 2; i++) {
            AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1));
            AppStart.idle(500);
        }
        AppStart.tap(AppStart.scrollTo(root.findViewById(R.id.grid), activity.getString(label)));
        AppStart.idle(1000);
        return root;
    }

    /** The list row that shows the text, once the page has it. */
    static View row(View root, String text) throws InterruptedException {
        AppStart.waitUntil(200, () -> AppStart.findText(root.findViewById(R.id.animator), text) != null);
        View row = AppStart.findText(root.findViewById(R.id.animator), text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    static void tapRow(View root, String text) throws InterruptedException {
        AppStart.tap(AppStart.findText(row(root, text), text));
        AppStart.idle(1000);
    }

    /** Picks the action at the position in the action sheet the app opened, as a tap on it does. */
    static void pick(Activity activity, int position) throws InterruptedException {
        AppStart.sheetAction(activity, position);
    }

    /** A playlist of the account (a saved queue) plays a track of it, and a long press deletes it. */
    @Test
    public void aPlaylistPlaysAndIsDeleted() throws Exception {
        Activity activity = AppStart.launch();
        SignIn.signIn();
        QueueViewTest.saveQueueAs(activity, "Evening");
        View root = openTile(activity, R.string.playlists);
        tapRow(root, "Evening");
        tapRow(root, "Second");
        pick(activity, 0); // Play now
        AppStart.waitUntil(100, () -> "Second".equals(PlayerManager.getCurrentPlayer().getPlayQueue().getCurrent().getTitle()));
        assertEquals("Second", PlayerManager.getCurrentPlayer().getPlayQueue().getCurrent().getTitle());

        View page = openTile(activity, R.string.playlists);
        AppStart.longPress(AppStart.findText(row(page, "Evening"), "Evening"));
        pick(activity, 0); // Delete
        AccountViewTest.confirm(); // Yes
        AppStart.waitUntil(200, () -> AppStart.findText(page.findViewById(R.id.animator), "Evening") == null);
        assertNull(AppStart.findText(page.findViewById(R.id.animator), "Evening"));
    }

    /** What played on a room while signed in is under History › Tracks; a track there, tapped, plays again (Play now). */
    @Test
    public void historyListsWhatPlayed() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        com.velrofen.heos.control.ui.now.NowViewTest.queueTwoSongs(); // in place of the station an earlier test left playing
        screens.signInForm(ServiceType.PANDORA, "listener@example.com", "Secret99");
        screens.tapText("Today's Hits Radio");
        screens.sheetAction(screens.activity.getString(R.string.play_now)); // plays its tracks: Blinding Lights first
        com.velrofen.heos.control.ui.now.NowViewTest.queueTwoSongs();
        AppStart.waitUntil(200, () -> "First".equals(PlayerManager.getCurrentPlayer().getCurrentEntry().getTitle()));
        View root = openTile(screens.activity, R.string.history);
        assertNotNull(row(root, "First"));
        tapRow(root, "Blinding Lights");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        AppStart.waitUntil(200, () -> "Blinding Lights".equals(PlayerManager.getCurrentPlayer().getCurrentEntry().getTitle()));
        assertEquals("Blinding Lights", PlayerManager.getCurrentPlayer().getCurrentEntry().getTitle());
    }

    /** A TuneIn station played from its page is added to Favourites from Now's more-info page. */
    @Test
    public void thePlayingStationIsAddedToFavouritesFromNow() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.openTile(ServiceType.TUNEIN);
        screens.tapText(screens.activity.getString(R.string.local_radio_tunein_root));
        screens.tapText("KEXP 90.3");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2)); // the Now tab
        AppStart.waitUntil(200, () -> screens.page() instanceof NowView && AppStart.findText(screens.page(), "KEXP 90.3") != null);

        screens.tap(screens.page().findViewById(R.id.more));
        screens.tapText(screens.activity.getString(R.string.add_to_heos_favourites_station));
        AppStart.waitUntil(200, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screens.activity.getString(R.string.add_to_heos_favourites_success_station), ShadowToast.getTextOfLatestToast().split("\n")[0]);
        screens.tap(screens.page().findViewById(R.id.caption_back)); // off the more-info page, back on Now
        assertNotNull(row(openTile(screens.activity, R.string.favorites), "KEXP 90.3"));
    }

    /**
     * Two TuneIn stations added to Favourites from their rows; on the Favourites tile the second is dragged
     * (edit mode, the row's drag end) above the first, the first is removed, and the one left plays.
     */
    @Test
    public void favouritesAreReorderedRemovedAndPlayed() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.openTile(ServiceType.TUNEIN);
        screens.tapText(screens.activity.getString(R.string.local_radio_tunein_root));
        for (String station : new String[] {"KEXP 90.3", "WNYC 93.9 FM"}) {
            screens.tapText(station);
            screens.sheetAction(screens.activity.getString(R.string.add_to_heos_favourites_station));
        }
        View root = openTile(screens.activity, R.string.favorites);
        AppStart.tap(root.findViewById(R.id.caption_edit));
        AppStart.idle(500);
        // held by its drag end (the list's right edge), moved up past the middle of the row above
        View wnyc = row(root, "WNYC 93.9 FM"), kexp = row(root, "KEXP 90.3");
        AppStart.drag(wnyc, wnyc.getWidth() - 1, wnyc.getHeight() / 2f, kexp, kexp.getWidth() - 1, kexp.getHeight() / 4f, 500);
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.caption_edit)); // done: the new order is saved
        AppStart.idle(1000);
        root = openTile(screens.activity, R.string.favorites);
        ListView list = (ListView) row(root, "KEXP 90.3").getParent();
        assertTrue(list.getPositionForView(row(root, "WNYC 93.9 FM")) < list.getPositionForView(row(root, "KEXP 90.3")));

        AppStart.longPress(AppStart.findText(row(root, "KEXP 90.3"), "KEXP 90.3"));
        pick(screens.activity, 0); // Delete
        AccountViewTest.confirm(); // Yes
        View page = root;
        AppStart.waitUntil(200, () -> AppStart.findText(page.findViewById(R.id.animator), "KEXP 90.3") == null);
        assertNull(AppStart.findText(root.findViewById(R.id.animator), "KEXP 90.3"));

        tapRow(root, "WNYC 93.9 FM");
        AppStart.waitUntil(200, () -> screens.page() instanceof NowView && AppStart.findText(screens.page(), "WNYC 93.9 FM") != null);
        assertEquals("WNYC 93.9 FM", PlayerManager.getCurrentPlayer().getCurrentEntry().getTitle());
    }

    /**
     * A Pandora track in History, once Pandora is signed out, asks to sign in to Pandora (a locked item), and
     * the prompt's Sign in opens Pandora's sign-in.
     */
    @Test
    public void aSignedOutServicesTrackAsksToSignIn() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.PANDORA, "listener@example.com", "Secret99");
        screens.tapText("Today's Hits Radio");
        screens.sheetAction(screens.activity.getString(R.string.play_now)); // plays its tracks: Blinding Lights first
        ServiceHideAndSignOutTest.openOnlineMusic(screens);
        screens.tapText("Pandora");
        screens.tap(screens.root.findViewById(R.id.sign_out));
        AccountViewTest.confirm(); // Yes
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "I have a Pandora account") != null); // the app's answer to the sign-out reopens Pandora

        tapRow(openTile(screens.activity, R.string.history), "Blinding Lights");
        String title = String.format(screens.activity.getString(R.string.error_controller_service_disabled_title), "Pandora");
        AppStart.waitUntil(200, () -> ShadowDialog.getLatestDialog() != null && AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
        assertEquals(screens.activity.getString(R.string.error_controller_service_disabled_message), ServiceScreens.notice());
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // Sign in
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "I have a Pandora account") != null);
        assertNotNull(AppStart.shown(screens.page(), "I have a Pandora account"));
    }
}
