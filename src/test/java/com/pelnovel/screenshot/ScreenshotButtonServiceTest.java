package com.pelnovel.screenshot;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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
}
