/*
 * Opens TuneIn without signing in, checks that its browse page comes first, plays a station from
 * the local-radio category through the action sheet's Play now, and switches to the Now tab to
 * find the station named there.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.velrofen.heos.control.ui.media.tunein.BrowseTuneInView;
import com.velrofen.heos.control.ui.now.NowView;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** TuneIn is browsed without a sign-in: its tile opens the cloud's categories, a station plays on the room. */
@RunWith(RobolectricTestRunner.class)
public class TuneInRootTest {

    @Test
    public void aStationOfACategoryPlaysAndNowShowsIt() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        screens.openTile(ServiceType.TUNEIN);
        // No SignIn.signIn call precedes this, so reaching BrowseTuneInView shows that TuneIn
        // needs no account.
        assertTrue(screens.page() instanceof BrowseTuneInView);
        screens.tapText(screens.activity.getString(R.string.local_radio_tunein_root));
        screens.tapText("KEXP 90.3");
        screens.sheetAction(screens.activity.getString(R.string.play_now));

        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2)); // the Now tab
        // Both conditions are polled together because the Now page and the playing station's title
        // can show at different times.
        AppStart.waitUntil(200, () -> screens.page() instanceof NowView && AppStart.findText(screens.page(), "KEXP 90.3") != null);
        assertNotNull(AppStart.shown(screens.page(), "KEXP 90.3"));
    }
}
