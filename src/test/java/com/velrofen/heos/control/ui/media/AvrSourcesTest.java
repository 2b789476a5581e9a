package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.control.ui.now.NowViewTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerManager;
import app.source.ServiceWrapper.ServiceType;

/** The sources of an AV receiver (the stand-in's Theater, 110): its Quick Select tile (job 44). */
@RunWith(RobolectricTestRunner.class)
public class AvrSourcesTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    private static void tab(View root, int i) {
        ((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(i).performClick();
        AppStart.idle(1000);
    }

    /** Job 44: the Quick Select tile lists the main zone's slots; a long press stores what plays, a tap recalls it. */
    @Test
    public void quickSelectTileStoresAndRecallsASlot() throws Exception {
        System.setProperty("nativestub.devices", "denonavr");
        ServiceScreens screens = new ServiceScreens();
        View root = screens.root;
        NowViewTest.queueTwoSongs();
        AppStart.idle(1000);
        PlayQueue queue = PlayerManager.getActivePlayer().getPlayQueue4();
        tab(root, 1);
        screens.openTile(ServiceType.QUICKSELECTS);
        AdapterView<?> slots = screens.page().findViewById(R.id.list);
        assertEquals(4, slots.getCount());

        // a long press on slot 1 (what the list hands its long-click listener) stores the first song
        View slot1 = AppStart.findText(slots, "Main Zone - ");
        while (slot1.getParent() != slots) slot1 = (View) slot1.getParent();
        slots.getOnItemLongClickListener().onItemLongClick(slots, slot1, 0, slots.getItemIdAtPosition(0));
        tab(root, 2);
        root.findViewById(R.id.fast_forward).performClick();
        AppStart.idle(1000);
        assertEquals(1, queue.getCurrentIndex());

        tab(root, 1);
        screens.tap(AppStart.findText(screens.page(), "Main Zone - "));
        assertEquals(0, queue.getCurrentIndex());
    }
}
