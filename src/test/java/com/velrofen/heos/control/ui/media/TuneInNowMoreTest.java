package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/**
 * More info on Now while a TuneIn station plays: it shows the station's format and leads to its streams,
 * its schedule, and the problems a listener may report, each of which opens what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class TuneInNowMoreTest {

    @Test
    public void nowsMoreLeadsToTheStationsStreamsScheduleAndProblems() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        screens.openTile(ServiceType.TUNEIN);
        screens.tapText(screens.activity.getString(R.string.local_radio_tunein_root));
        screens.tapText("KEXP 90.3");
        screens.sheetAction(screens.activity.getString(R.string.play_now));
        AppStart.tap(((ViewGroup) screens.root.findViewById(R.id.tab_control)).getChildAt(2)); // Now
        AppStart.waitUntil(200, () -> AppStart.findText(screens.root, "KEXP 90.3") != null);
        AppStart.tap(screens.root.findViewById(R.id.more));
        assertNotNull(AppStart.shown(screens.page(), screens.activity.getString(R.string.format, "MP3"))); // catalog.properties

        screens.tapText(screens.activity.getString(R.string.choose_stream));
        assertNotNull(AppStart.shown(screens.page(), "KEXP 64 kbps"));
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.view_schedule_menu));
        assertNotNull(AppStart.shown(screens.page(), "The Midday Show"));
        AppStart.back(screens.root);
        screens.tapText(screens.activity.getString(R.string.report_a_problem));
        screens.tapText("The station does not play");
        assertNotNull(AppStart.shown(screens.page(), "Thank you, your report was sent"));
    }
}
