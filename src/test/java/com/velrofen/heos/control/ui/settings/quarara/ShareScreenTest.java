/*
 * Signs in, opens Settings › Help, accepts the screen-share offer and checks that the session
 * number SupportServer holds open shows on the support SDK's number panel. Closing the panel and
 * choosing End must close the session on the server and remove the number from the screen. The
 * server is started before the app launches and stopped at the end.
 */
package com.velrofen.heos.control.ui.settings.quarara;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.oracle.quarara.android.sdk.Bootstrap;
import com.oracle.quarara.android.sdk.view.NumberGenerationScreen;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import supportstub.SupportServer;

/** Settings › Help › share my screen, through the support SDK to its panel with the session number. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {

    @Test
    public void yesStartsASupportSessionWhoseNumberThePanelShowsAndEndClosesIt() throws Exception {
        SupportServer support = SupportServer.start();
        View root = AppStart.launch().getWindow().getDecorView();
        SignIn.signIn();
        AppStart.tap(root.findViewById(R.id.caption_settings));
        AppStart.idle(2000);
        tap(root, "Help");
        // the share row is offered to the signed-in US user, with the launcher address the settings server serves
        tap(root, RuntimeEnvironment.getApplication().getString(R.string.help_share_screen));
        tap(root, "Yes");
        // Waits until the server has an open session and that same number is on screen;
        // openSession gives null until a session opens.
        AppStart.waitUntil(500, () -> support.openSession() != null && AppStart.findText(root, support.openSession()) != null);
        String number = support.openSession();
        assertNotNull(AppStart.shown(AppStart.viewOf(root, NumberGenerationScreen.class), number));

        // The panel's close control is found by its SDK tag; closing it asks whether to end,
        // answered by End.
        AppStart.tap(root.findViewWithTag(Bootstrap.Tags.CLOSE));
        tap(root, "End");
        AppStart.waitUntil(500, () -> support.openSession() == null);
        assertNull(support.openSession());
        // The number read earlier must be gone from the whole window, not only from the panel.
        assertNull(AppStart.findText(root, number));
        support.stop();
    }
}
