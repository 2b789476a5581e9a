package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velrofen.heos.control.ui.BaseThumbButton;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.devices.PlayerManager;
import app.source.ServiceWrapper.ServiceType;
import nativestub.Catalog;

/**
 * AWA, on a phone with the AWA app: its welcome asks the cloud for an activation code and hands it to
 * the AWA app; once the user has activated it there, coming back signs AWA in, and its tile opens its root, whose
 * My playlists lists the user's playlists; a playlist's track plays; Home's discovery and radio, the favourite
 * tracks and the profile's playlists list the cloud's; a favourite track plays starred on Now, and its More adds it
 * to the favourites again without a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class AwaSignInTest {

    @Test
    public void theCodeActivatedInTheAwaAppSignsAwaIn() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        ShadowPackageManager apps = shadowOf(screens.activity.getPackageManager());
        for (String awa : new String[] {"fm.awa.liverpool", "fm.awa.liverpool.develop"}) { // the AWA app is installed
            ComponentName main = new ComponentName(awa, awa + ".Main");
            apps.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            launcher.addCategory(Intent.CATEGORY_DEFAULT);
            apps.addIntentFilterForActivity(main, launcher);
        }
        SignIn.signIn();
        screens.openTile(ServiceType.AWA);
        screens.tap(screens.root.findViewById(R.id.sign_in_layout));
        AppStart.waitUntil(200, () -> shadowOf(screens.activity).peekNextStartedActivity() != null);
        Intent awaApp = shadowOf(screens.activity).getNextStartedActivity();
        assertTrue(awaApp.getDataString().startsWith("fmawa://settings/activation?code="));

        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(screens.activity);
        AppStart.idle(1000);
        Catalog.userSignsIn(awaApp.getData().getQueryParameter("code")); // the user activates the code in the AWA app
        system.callActivityOnResume(screens.activity);
        AppStart.waitUntil(200, () -> screens.page() instanceof RootView); // signed in, the app is back on Music
        screens.openTile(ServiceType.AWA);
        screens.tapText(screens.activity.getString(R.string.awa_my_playlists));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "City Pop Selection") != null);
        assertNotNull(AppStart.shown(screens.page(), "City Pop Selection"));

        screens.tapText("City Pop Selection"); // one of the user's lists: its tracks
        screens.tapText("Plastic Love");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        AppStart.waitUntil(200, () -> PlayerManager.getCurrentPlayer().getPlayQueue().getEntryByIndex(0) != null);
        assertEquals("Plastic Love", PlayerManager.getCurrentPlayer().getPlayQueue().getEntryByIndex(0).getTitle());
        AppStart.back(screens.root); // to My playlists
        assertNotNull(AppStart.shown(screens.page(), "Weekend Drive"));
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.awa_my_home));
        screens.tapText(screens.activity.getString(R.string.awa_discovery));
        assertNotNull(AppStart.shown(screens.page(), "Summer Breeze"));
        assertNotNull(AppStart.shown(screens.page(), "Tokyo Night"));
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.awa_radio));
        assertNotNull(AppStart.shown(screens.page(), "Night Drive Radio"));
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.awa_my_favorites));
        screens.tapText(screens.activity.getString(R.string.awa_fav_tracks));
        assertNotNull(AppStart.shown(screens.page(), "Mayonaka no Door"));
        screens.tapText("Mayonaka no Door");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2)); // Now
        AppStart.waitUntil(200, () -> AppStart.findText(screens.root, "Mayonaka no Door") != null);
        assertEquals(BaseThumbButton.ThumbState.HIGHLIGHT, ((BaseThumbButton) screens.root.findViewById(R.id.fav_button)).getState());
        AppStart.tap(screens.root.findViewById(R.id.more));
        screens.tapText(screens.activity.getString(R.string.add_to_favorites));
        assertEquals(screens.activity.getString(R.string.error_controller_generic_add_track_success), ShadowToast.getTextOfLatestToast());
        AppStart.back(screens.root); // the More page
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1)); // back to Music
        AppStart.idle(1000);
        AppStart.back(screens.root);
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.awa_profile));
        assertNotNull(AppStart.shown(screens.page(), "Weekend Drive"));
    }
}
