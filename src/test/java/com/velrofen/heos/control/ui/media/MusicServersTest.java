package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.browse2.ViewHandlerProvider;
import app.devices.PlayerManager;
import com.velrelor.aios.aci.PlayQueue;
import app.ui.item.ListItem;

/** Music servers and USB drives (the stand-in's media.properties): browse, search, play. */
@RunWith(RobolectricTestRunner.class)
public class MusicServersTest {

    /** The list row (of any list on the page stack's top page) whose title is the text, once the page shows it. */
    private static AdapterView<?> listWith(View view, String text) {
        if (view instanceof AdapterView && view.isShown()) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof ListItem && text.equals(((ListItem) list.getItemAtPosition(i)).getTitle())) return list;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = listWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row with the title, once the library's answer shows it (swiped up to it when it is below the fold). */
    public static void tapRow(View root, String text) throws InterruptedException {
        AppStart.waitUntil(100, () -> listWith(root.findViewById(R.id.animator), text) != null);
        AdapterView<?> list = listWith(root.findViewById(R.id.animator), text);
        if (list == null) fail("no row " + text);
        AppStart.tap(AppStart.scrollTo(list, text));
        AppStart.idle(1500);
    }

    /** Picks the action at the position in the media action sheet a tapped track opened (0 play now, 1 play next, 2 add to the end, 3 replace). */
    public static void chooseAction(Activity activity, int position) throws Exception {
        AppStart.sheetAction(activity, position);
    }

    /**
     * From the start: Music › Music servers › Home NAS › Browse Folders › Jazz; plays the first track with the action
     * given, and adds the others to the end of the queue.
     */
    public static View playFromServer(int action, String... tracks) throws Exception {
        View root = RootViewTest.openTile(R.string.music_servers);
        Activity activity = (Activity) ViewHandlerProvider.getHandler();
        tapRow(root, "Home NAS");
        tapRow(root, root.getContext().getString(R.string.browse_folders));
        tapRow(root, "Jazz");
        for (int i = 0; i < tracks.length; i++) {
            tapRow(root, tracks[i]);
            chooseAction(activity, i == 0 ? action : 2);
        }
        return root;
    }

    /** A server's folder's track plays on the room and shows on Now. */
    @Test
    public void aServerTrackPlaysAndShowsOnNow() throws Exception {
        View root = playFromServer(3, "Blue Night");
        AppStart.waitUntil(100, () -> PlayerManager.getCurrentPlayer().getPlayQueue().getEntryByIndex(0) != null);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2));
        AppStart.idle(2000);
        AppStart.waitUntil(100, () -> AppStart.findText(root.findViewById(R.id.animator), "Blue Night") != null);

        assertEquals("Blue Night", PlayerManager.getCurrentPlayer().getPlayQueue().getCurrent().getTitle());
        assertNotNull(AppStart.shown(root.findViewById(R.id.animator), "Blue Night"));
    }

    /** The server's search finds a track by a part of its name; an empty search is not sent. */
    @Test
    public void serverSearchFindsATrackByName() throws Exception {
        View root = RootViewTest.openTile(R.string.music_servers);
        tapRow(root, "Home NAS");
        tapRow(root, root.getContext().getString(R.string.search));
        AppStart.tap(AppStart.findText(root.findViewById(R.id.button_bar), root.getContext().getString(R.string.tracks)));
        AppStart.idle(1000);
        CustomEditText search = root.findViewById(R.id.search_text);

        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.idle(1000);
        assertNull(listWith(root.findViewById(R.id.animator), "Slow River"));
        search.setInputText("river");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tapRow(root, "Slow River"); // found: it opens the media action sheet
        chooseAction((Activity) ViewHandlerProvider.getHandler(), 0);
        assertEquals("Slow River", PlayerManager.getCurrentPlayer().getPlayQueue().getCurrent().getTitle());
        // Back leaves the search page (its view lets go of its pages), as the next test's start finds the page stack
        AppStart.back(root);
    }

    /**
     * A server's Artists and Genres are its tracks' (media.properties), each opening its tracks; the search's
     * Artists tab finds an artist by a part of its name.
     */
    @Test
    public void artistsAndGenresOpenTheirTracksAndTheSearchFindsAnArtist() throws Exception {
        View root = RootViewTest.openTile(R.string.music_servers);
        tapListRow(root, "Home NAS");
        tapListRow(root, root.getContext().getString(R.string.artists));
        assertNotNull(AppStart.shown(root.findViewById(R.id.animator), "The Pylons"));
        tapListRow(root, "Quartet Nine");
        assertNotNull(AppStart.shown(root.findViewById(R.id.animator), "Blue Night"));
        assertNotNull(AppStart.shown(root.findViewById(R.id.animator), "Slow River"));
        AppStart.back(root);
        AppStart.back(root);
        tapListRow(root, root.getContext().getString(R.string.genres));
        tapListRow(root, "Rock");
        assertNotNull(AppStart.shown(root.findViewById(R.id.animator), "Iron Bridge"));
        assertNull(AppStart.findText(root.findViewById(R.id.animator), "Blue Night"));
        AppStart.back(root);
        AppStart.back(root);

        tapListRow(root, root.getContext().getString(R.string.search));
        AppStart.tap(AppStart.findText(root.findViewById(R.id.button_bar), root.getContext().getString(R.string.artists)));
        CustomEditText search = root.findViewById(R.id.search_text);
        search.setInputText("quartet");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        assertNotNull(AppStart.shown(root.findViewById(R.id.animator), "Quartet Nine"));
        assertNull(AppStart.findText(root.findViewById(R.id.animator), "The Pylons"));
        AppStart.back(root);
    }

    /** Taps the row with the title in the page's list (a finger on the row), once the library's answer shows it. */
    private static void tapListRow(View root, String text) {
        AppStart.waitUntil(100, () -> listWith(root.findViewById(R.id.animator), text) != null);
        AppStart.tap(AppStart.shown(listWith(root.findViewById(R.id.animator), text), text));
        AppStart.idle(1500);
    }

    /** Local USB › the drive on Kitchen › a folder › a track plays on the room. */
    @Test
    public void aUsbDriveTrackPlays() throws Exception {
        View root = RootViewTest.openTile(R.string.local_usb);
        tapRow(root, "USB Drive");
        tapRow(root, "Party Mix");
        tapRow(root, "Night Bus");
        chooseAction((Activity) ViewHandlerProvider.getHandler(), 0);

        assertEquals("Night Bus", PlayerManager.getCurrentPlayer().getPlayQueue().getCurrent().getTitle());
    }

    private static String queue() {
        PlayQueue queue = PlayerManager.getCurrentPlayer().getPlayQueue();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < queue.getNumEntries(); i++) titles.append(i == queue.getCurrentIndex() ? "*" : "").append(queue.getEntryByIndex(i).getTitle()).append(';');
        return titles.toString();
    }

    /** The media action sheet of a server track plays it now, next, at the end, or in place of the queue. */
    @Test
    public void theActionSheetPlaysNowNextAtTheEndOrReplacing() throws Exception {
        View root = playFromServer(3, "Blue Night"); // replace the queue
        Activity activity = (Activity) ViewHandlerProvider.getHandler();
        assertEquals("*Blue Night;", queue());
        tapRow(root, "Slow River");
        chooseAction(activity, 2); // add to the end
        tapRow(root, "Slow River");
        chooseAction(activity, 1); // play next
        assertEquals("*Blue Night;Slow River;Slow River;", queue());
        tapRow(root, "Blue Night");
        chooseAction(activity, 0); // play now
        assertEquals("Blue Night;*Blue Night;Slow River;Slow River;", queue());
    }
}
