package com.velrofen.heos.control.ui.settings.wizard.welcome;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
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
import app.user.UserManager;

/** The account wizard, reached through Settings › Heos account while signed out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WelcomeWizardTest {

    /** The back button of the page shown by the given view class. */
    private static void back(View root, Class<?> type) {
        AppStart.viewOf(root, type).findViewById(R.id.caption_back).performClick();
        AppStart.idle(1500);
    }

    /** The latest notice's text, which the test then closes. */
    private static TextView notice(String text) {
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView found = AppStart.findText(notice, text);
        ShadowDialog.getLatestDialog().dismiss();
        return found;
    }

    /**
     * Job 110: the privacy reason and a malformed e-mail on the register page, then sign-in and password recovery,
     * which the account cloud (not reachable here) refuses.
     */
    @Test
    public void registerSignInAndRecoveryReachTheRefusingCloud() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        tap(root, "Heos account");
        tap(root, "new user");
        tap(root, "why create");
        assertNotNull(AppStart.findText(root, "User privacy explanation"));
        back(root, PrivacyInfoView.class);

        ((TextView) root.findViewById(R.id.username)).setText("not-an-email");
        root.findViewById(R.id.next).performClick();
        AppStart.idle(1500);
        assertNotNull(notice("Error controller operation failed (-1054)")); // USER_EMAIL_ERROR
        assertTrue(PageStack.currentPage() instanceof RegisterView.RegisterPage);
        back(root, RegisterView.class);

        tap(root, "sign in");
        ((TextView) root.findViewById(R.id.email)).setText("me@example.com");
        ((TextView) root.findViewById(R.id.password)).setText("secret99");
        root.findViewById(R.id.next).performClick();
        AppStart.idle(1500);
        // the cloud has no token for these credentials: the page stays and nobody is signed in
        assertTrue(PageStack.currentPage() instanceof SignInView.SignInPage);
        assertFalse(UserManager.isLoggedIn());

        tap(root, "forgot your password");
        ((TextView) root.findViewById(R.id.email)).setText("me@example.com");
        root.findViewById(R.id.send_reminder_button).performClick();
        AppStart.idle(1500);
        assertNotNull(notice("Error controller operation failed (-15)")); // NOT_CONNECTED
    }
}
