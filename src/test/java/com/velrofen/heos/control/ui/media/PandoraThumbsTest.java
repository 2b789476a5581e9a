package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.control.ui.BaseThumbButton;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** Thumbs on Now for a service's track (job 25, Pandora): a thumbs-up is kept by the service and shown on return. */
@RunWith(RobolectricTestRunner.class)
public class PandoraThumbsTest {

    @Test
    public void aThumbsUpIsKeptForTheTrack() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.signInForm(ServiceType.PANDORA, "listener@example.com", "Secret99");
        screens.tapText("Today's Hits Radio");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        View now = ((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2);
        AppStart.tap(now);
        AppStart.waitUntil(200, () -> AppStart.findText(screens.root, "Blinding Lights") != null);
        AppStart.tap(screens.root.findViewById(R.id.thumb_up_button));
        AppStart.idle(6000); // the app holds its own copy of a Pandora rating for five seconds

        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(1000);
        AppStart.tap(now);
        AppStart.idle(2000);
        assertEquals(BaseThumbButton.ThumbState.HIGHLIGHT, ((BaseThumbButton) screens.root.findViewById(R.id.thumb_up_button)).getState());
    }
}
