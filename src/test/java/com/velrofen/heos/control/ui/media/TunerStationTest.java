package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.PlayerManager;

/** The hi-fi's tuner on Now from its first start (a class of its own: the stand-in keeps the station for the JVM). */
@RunWith(RobolectricTestRunner.class)
public class TunerStationTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /**
     * Now shows the station the tuner is on (its first preset); forward scans to the band's next station on the
     * air, and in manual search mode a held forward steps the station one step of the band.
     */
    @Test
    public void forwardScansAndAManualSearchStepsTheStation() throws Exception {
        View root = HifiTunerTest.playTuner().root;
        assertNotNull(AppStart.shown(root, "FM 87.50"));

        AppStart.tap(root.findViewById(R.id.fast_forward));
        assertNotNull(AppStart.shown(root, "FM 94.90"));
        AppStart.tap(HifiTunerTest.tunerButtons(root).get(1)); // manual search
        AppStart.longPress(root.findViewById(R.id.fast_forward));
        assertNotNull(AppStart.shown(root, "FM 94.95"));
        assertEquals("FM 94.95", PlayerManager.getActivePlayer().getActiveEntry().getTitle());
    }
}
