package com.velrofen.heos.control.ui.settings.wizard.welcome;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.settings.SettingsMainScreenTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.pages.PageStack;

/**
 * The account wizard's register page with a well-formed e-mail and password (a class of its own: the refused request
 * leaves the app's progress up, as WelcomeWizardTest's last one does).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RegisterViewTest {

    /**
     * Job 110: Next looks the phone's country up for the location step (then EULA, then registration); the account
     * cloud, not reachable here, refuses the lookup and the register page stays.
     */
    @Test
    public void nextLooksUpTheCountryBeforeTheLocationStep() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        tap(root, "Heos account");
        tap(root, "new user");
        ((TextView) root.findViewById(R.id.username)).setText("me@example.com");
        ((TextView) root.findViewById(R.id.password)).setText("secret99");
        ((TextView) root.findViewById(R.id.confirm)).setText("secret99");
        root.findViewById(R.id.next).performClick();
        AppStart.idle(1500);

        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppStart.findText(notice, "Error controller operation failed (-15)")); // NOT_CONNECTED
        assertTrue(PageStack.currentPage() instanceof RegisterView.RegisterPage);
    }
}
