/*
 * Adds a TuneIn station to the presets from its More page, then leaves TuneIn and reopens it from
 * the Music tab to check that the station is listed under the favorites root, so the preset
 * outlives the pages that added it.
 */
package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** TuneIn presets: a station added to My presets from its More page is kept under My favorites. */
@RunWith(RobolectricTestRunner.class)
public class TuneInPresetsTest {

    @Test
    public void aStationAddedToThePresetsIsListedUnderMyFavorites() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        screens.openTile(ServiceType.TUNEIN);
        screens.tapText(screens.activity.getString(R.string.local_radio_tunein_root));
        screens.tapText("KEXP 90.3");
        screens.sheetAction(screens.activity.getString(R.string.more));
        screens.tapText(screens.activity.getString(R.string.add_to_my_presets));

        // Child 1 of the tab bar is the same Music tab the ServiceScreens constructor taps; the
        // idle lets its root page show before the TuneIn tile is looked up again.
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(1)); // back to Music
        AppStart.idle(1000);
        screens.openTile(ServiceType.TUNEIN);
        screens.tapText(screens.activity.getString(R.string.my_favorites_tunein_root));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "KEXP 90.3") != null);
        assertNotNull(AppStart.shown(screens.page(), "KEXP 90.3"));
    }
}
