package com.velrofen.heos.control.ui.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.control.ui.media.AccountMusicTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerManager;

/** The queue side of the Now tab (the flip button): play a row, reorder by drag, save as a playlist (jobs 28, 29). */
@RunWith(RobolectricTestRunner.class)
public class QueueViewTest {

    @Test
    public void queueFlipPlaysATappedRowAndMovesADraggedOne() throws Exception {
        View root = NowViewTest.openNowWithTwoSongs();
        PlayQueue queue = PlayerManager.getActivePlayer().getPlayQueue4();
        root.findViewById(R.id.now_playing_playlist_button).performClick();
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
        assertEquals("First", queue.getEntryByIndex(1).getTitle());
        NowViewTest.back(root); // flips back to the play view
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
        assertNotNull(AppStart.findText(root.findViewById(R.id.animator), "Evening"));
    }
}
