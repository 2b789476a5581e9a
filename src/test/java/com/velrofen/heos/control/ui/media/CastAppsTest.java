/*
 * Drives the app's screens under Robolectric through the Google Cast tile of device 104. The first
 * tap opens the terms page, and accepting it turns Cast on in that device's cast config. After a
 * return through the Music tab, the same tile opens the root page listing the cloud's cast apps.
 * Package manager shadow entries then decide which app row launches an app and which opens a
 * market link.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.velrofen.heos.control.ui.media.dralerix.DraleRixRootView;
import com.velrofen.heos.control.ui.settings.wizard.googlecastaccept.DraleRixUserAgreementView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import app.devices.CastConfigWrapper;
import app.devices.DeviceRegistry;
import app.source.ServiceWrapper.ServiceType;

/**
 * The Google Cast tile of a soundbar with Cast asks to accept the terms once, then lists the cloud's cast
 * apps; an app the phone has opens, one it lacks opens its store page.
 */
@RunWith(RobolectricTestRunner.class)
public class CastAppsTest {

    /**
     * Both properties are set before each test and cleared after it, so other test classes do not
     * inherit this speaker and services setup.
     */
    @Before
    public void castSoundbar() {
        System.setProperty("nativestub.devices", "castbar");
        System.setProperty("nativestub.services", "servicesWithCast");
    }

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
        System.clearProperty("nativestub.services");
    }

    @Test
    public void castTileAsksForTheTermsThenListsTheAppsFromTheCloud() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        // The config is held in a variable so the same object can be checked before and after the
        // accept; Cast starts off.
        CastConfigWrapper cast = DeviceRegistry.getDevice(104).getCastConfig();
        assertFalse(cast.isCastEnabled());

        screens.openTile(ServiceType.DRALERIX);
        assertTrue(screens.page() instanceof DraleRixUserAgreementView);
        AppStart.tap(screens.page().findViewById(R.id.accept));
        // Gives the accept time to take effect before Cast is checked again.
        AppStart.idle(1000);
        assertTrue(cast.isCastEnabled()); // the soundbar now has Cast on

        // Back from the agreement, then the Music tab brings back its root
        AppStart.backToTabs(screens.root);
        // Child 1 of the tab bar is the Music tab. Reopening the tile from there now skips the
        // terms page.
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(1000);
        screens.openTile(ServiceType.DRALERIX);
        assertTrue(screens.page() instanceof DraleRixRootView);
        assertNotNull(AppStart.shown(screens.root, screens.activity.getString(R.string.google_cast_apps)));
        assertNotNull(AppStart.shown(screens.page(), "Netflix"));

        ComponentName music = new ComponentName("com.google.android.apps.youtube.music", "com.google.android.apps.youtube.music.Main");
        // YouTube Music gets an activity with a MAIN/LAUNCHER filter, so it looks installed.
        // Netflix is never registered.
        ShadowPackageManager apps = shadowOf(screens.activity.getPackageManager()); // the phone has YouTube Music
        apps.addActivityIfNotPresent(music);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        apps.addIntentFilterForActivity(music, launcher);
        screens.tapText("YouTube Music");
        // Tapping an installed app starts its launcher component.
        assertEquals(music, shadowOf(screens.activity).getNextStartedActivity().getComponent());
        screens.tapText("Netflix");
        // Tapping an app that is not installed opens its market details page, found by its package
        // name.
        assertEquals("market://details?id=com.netflix.mediaclient", shadowOf(screens.activity).getNextStartedActivity().getDataString());
    }
}
