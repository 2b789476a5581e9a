package com.velrofen.heos.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerManager;
import app.startup.StartupState;
import app.util.AppPreferences;

/** The start: the startup states resolve, a current room is chosen among the speakers found, tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class SingleActivityTest {

    @Test
    public void startFindsSpeakersPicksARoomAndShowsMusicThenRooms() throws Exception {
        Activity activity = AppStart.launch();
        View root = activity.getWindow().getDecorView();

        assertNull(StartupState.detect());
        assertTrue(PlayerManager.hasCurrentPlayer());
        assertEquals(PlayerManager.getCurrentPlayer().getId(), AppPreferences.getCurrentPlayerId());
        assertNotNull(AppStart.shown(root, "This Phone"));
        // the settings server's survey setting came, and with it the first-run date is kept (yyyyMMdd)
        assertTrue(AppPreferences.getCloudControlSurveySinceFirstRun().matches("\\d{8}"));

        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0));
        AppStart.idle(1000);
        assertNotNull(AppStart.shown(root, "Kitchen"));
        assertNotNull(AppStart.shown(root, "Living Room"));
        assertNotNull(AppStart.shown(root, "Cinema"));
    }

    /** The app opened again in the same process (a new activity): the pages it shows are drawn in that activity. */
    @Test
    public void aSecondStartShowsItsPagesInItsOwnActivity() throws Exception {
        AppStart.launch();
        Activity activity = AppStart.launch();
        View root = activity.getWindow().getDecorView();

        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0));
        AppStart.idle(1000);
        Context context = AppStart.shown(root, "Kitchen").getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        assertSame(activity, context);
    }
}
