package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrofen.heos.control.ui.now.QueueViewTest;
import com.velrofen.heos.control.ui.settings.AccountViewTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;
import com.velrofen.heos.phone.ui.EntryActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.devices.PlayerManager;
import app.ui.item.ListItem;
import app.ui.item.MediaRootButtonItem;

/** What the account cloud keeps for the signed-in user, on the Music tab's tiles: Playlists, History (jobs 38, 39). */
@RunWith(RobolectricTestRunner.class)
public class AccountMusicTest {

    /** Taps the Music tab (twice: back to its root), then the tile with the label. */
    public static View openTile(Activity activity, int label) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1).performClick();
            AppStart.idle(500);
        }
        String text = activity.getString(label);
        RecyclerView grid = root.findViewById(R.id.grid);
        List<ListItem> tiles = ((MediaRootButtonItem.MediaRootAdapter) grid.getAdapter()).getItems();
        for (int i = 0; i < tiles.size(); i++) {
            if (text.equals(tiles.get(i).getTitle2())) grid.scrollToPosition(i);
        }
        AppStart.idle(500);
        ((View) AppStart.findText(grid, text).getParent()).performClick();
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
        View row = row(root, text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppStart.idle(1000);
    }

    /** Picks the action at the position in the action sheet the app opened, as a tap on it does. */
    static void pick(Activity activity, int position) throws InterruptedException {
        AppStart.waitUntil(100, () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent sheet = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity sheetActivity = Robolectric.buildActivity(EntryActionActivity.class, sheet).setup().get();
        ((ListView) sheetActivity.findViewById(R.id.listViewBtmSheet)).performItemClick(null, position, position);
        shadowOf(activity).receiveResult(sheet, shadowOf(sheetActivity).getResultCode(), shadowOf(sheetActivity).getResultIntent());
        AppStart.idle(1000);
    }

    /** Job 38: a playlist of the account (a saved queue) plays a track of it, and a long press deletes it. */
    @Test
    public void aPlaylistPlaysAndIsDeleted() throws Exception {
        Activity activity = AppStart.launch();
        SignIn.signIn();
        QueueViewTest.saveQueueAs(activity, "Evening");
        View root = openTile(activity, R.string.playlists);
        tapRow(root, "Evening");
        tapRow(root, "Second");
        pick(activity, 0); // Play now
        AppStart.waitUntil(100, () -> "Second".equals(PlayerManager.getCurrentPlayer().getPlayQueue4().getCurrent().getTitle()));
        assertEquals("Second", PlayerManager.getCurrentPlayer().getPlayQueue4().getCurrent().getTitle());

        View page = openTile(activity, R.string.playlists);
        View row = row(page, "Evening");
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        pick(activity, 0); // Delete
        AccountViewTest.confirm(); // Yes
        AppStart.waitUntil(200, () -> AppStart.findText(page.findViewById(R.id.animator), "Evening") == null);
        assertNull(AppStart.findText(page.findViewById(R.id.animator), "Evening"));
    }

    /** Job 39: what played on a room while signed in is under History › Tracks. */
    @Test
    public void historyListsWhatPlayed() throws Exception {
        Activity activity = AppStart.launch();
        SignIn.signIn();
        com.velrofen.heos.control.ui.now.NowViewTest.queueTwoSongs();
        View root = openTile(activity, R.string.history);
        assertNotNull(row(root, "First"));
    }
}
