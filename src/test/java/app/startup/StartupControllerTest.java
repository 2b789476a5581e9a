package app.startup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velrofen.heos.phone.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.pages.PageStack;

/** A link of the receiver app's scheme opens the tab it names, at the start and while the app runs. */
@RunWith(RobolectricTestRunner.class)
public class StartupControllerTest {

    private static Intent link(String view) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("heosavr://open")).putExtra("HEOSLaunchViewKey", view);
    }

    @Test
    public void aLinkOpensItsTabAtTheStartAndWhileTheAppRuns() throws Exception {
        Activity activity = AppStart.launch(link("rooms")); // the start's monitor goes on proceeding meanwhile
        assertEquals(PageStack.PageKind.Rooms, PageStack.currentKind());

        // another app comes to the front for a moment and hands a link over
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnNewIntent(activity, link("nowplaying"));
        instrumentation.callActivityOnResume(activity);
        AppStart.idle(5000);

        assertEquals(PageStack.PageKind.Now, PageStack.currentKind());
    }

    /** With no player to make the room (only a subwoofer), the start stops waiting for one and goes on to Music. */
    @Test
    public void aStartWithOnlyASubwooferGoesOnToMusic() throws Exception {
        System.setProperty("nativestub.devices", "sub");
        try {
            AppStart.launch();
            assertEquals(PageStack.PageKind.Media, PageStack.currentKind());
        } finally {
            System.clearProperty("nativestub.devices");
        }
    }
}
