/*
 * Opens Pandora's tile while signed out of it and hides it from its welcome page. It shows Pandora
 * again from Settings › Music sources › Online music. It then signs in to Deezer, signs out of it
 * there, and checks its tile opens on the welcome. openOnlineMusic is the shared route to that
 * settings list, and each step waits for pages to load between taps.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.source.ServiceWrapper.ServiceType;

/**
 * Hide, show and sign out of a service: Pandora hidden from its welcome leaves the Music tab and comes back
 * from Settings › Music sources › Online music; Deezer signed out there opens on its welcome again.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHideAndSignOutTest {

    /**
     * Works from any screen, since it first returns to the tab bar. Tab child 1 is Music, whose
     * caption carries the settings button.
     */
    static void openOnlineMusic(ServiceScreens screens) throws InterruptedException {
        AppStart.backToTabs(screens.root);
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1));
        // The pauses give each page time to load, so the next tap finds its view.
        AppStart.idle(2000);
        AppStart.tap(screens.root.findViewById(R.id.caption_settings));
        AppStart.idle(2000);
        screens.tapText(screens.activity.getString(R.string.music_sources));
        screens.tapText(screens.activity.getString(R.string.online_music));
    }

    @Test
    public void aHiddenServiceComesBackAndASignedOutOneAsksToSignIn() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        // No Pandora sign-in has happened, so the tile opens the welcome page that carries the
        // hide button.
        screens.openTile(ServiceType.PANDORA);
        screens.tap(screens.root.findViewById(R.id.hide)); // Hide for now
        // The tile list updates asynchronously, so this waits and then asserts, which gives a
        // clear failure if the tile never leaves.
        AppStart.waitUntil(200, () -> !screens.hasTile(ServiceType.PANDORA));
        assertFalse(screens.hasTile(ServiceType.PANDORA));

        openOnlineMusic(screens);
        screens.tapText("Pandora");
        // For a hidden service the settings page offers to show it in the music menu. The same
        // hide view then switches it back.
        assertNotNull(AppStart.shown(screens.page(), screens.activity.getString(R.string.show_in_music_menu)));
        screens.tap(screens.root.findViewById(R.id.hide));
        AppStart.backToTabs(screens.root); // Back from Settings
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.waitUntil(200, () -> screens.hasTile(ServiceType.PANDORA));
        assertTrue(screens.hasTile(ServiceType.PANDORA));

        // Deezer must be signed in, or the settings page would have no sign-out to test.
        screens.signInOAuth(ServiceType.DEEZER, "deezer");
        openOnlineMusic(screens);
        screens.tapText("Deezer");
        screens.tap(screens.root.findViewById(R.id.sign_out));
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // Yes
        AppStart.idle(2000);
        AppStart.backToTabs(screens.root); // Back from Settings
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(2000);
        // Signed out, the Deezer tile lands on its welcome page again and not on its content.
        screens.openTile(ServiceType.DEEZER);
        assertNotNull(AppStart.shown(screens.page(), "I have a Deezer account"));
    }
}
