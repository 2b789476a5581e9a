package com.velrofen.heos.control.ui.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerManager;
import app.util.AppPreferences;

/** The Rooms tab lists the rooms; a tap picks the current room. The gestures here are shared by the other Rooms tests. */
@RunWith(RobolectricTestRunner.class)
public class RoomsViewTest {

    public static View openRooms() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        AppStart.backToTabs(root); // from a page an earlier test left open
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0));
        AppStart.idle(1000);
        return root;
    }

    /** Sends a touch event through the window at the middle of the named room's title, as the finger would. */
    public static void touch(View root, int action, String room) {
        View title = AppStart.shown(root.findViewById(R.id.scroll), room);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + title.getWidth() / 2f, at[1] + title.getHeight() / 2f, 0));
    }

    /** The row of the room list that shows the room's name. */
    static View row(View root, String room) {
        View list = root.findViewById(R.id.scroll);
        View row = AppStart.shown(list, room);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** Holds a room until the long press starts its drag, moves it over the target room and lets go there. */
    public static void drag(View root, String room, String target) {
        int rooms = ((ViewGroup) root.findViewById(R.id.scroll)).getChildCount();
        View from = row(root, room);
        View to = row(root, target);
        AppStart.drag(from, from.getWidth() / 2f, from.getHeight() / 2f, to, to.getWidth() / 2f, to.getHeight() / 2f, 1000);
        AppStart.idle(2000);
        AppStart.waitUntil(200, () -> ((ViewGroup) root.findViewById(R.id.scroll)).getChildCount() < rooms); // grouped on the library's thread
    }

    /** Two fingers on the room list, through the window, from the given distance apart to the other, as a pinch or a spread. */
    static void pinch(View root, float from, float to) {
        View list = root.findViewById(R.id.scroll);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        float cx = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() / 3f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT};
        float[] spans = {from, from, from + (to - from) / 3, from + (to - from) * 2 / 3, to, to};
        for (int i = 0; i < actions.length; i++) {
            int count = i == 0 ? 1 : 2;
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
            for (int p = 0; p < count; p++) {
                props[p] = new MotionEvent.PointerProperties();
                props[p].id = p;
                props[p].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = cx + (p == 0 ? -spans[i] : spans[i]) / 2;
                coords[p].y = y;
            }
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, actions[i], count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void tappingARoomMakesItTheCurrentRoom() throws Exception {
        View root = openRooms();
        assertNotNull(AppStart.shown(root, "Kitchen"));
        assertNotNull(AppStart.shown(root, "Cinema"));

        AppStart.tap(AppStart.findText(root.findViewById(R.id.scroll), "Kitchen"));
        AppStart.idle(1000);

        assertEquals(101, AppPreferences.getCurrentPlayerId());
        assertEquals(101, PlayerManager.getCurrentPlayer().getPlayerId());
        assertNotNull(AppStart.shown(root.findViewById(R.id.tab_control), "Kitchen"));
    }
}
