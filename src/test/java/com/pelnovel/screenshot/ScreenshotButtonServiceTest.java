package com.pelnovel.screenshot;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotButtonServiceTest {

    /** The button shows while a client is bound and hides when it unbinds (the system hands a new, equal intent). */
    @Test
    public void buttonHidesWhenTheLastClientUnbinds() {
        Context app = RuntimeEnvironment.getApplication();
        ScreenshotButtonService service = Robolectric.buildService(ScreenshotButtonService.class).create().get();
        View button = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE)))
                .getViews().get(0);
        service.onBind(new Intent(app, ScreenshotButtonService.class));
        assertEquals(View.VISIBLE, button.getVisibility());
        service.onUnbind(new Intent(app, ScreenshotButtonService.class));
        assertEquals(View.GONE, button.getVisibility());
    }

    /** Destroyed right after a drag, while the button still snaps to the edge: the snap stops with the button gone. */
    @Test
    public void destroyedWhileTheButtonSnapsStopsTheSnap() {
        Context app = RuntimeEnvironment.getApplication();
        ServiceController<ScreenshotButtonService> controller = Robolectric.buildService(ScreenshotButtonService.class).create();
        View button = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE)))
                .getViews().get(0);
        controller.get().onBind(new Intent(app, ScreenshotButtonService.class));
        // dragged 150 px to the right and let go: it snaps back to the left edge over about 190 ms
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 160, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 160, 10, 0));
        controller.destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the snap's frames would move a button no longer on screen
    }
}
