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
import app.devices.PlayerManager;

/** The queue side of the Now tab (the flip button): play a row, reorder by drag, save as a playlist (jobs 28, 29): the queue of tracks played from a music server. */
@RunWith(RobolectricTestRunner.class)
public class QueueViewTest {

    /** Job 28: two tracks added from a music server's pages; the queue plays a tapped row, moves a dragged one, deletes one and clears. */
    @Test
    public void queueFlipPlaysATappedRowAndMovesADraggedOne() throws Exception {
        View root = MusicServersTest.playFromServer(3, "Blue Night", "Slow River");
        ((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2).performClick();
        AppStart.idle(2000);
        PlayQueue queue = PlayerManager.getActivePlayer().getPlayQueue4();
        // the Now tab shows the side it showed last (the page stack outlives a test): flips to the queue
        if (queueShown(root) == null) root.findViewById(R.id.now_playing_playlist_button).performClick();
        AppStart.idle(1000);
        ListView list = root.findViewById(R.id.list);

        list.performItemClick(null, 1, 1);
        AppStart.idle(1000);
        assertEquals(1, queue.getCurrentIndex());
        // the drag list's gestures call these handlers of the queue view
        QueueView view = (QueueView) list.getParent().getParent();
        view.onDragStart(0, 0);
        view.onDragOver(1, false, 100);
        view.onDragEnd();
        AppStart.idle(1000);
        assertEquals("Blue Night", queue.getEntryByIndex(1).getTitle());
        // a long press offers Delete (first) and Play now
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        AppStart.idle(1000);
        assertEquals(1, queue.getNumEntries());
        assertEquals("Blue Night", queue.getEntryByIndex(0).getTitle());
        ((View) view.findViewById(R.id.edit).getParent()).findViewById(R.id.delete).performClick(); // clear, once confirmed
        AppStart.idle(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(1000);
        assertEquals(0, queue.getNumEntries());
        // the cleared room sends the app to the Music tab (its Jazz page); a track played there, Now is left on its play
        // view, as the next test finds it
        MusicServersTest.tapRow(root, "Blue Night");
        MusicServersTest.chooseAction((Activity) ViewHandlerProvider.getHandler(), 3);
        ((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2).performClick();
        AppStart.idle(2000);
        if (queueShown(root) != null) root.findViewById(R.id.now_playing_playlist_button).performClick();
        AppStart.idle(1000);
    }

    /** The queue side of the Now tab, if it shows. */
    private static View queueShown(View root) {
        return AppStart.viewOf(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0), QueueView.class);
    }

    /** Edit mode: the ticked row goes on Delete (yes), the other stays (job 28). */
    @Test
    public void editModeDeletesTheTickedRow() throws Exception {
        View root = NowViewTest.openNowWithTwoSongs();
        PlayQueue queue = PlayerManager.getActivePlayer().getPlayQueue4();
        root.findViewById(R.id.now_playing_playlist_button).performClick();
        AppStart.idle(1000);
        View buttons = (View) root.findViewById(R.id.edit).getParent(); // a row's hidden delete comes first in the page
        buttons.findViewById(R.id.edit).performClick();
        ((ListView) root.findViewById(R.id.list)).performItemClick(null, 0, 0);
        buttons.findViewById(R.id.delete).performClick();
        AppStart.idle(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idle(1000);

        assertEquals(1, queue.getNumEntries());
        assertEquals("Second", queue.getEntryByIndex(0).getTitle());
        NowViewTest.back(root);
    }

    /** From a signed-in start: queues two songs, and on the Now tab's queue side saves them under the name; back on the play side. */
    public static void saveQueueAs(Activity activity, String name) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        NowViewTest.queueTwoSongs();
        ((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2).performClick();
        AppStart.waitUntil(500, () -> root.findViewById(R.id.now_playing_playlist_button) != null);
        root.findViewById(R.id.now_playing_playlist_button).performClick();
        AppStart.waitUntil(500, () -> root.findViewById(R.id.save) != null);
        root.findViewById(R.id.save).performClick();
        AppStart.waitUntil(500, () -> root.findViewById(R.id.playlist_name) != null);
        ((TextView) root.findViewById(R.id.playlist_name)).setText(name);
        root.findViewById(R.id.caption_done).performClick();
        AppStart.idle(1000);
        AppStart.waitUntil(500, () -> root.findViewById(R.id.playlist_name) == null); // saved, the cloud's answer leaves the page
        NowViewTest.back(root); // flips back to the play view
    }

    /** Job 29: signed in, the queue saved under a name is the account's playlist, listed under Music › Playlists. */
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
