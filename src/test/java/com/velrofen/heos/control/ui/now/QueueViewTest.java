package com.velrofen.heos.control.ui.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrelor.aios.aci.MediaFactory;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.control.ui.media.AccountMusicTest;
import com.velrofen.heos.control.ui.media.MusicServersTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import media.queue.MediaFactoryProvider;

/** The queue side of the Now tab (the flip button): play a row, reorder by drag, save as a playlist: the queue of tracks played from a music server. */
@RunWith(RobolectricTestRunner.class)
public class QueueViewTest {

    /** Two tracks added from a music server's pages; the queue moves a dragged row, plays a tapped one, deletes one and clears. */
    @Test
    public void queueFlipMovesADraggedRowAndPlaysATappedOne() throws Exception {
        View root = MusicServersTest.playFromServer(3, "Blue Night", "Slow River");
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.idle(2000);
        PlayQueue queue = PlayerManager.getActivePlayer().getPlayQueue();
        // the Now tab shows the side it showed last (the page stack outlives a test): flips to the queue
        if (queueShown(root) == null) AppStart.tap(root.findViewById(R.id.now_playing_playlist_button));
        AppStart.idle(1000);
        ListView list = root.findViewById(R.id.list);

        // in edit mode, a row held by its drag end (the list's right edge) and moved up past the middle of the one above
        View buttons = (View) root.findViewById(R.id.edit).getParent();
        AppStart.tap(buttons.findViewById(R.id.edit));
        View second = row(list, "Slow River"), first = row(list, "Blue Night");
        AppStart.drag(second, second.getWidth() - 1, second.getHeight() / 2f, first, first.getWidth() - 1, first.getHeight() / 4f, 0);
        AppStart.idle(1000); // the dragged row settles on its new place
        AppStart.tap(buttons.findViewById(R.id.edit)); // done
        AppStart.idle(1000);
        assertEquals("Blue Night", queue.getEntryByIndex(1).getTitle());
        AppStart.tap(AppStart.scrollTo(list, "Slow River"));
        AppStart.idle(1000);
        assertEquals(0, queue.getCurrentIndex());
        // a long press offers Delete (first) and Play now
        AppStart.longPress(AppStart.shown(list, "Slow River"));
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0));
        AppStart.idle(1000);
        assertEquals(1, queue.getNumEntries());
        assertEquals("Blue Night", queue.getEntryByIndex(0).getTitle());
        AppStart.tap(buttons.findViewById(R.id.delete)); // clear, once confirmed
        AppStart.idle(1000);
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(1000);
        assertEquals(0, queue.getNumEntries());
        // the cleared room sends the app to the Music tab (its Jazz page); a track played there, Now is left on its play
        // view, as the next test finds it
        MusicServersTest.tapRow(root, "Blue Night");
        MusicServersTest.chooseAction((Activity) ViewHandlerProvider.getHandler(), 3);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.idle(2000);
        if (queueShown(root) != null) AppStart.tap(root.findViewById(R.id.now_playing_playlist_button));
        AppStart.idle(1000);
    }

    /** The row of the list that shows the text. */
    private static View row(ListView list, String text) {
        View row = AppStart.shown(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** The queue side of the Now tab, if it shows. */
    private static View queueShown(View root) {
        return AppStart.viewOf(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0), QueueView.class);
    }

    /** Edit mode: the ticked row goes on Delete (yes), the other stays. */
    @Test
    public void editModeDeletesTheTickedRow() throws Exception {
        View root = NowViewTest.openNowWithTwoSongs();
        PlayQueue queue = PlayerManager.getActivePlayer().getPlayQueue();
        AppStart.tap(root.findViewById(R.id.now_playing_playlist_button));
        AppStart.idle(1000);
        View buttons = (View) root.findViewById(R.id.edit).getParent(); // a row's hidden delete comes first in the page
        AppStart.tap(buttons.findViewById(R.id.edit));
        AppStart.tap(AppStart.shown(root.findViewById(R.id.list), "First"));
        AppStart.tap(buttons.findViewById(R.id.delete));
        AppStart.idle(1000);
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(1000);

        assertEquals(1, queue.getNumEntries());
        assertEquals("Second", queue.getEntryByIndex(0).getTitle());
        AppStart.back(root);
    }

    /** From a signed-in start: queues two songs, and on the Now tab's queue side saves them under the name; back on the play side. */
    public static void saveQueueAs(Activity activity, String name) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        NowViewTest.queueTwoSongs();
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.waitUntil(500, () -> root.findViewById(R.id.now_playing_playlist_button) != null);
        AppStart.tap(root.findViewById(R.id.now_playing_playlist_button));
        AppStart.waitUntil(500, () -> root.findViewById(R.id.save) != null);
        AppStart.tap(root.findViewById(R.id.save));
        AppStart.waitUntil(500, () -> root.findViewById(R.id.playlist_name) != null);
        ((TextView) root.findViewById(R.id.playlist_name)).setText(name);
        AppStart.tap(root.findViewById(R.id.caption_done));
        AppStart.idle(1000);
        AppStart.waitUntil(500, () -> root.findViewById(R.id.playlist_name) == null); // saved, the cloud's answer leaves the page
        AppStart.back(root); // flips back to the play view
    }

    /** A queued song with an album but no artist shows the album alone under its title. */
    @Test
    public void aSongWithoutArtistShowsItsAlbumAlone() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        MediaFactory factory = MediaFactoryProvider.getFactory();
        MediaList list = MediaList.create();
        factory.setTitle("Lone Song");
        factory.setId("/direct-file/Lone Song");
        factory.setClassType("object.item.audioItem.musicTrack");
        factory.setArtist("");
        factory.setAlbum("Quiet Album");
        list.append(factory.createItem());
        factory.setAlbum("");
        PlayerManager.getCurrentPlayer().playMedia(PlayerController.PlayAction.PLAY_NOW_AND_REPLACE, list);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.waitUntil(500, () -> AppStart.findText(root, "Lone Song") != null);
        if (queueShown(root) == null) AppStart.tap(root.findViewById(R.id.now_playing_playlist_button));
        AppStart.idle(1000);
        assertNotNull(AppStart.shown(root.findViewById(R.id.list), "Quiet Album"));
        AppStart.tap(root.findViewById(R.id.now_playing_playlist_button)); // back on the play side
        AppStart.idle(1000);
    }

    /** Signed in, the queue saved under a name is the account's playlist, listed under Music › Playlists. */
    @Test
    public void saveButtonSavesTheQueueAsAPlaylist() throws Exception {
        Activity activity = AppStart.launch();
        SignIn.signIn();
        saveQueueAs(activity, "Evening");
        View root = AccountMusicTest.openTile(activity, R.string.playlists);
        AppStart.waitUntil(200, () -> AppStart.findText(root.findViewById(R.id.animator), "Evening") != null);
        assertNotNull(AppStart.shown(root.findViewById(R.id.animator), "Evening"));
    }
}
