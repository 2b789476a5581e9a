/*
 * Walks TuneIn's local-radio category to one station, opens More from its action sheet, and checks
 * that the info page shows that station before its you-may-also-like link leads to a related
 * station.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** More info on a service's station (TuneIn): the sheet's More shows the station and leads to stations like it. */
@RunWith(RobolectricTestRunner.class)
public class TuneInMoreInfoTest {

    @Test
    public void moreShowsTheStationAndLeadsToStationsLikeIt() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        screens.openTile(ServiceType.TUNEIN);
        screens.tapText(screens.activity.getString(R.string.local_radio_tunein_root));
        screens.tapText("KEXP 90.3");
        // The sheet opens in its own window, so the action is tapped there through AppStart and
        // not on the page stack.
        screens.sheetAction(screens.activity.getString(R.string.more));
        String like = screens.activity.getString(R.string.you_may_also_like);
        // The wait polls for the link's text, since the info page fills in after the action; only
        // then is the station's name checked on the same page.
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), like) != null);
        assertNotNull(AppStart.shown(screens.page(), "KEXP 90.3"));

        screens.tapText(like);
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "KINK 101.9") != null);
        assertNotNull(AppStart.shown(screens.page(), "KINK 101.9"));
    }
}
