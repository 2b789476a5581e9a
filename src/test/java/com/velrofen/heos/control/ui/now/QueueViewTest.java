package com.velrofen.heos.control.ui.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.control.ui.settings.wizard.welcome.WelcomeView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    /** Saving needs a HEOS account; the sign-in stand-in grants none, so the tap ends at the account page. */
    @Test
    public void saveButtonAsksForTheAccountFirst() throws Exception {
        View root = NowViewTest.openNowWithTwoSongs();
        root.findViewById(R.id.now_playing_playlist_button).performClick();
        AppStart.idle(1000);

        root.findViewById(R.id.save).performClick();
        AppStart.idle(1000);
        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof WelcomeView);
        NowViewTest.back(root);
        NowViewTest.back(root);
    }
}
