package com.oracle.quarara.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

import supportstub.SupportServer;

/**
 * Share my screen's failed image download: the config comes, then the connection drops before the panel's images do.
 * The SDK keeps its state in statics, so this start has a class (and JVM) of its own beside QuararaManagerTest.
 */
@RunWith(RobolectricTestRunner.class)
public class QuararaManagerImagesTest {

    @Test
    public void imagesLostAfterTheConfigShowNoPanelInsteadOfCrashing() throws Exception {
        SupportServer support = SupportServer.start();
        String launcherUrl = support.launcherUrl();
        // The first task is the config download; the support server's stand-in stops before the images' tasks run.
        AtomicBoolean configLoaded = new AtomicBoolean();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            if (configLoaded.getAndSet(true)) {
                support.stop();
            }
            task.run();
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // As the app calls it.
        QuararaManager.getInstance().start(activity, launcherUrl);
        shadowOf(Looper.getMainLooper()).idle();

        // Without its images no panel is added to the content.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
