package com.velrofen.heos.control.ui.media.thisphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.media.RootViewTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.mediaserver.LocalService;
import com.velrofen.heos.phone.ui.EntryActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerManager;
import app.model.AlbumItem;
import app.model.MusicTrack;
import app.repository.ThisPhoneLibraryTest;
import app.ui.item.ListItem;

/** This Phone: the phone's songs, offered in the media action sheet and played on the current room. */
@RunWith(RobolectricTestRunner.class)
public class ThisPhoneViewTest {

    private static ListView list(View root) {
        View page = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
        return page == null ? null : page.findViewById(R.id.list);
    }

    /**
     * Taps the row with the text, once the page shows the row: the pages read the phone's songs on worker threads,
     * which a loaded machine runs late.
     */
    private static void tapRow(View root, String text) throws InterruptedException {
        AppStart.waitUntil(100, () -> row(root, text) >= 0);
        if (row(root, text) < 0) fail("no row " + text);
        AppStart.tap(AppStart.scrollTo(list(root), text));
        AppStart.idle(1000);
    }

    /** The position of the row with the text on the shown page, or -1. */
    private static int row(View root, String text) {
        ListView list = list(root);
        for (int i = 0; list != null && i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            String title = row instanceof MusicTrack ? ((MusicTrack) row).title
                    : row instanceof AlbumItem ? ((AlbumItem) row).getName() : row instanceof ListItem ? ((ListItem) row).getTitle() : null;
            if (text.equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /** From the start: Music › This Phone › the rows (Tracks › a song by default); returns the action sheet the song opens. */
    private static Intent openSongSheet(Activity activity, String... rows) throws Exception {
        View root = activity.getWindow().getDecorView();
        String thisPhone = activity.getString(R.string.this_phone);
        // the phone's media server starts on a worker thread; till then the tile shows a notice
        AppStart.waitUntil(100, () -> !LocalService.isServerIdle());
        AppStart.tap(AppStart.scrollTo(root.findViewById(R.id.grid), thisPhone));
        AppStart.idle(1000);
        for (String row : rows.length > 0 ? rows : new String[] {activity.getString(R.string.tracks), "First"}) {
            tapRow(root, row);
        }
        // the songs are queued on a worker thread
        AppStart.waitUntil(100, () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    @Test
    public void aPhoneSongOpensTheMediaActionSheet() throws Exception {
        Robolectric.setupContentProvider(ThisPhoneLibraryTest.Songs.class, MediaStore.AUTHORITY);
        Intent sheet = openSongSheet(RootViewTest.music());
        assertEquals(EntryActionActivity.class.getName(), sheet.getComponent().getClassName());
    }

    @Test
    public void playNowInTheSheetQueuesTheSongOnTheRoom() throws Exception {
        Robolectric.setupContentProvider(ThisPhoneLibraryTest.Songs.class, MediaStore.AUTHORITY);
        Activity activity = RootViewTest.music();
        openSongSheet(activity);
        AppStart.sheetAction(activity, 0); // Play Now
        AppStart.waitUntil(100, () -> PlayerManager.getCurrentPlayer().getPlayQueue().getEntryByIndex(0) != null);

        assertEquals("First", PlayerManager.getCurrentPlayer().getPlayQueue().getEntryByIndex(0).getTitle());
    }

    /** This Phone › Albums › an album lists its songs numbered in track order; a song opens the media action sheet. */
    @Test
    public void anAlbumListsItsSongsNumberedInTrackOrder() throws Exception {
        Robolectric.setupContentProvider(ThisPhoneLibraryTest.Songs.class, MediaStore.AUTHORITY);
        Activity activity = RootViewTest.music();
        View root = activity.getWindow().getDecorView();
        Intent sheet = openSongSheet(activity, activity.getString(R.string.albums), "Blue", "Second");

        assertEquals(EntryActionActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("1", number(root, "First"));
        assertEquals("2", number(root, "Second"));
    }

    /** This Phone › Search › Tracks, searched again after Back: the second search lists its own hits, not the first's. */
    @Test
    public void aSecondSearchListsItsOwnSongs() throws Exception {
        Robolectric.setupContentProvider(ThisPhoneLibraryTest.Songs.class, MediaStore.AUTHORITY);
        Activity activity = RootViewTest.music();
        View root = activity.getWindow().getDecorView();
        AppStart.waitUntil(100, () -> !LocalService.isServerIdle());
        AppStart.tap(AppStart.scrollTo(root.findViewById(R.id.grid), activity.getString(R.string.this_phone)));
        AppStart.idle(1000);
        for (String query : new String[] {"First", "Solo"}) {
            tapRow(root, activity.getString(R.string.search));
            AppStart.tap(AppStart.shown(root.findViewById(R.id.button_bar), activity.getString(R.string.tracks)));
            ((CustomEditText) root.findViewById(R.id.search_text)).getEditText().setText(query);
            AppStart.waitUntil(100, () -> list(root) != null && list(root).getCount() == 1 && row(root, query) == 0);
            if (query.equals("First")) AppStart.back(root);
        }

        assertEquals(1, list(root).getCount());
        assertEquals(0, row(root, "Solo"));
    }

    /** The number the song's row shows beside its title. */
    private static String number(View root, String title) {
        View row = AppStart.findText(list(root), title);
        while (row.getParent() != list(root)) row = (View) row.getParent();
        return ((TextView) row.findViewById(R.id.number)).getText().toString();
    }
}
