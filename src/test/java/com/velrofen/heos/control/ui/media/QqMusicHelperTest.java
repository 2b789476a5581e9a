/*
 * Makes the native stub report the QQ Music service, then drives the helper page its tile opens.
 * The page is checked before and after a launcher activity for the QQ Music package is registered,
 * and again after its opt-out box is ticked. The Before and After methods set and clear the stub's
 * services property around each test. The test reads each outgoing intent from the activity's
 * shadow in turn.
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

import com.velrofen.heos.control.ui.media.qqmusic.HelperQQMusicView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import app.source.ServiceWrapper.ServiceType;

/**
 * QQ Music, reported by the cloud (devices.properties' servicesJalsaLinQq): its tile opens the helper, which
 * opens the QQ Music download page while the phone lacks the app and the app once it has it; after "don't show again"
 * the tile opens the app at once.
 */
@RunWith(RobolectricTestRunner.class)
public class QqMusicHelperTest {

    /**
     * Runs before each test, ahead of the app start in the ServiceScreens constructor, so the stub
     * sees the property from the first query.
     */
    @Before
    public void services() {
        System.setProperty("nativestub.services", "servicesJalsaLinQq");
    }

    /**
     * Runs even when the test fails, so later tests in the same JVM get the stub's default
     * services.
     */
    @After
    public void restoreServices() {
        System.clearProperty("nativestub.services");
    }

    @Test
    public void theHelperGetsOrOpensTheQqMusicApp() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        // The shadow queues every intent the activity starts. Each getNextStartedActivity call
        // takes the oldest one, so each check below reads the intent from its own tap.
        ShadowActivity started = shadowOf(screens.activity);
        assertTrue(screens.hasTile(ServiceType.QQMUSIC));
        screens.openTile(ServiceType.QQMUSIC);
        assertTrue(screens.page() instanceof HelperQQMusicView);
        screens.tapText(screens.activity.getString(R.string.qqmusic_get_qq_app));
        // With no QQ Music app registered, the helper offers the get-app choice, which views the
        // download page.
        assertEquals("https://y.qq.com/download/download.html", started.getNextStartedActivity().getDataString());
        AppStart.back(screens.root);

        // Registering an activity with a MAIN and LAUNCHER filter lets the package manager resolve
        // a launch entry for the package, so the app now counts as installed.
        ComponentName qq = new ComponentName("com.tencent.qqmusic", "com.tencent.qqmusic.Main"); // the user installs it
        ShadowPackageManager apps = shadowOf(screens.activity.getPackageManager());
        apps.addActivityIfNotPresent(qq);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        apps.addIntentFilterForActivity(qq, launcher);
        screens.openTile(ServiceType.QQMUSIC);
        // The same tile now offers the launch choice instead of the get-app one.
        assertNotNull(AppStart.shown(screens.page(), screens.activity.getString(R.string.qqmusic_launch_qq_app)));
        screens.tap(screens.page().findViewById(R.id.opt_out)); // don't show again
        screens.tapText(screens.activity.getString(R.string.qqmusic_launch_qq_app));
        // The launch choice starts exactly the registered component.
        assertEquals(qq, started.getNextStartedActivity().getComponent());

        // Once the opt-out is set, the tile skips the helper. It starts the app directly, and the
        // page shown is not the helper.
        screens.openTile(ServiceType.QQMUSIC);
        assertEquals(qq, started.getNextStartedActivity().getComponent());
        assertFalse(screens.page() instanceof HelperQQMusicView);
    }
}
