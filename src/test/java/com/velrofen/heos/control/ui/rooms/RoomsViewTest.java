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
        ((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0).performClick();
        AppStart.idle(1000);
        return root;
    }

    /** Sends a touch event to the room list at the middle of the named room's title, as the finger would. */
    public static void touch(View root, int action, String room) {
        View list = root.findViewById(R.id.scroll);
        int y = AppStart.findText(root, room).getHeight() / 2;
        for (View v = AppStart.findText(root, room); v != list; v = (View) v.getParent()) y += v.getTop();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, list.getWidth() / 2f, y, 0));
    }

    /** Holds a room until the long press starts its drag, moves it over the target room and lets go there. */
    public static void drag(View root, String room, String target) {
        int rooms = ((ViewGroup) root.findViewById(R.id.scroll)).getChildCount();
        touch(root, MotionEvent.ACTION_DOWN, room);
        AppStart.idle(1000);
        touch(root, MotionEvent.ACTION_MOVE, target);
        touch(root, MotionEvent.ACTION_UP, target);
        AppStart.idle(2000);
        AppStart.waitUntil(200, () -> ((ViewGroup) root.findViewById(R.id.scroll)).getChildCount() < rooms); // grouped on the library's thread
    }

    /** Two fingers on the room list, from the given distance apart to the other, as a pinch or a spread. */
    static void pinch(View root, float from, float to) {
        View list = root.findViewById(R.id.scroll);
        long now = SystemClock.uptimeMillis();
        float cx = list.getWidth() / 2f, y = list.getHeight() / 3f;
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
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, actions[i], count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void tappingARoomMakesItTheCurrentRoom() throws Exception {
        View root = openRooms();
        assertNotNull(AppStart.shown(root, "Kitchen"));
        assertNotNull(AppStart.shown(root, "Cinema"));

        touch(root, MotionEvent.ACTION_DOWN, "Kitchen");
        touch(root, MotionEvent.ACTION_UP, "Kitchen");
        AppStart.idle(1000);

        assertEquals(101, AppPreferences.getCurrentPlayerId());
        assertEquals(101, PlayerManager.getCurrentPlayer().getPlayerId());
        assertNotNull(AppStart.shown(root.findViewById(R.id.tab_control), "Kitchen"));
    }
}
