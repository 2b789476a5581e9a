package com.oracle.quarara.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import supportstub.SupportServer;

/**
 * Share my screen's failed config download: when the launcher URL cannot be reached (no network), the SDK
 * goes on without a config, so no panel is shown (ShareScreenTest has the session with the server's stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class QuararaManagerTest {

    @Test
    public void startWithoutNetworkHandlesTheFailedConfigDownload() throws Exception {
        // The support server's stand-in is stopped: its launcher address refuses the connection.
        SupportServer support = SupportServer.start();
        support.stop();
        String launcherUrl = support.launcherUrl();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // As the app calls it.
        QuararaManager.getInstance().start(activity, launcherUrl);
        QuararaManager.getInstance().setLogLevel(Log.DEBUG);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("Screenshare").stream()
                .anyMatch(l -> l.msg.startsWith("ERROR: seems no internet connection")));
        // The modules were told the bootstrap exists (the mouse module adds its overlay) ...
        assertNotNull(activity.getWindow().getDecorView().findViewById(AbstractModule.TRANSPARENT_VIEW));
        // ... but without a config no panel is added to the content.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(launcherUrl, QuararaManager.getInstance().getLauncherUrl());

        // The network comes back and the launcher answers (the stand-in again, at its new address): the config is
        // fetched again and the panel shows.
        SupportServer back = SupportServer.start();
        Util.launcherURL = back.launcherUrl();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        back.stop();
    }
}
