package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;
import nativestub.Catalog;

/**
 * A service that signs in through OAuth (Deezer): its welcome opens the cloud's sign-in page in the
 * browser; once the user has signed in there, the return link opens the service, signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOAuthSignInTest {

    @Test
    public void signingInOnTheServicesPageAndReturningOpensTheService() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.openTile(ServiceType.DEEZER);
        assertNotNull(AppStart.shown(screens.page(), "I have a Deezer account"));
        screens.tap(screens.root.findViewById(R.id.sign_in_layout));
        AppStart.waitUntil(200, () -> shadowOf(screens.activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(screens.activity).getNextStartedActivity();
        assertTrue(Intent.ACTION_VIEW.equals(browser.getAction()));

        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(screens.activity); // the browser comes up: the user signs in on the page
        AppStart.idle(1000);
        Catalog.userSignsIn(browser.getDataString());
        system.callActivityOnNewIntent(screens.activity, new Intent(Intent.ACTION_VIEW, Uri.parse("heosauth://oauth?service=deezer&result=success")));
        system.callActivityOnResume(screens.activity);
        String flow = screens.activity.getString(R.string.deezer_root_flow);
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), flow) != null);
        assertNotNull(AppStart.shown(screens.page(), flow));
    }
}
