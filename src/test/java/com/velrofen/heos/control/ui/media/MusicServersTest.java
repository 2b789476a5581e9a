package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.ui.EntryActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.browse2.ViewHandlerProvider;
import app.devices.PlayerManager;
import app.ui.item.ListItem;

/** Music servers and USB drives (the stand-in's media.properties): browse, search, play (jobs 40, 41, 67). */
@RunWith(RobolectricTestRunner.class)
public class MusicServersTest {

    /** The list row (of any list on the page stack's top page) whose title is the text, once the page shows it. */
    private static AdapterView<?> listWith(View view, String text) {
        if (view instanceof AdapterView && view.isShown()) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof ListItem && text.equals(((ListItem) list.getItemAtPosition(i)).getTitle2())) return list;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = listWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row with the title as a tap on a list row does, once the library's answer shows it. */
    public static void tapRow(View root, String text) throws InterruptedException {
        AppStart.waitUntil(100, () -> listWith(root.findViewById(R.id.animator), text) != null);
        AdapterView<?> list = listWith(root.findViewById(R.id.animator), text);
        if (list == null) fail("no row " + text);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ListItem && text.equals(((ListItem) list.getItemAtPosition(i)).getTitle2())) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                AppStart.idle(1500);
                return;
            }
        }
    }

    /** Picks the action at the position in the media action sheet a tapped track opened (0 play now, 1 play next, 2 add to the end, 3 replace). */
    public static void chooseAction(Activity activity, int position) throws Exception {
        AppStart.waitUntil(100, () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent sheet = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EntryActionActivity.class.getName(), sheet.getComponent().getClassName());
        Activity sheetActivity = Robolectric.buildActivity(EntryActionActivity.class, sheet).setup().get();
        ((ListView) sheetActivity.findViewById(R.id.listViewBtmSheet)).performItemClick(null, position, position);
        shadowOf(activity).receiveResult(sheet, shadowOf(sheetActivity).getResultCode(), shadowOf(sheetActivity).getResultIntent());
        AppStart.idle(1000);
    }

    /** From the start: Music › Music servers › Home NAS › Browse Folders › Jazz, plays each track with the action given. */
    public static View playFromServer(int action, String... tracks) throws Exception {
        View root = RootViewTest.openTile(R.string.music_servers);
        Activity activity = (Activity) ViewHandlerProvider.getHandler();
        tapRow(root, "Home NAS");
        tapRow(root, root.getContext().getString(R.string.browse_folders));
        tapRow(root, "Jazz");
        for (String track : tracks) {
            tapRow(root, track);
            chooseAction(activity, action);
        }
        return root;
    }

    /** Job 40: a server's folder's track plays on the room and shows on Now. */
    @Test
    public void aServerTrackPlaysAndShowsOnNow() throws Exception {
        View root = playFromServer(0, "Blue Night");
        AppStart.waitUntil(100, () -> PlayerManager.getCurrentPlayer().getPlayQueue4().getEntryByIndex(0) != null);
        ((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(2).performClick();
        AppStart.idle(2000);

        assertEquals("Blue Night", PlayerManager.getCurrentPlayer().getPlayQueue4().getCurrent().getTitle());
        assertNotNull(AppStart.findText(root.findViewById(R.id.animator), "Blue Night"));
    }

    /** Job 40: the server's search finds a track by a part of its name; an empty search is not sent. */
    @Test
    public void serverSearchFindsATrackByName() throws Exception {
        View root = RootViewTest.openTile(R.string.music_servers);
        tapRow(root, "Home NAS");
        tapRow(root, root.getContext().getString(R.string.search));
        AppStart.findText(root.findViewById(R.id.button_bar), root.getContext().getString(R.string.tracks)).performClick();
        AppStart.idle(1000);
        CustomEditText search = root.findViewById(R.id.search_text);

        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.idle(1000);
        assertEquals(null, listWith(root.findViewById(R.id.animator), "Slow River"));
        search.setInputText("river");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tapRow(root, "Slow River"); // found: it opens the media action sheet
        chooseAction((Activity) ViewHandlerProvider.getHandler(), 0);
        assertEquals("Slow River", PlayerManager.getCurrentPlayer().getPlayQueue4().getCurrent().getTitle());
    }
}
