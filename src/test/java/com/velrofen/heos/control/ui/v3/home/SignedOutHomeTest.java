package com.velrofen.heos.control.ui.v3.home;

import static com.velrofen.heos.control.ui.v3.home.HomeScreenTest.findNode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.home.HomeState;
import app.home.HomeStateHolder;

/** The new UI's Home while nobody is signed in, as at the start. */
@RunWith(RobolectricTestRunner.class)
public class SignedOutHomeTest {

    /**
     * Home loads nothing and shows only its loading shapes, as HomeStateHolder.refreshScreen means: it waits for a
     * user. It still follows the room: picking Kitchen gives Home that room's sources and named Quick Select slots, shown
     * once someone is signed in (SignedInHomeTest has Home signed in).
     */
    @Test
    public void homeWaitsForASignInAndFollowsTheRoom() throws Exception {
        View root = HomeScreenTest.launchNewUi().getWindow().getDecorView();
        assertNull(findNode(root, "Music Services"));
        assertNull(findNode(root, "Sources"));

        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(1000);
        AppStart.tap(AppStart.shown(root, "Kitchen"));
        AppStart.idle(1000);
        AppStart.waitUntil(200, () -> "Kitchen".equals(HomeStateHolder.getInstance().getHomeState().getDeviceName())
                && HomeStateHolder.getInstance().getHomeState().getQuickSelectList().size() == 6); // Home follows on its own threads

        HomeState home = HomeStateHolder.getInstance().getHomeState();
        assertEquals("Kitchen", home.getDeviceName());
        assertEquals(6, home.getQuickSelectList().size());
        assertEquals("Quick Select 2", home.getQuickSelectList().get(1).getTitle()); // as the room names its slots
        assertTrue(home.getSourceList().stream().anyMatch(tile -> "Inputs".equals(tile.getTitle())));
    }

    /**
     * Pulling Home down asks it to refresh: Home again stops at HomeStateHolder.refreshScreen's
     * sign-in check, loading nothing, and puts its refresh spinner away instead of leaving it spinning.
     */
    @Test
    public void pullToRefreshStopsAtTheSignIn() throws Exception {
        View root = HomeScreenTest.launchNewUi().getWindow().getDecorView();
        assertFalse(HomeStateHolder.getInstance().getRefreshing());

        SignedInHomeTest.pullDown(root);
        AppStart.idle(1000);
        AppStart.waitUntil(200, () -> !HomeStateHolder.getInstance().getRefreshing()); // Home refreshes on its own threads

        assertFalse(HomeStateHolder.getInstance().getRefreshing());
        assertTrue(HomeStateHolder.getInstance().getHomeState().getColdLoading());
        assertNull(findNode(root, "Sources"));
    }
}
