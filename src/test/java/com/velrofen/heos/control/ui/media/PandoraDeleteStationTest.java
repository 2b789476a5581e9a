/*
 * Signs in to the app and then to Pandora with a form, long-presses a station, picks Edit on the
 * action sheet and taps delete on the edit page. It then confirms the alert and checks the station
 * list, which holds a second station that must survive.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.source.ServiceWrapper.ServiceType;

/** Pandora: a station deleted from its edit page (a long press's Edit) is gone from the user's stations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // the phone's size
public class PandoraDeleteStationTest {

    /**
     * Runs the whole path from sign-in to the reloaded station list, so it depends on the stub
     * account holding both stations named below.
     */
    @Test
    public void aDeletedStationIsGone() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.PANDORA, "listener@example.com", "Secret99");
        screens.longPressText("Chill Out Radio");
        screens.sheetAction(screens.activity.getString(R.string.edit));
        screens.tap(screens.root.findViewById(R.id.delete));
        // The cast works only because delete opens an AlertDialog, and that dialog is taken as the
        // newest one shown.
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // Yes
        AppStart.idle(2000);

        // The wait is for the surviving station, not for the deleted one to vanish. An unloaded
        // list would also lack "Chill Out Radio" and let the null check below pass too early.
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Today's Hits Radio") != null);
        assertNotNull(AppStart.shown(screens.page(), "Today's Hits Radio"));
        assertNull(AppStart.findText(screens.page(), "Chill Out Radio"));
    }
}
