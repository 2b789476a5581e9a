package com.velrofen.heos.control.ui.settings.wizard.welcome;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.settings.AccountViewTest;
import com.velrofen.heos.control.ui.settings.SettingsMainScreenTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.pages.PageStack;
import app.settings.account.AccountLocationScreen;
import app.user.UserManager;

/** The account wizard, reached through Settings › Heos account while signed out. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeWizardTest {

    /** The back button of the page shown by the given view class. */
    private static void back(View root, Class<?> type) {
        AppStart.tap(AppStart.viewOf(root, type).findViewById(R.id.caption_back));
        AppStart.idle(1500);
    }

    /** The latest notice's text, once shown, which the test then closes. */
    private static TextView notice(String text) throws InterruptedException {
        AppStart.waitUntil(200, () -> ShadowDialog.getLatestDialog() != null
                && AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView found = AppStart.findText(notice, text);
        ShadowDialog.getLatestDialog().dismiss();
        return found;
    }

    /**
     * The privacy reason and a malformed e-mail on the register page, then a registration: the location
     * page offers the country the cloud's lookup answers, the agreement is accepted, and the new account is signed in.
     */
    @Test
    public void registerCreatesAndSignsInTheAccount() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        tap(root, "Heos account");
        tap(root, "Create Account");
        tap(root, "Why create an account?");
        assertNotNull(AppStart.shown(root, "The app sends usage data to improve it. You can turn this off in the settings."));
        back(root, PrivacyInfoView.class);

        ((TextView) root.findViewById(R.id.username)).setText("not-an-email");
        ((TextView) root.findViewById(R.id.password)).setText("Fresh123");
        ((TextView) root.findViewById(R.id.confirm)).setText("Fresh123");
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(1500);
        assertNotNull(notice("This is not a valid email address. (-1054)")); // USER_EMAIL_ERROR
        assertTrue(PageStack.currentPage() instanceof RegisterView.RegisterPage);

        ((TextView) root.findViewById(R.id.username)).setText("new@example.com");
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.waitUntil(200, () -> PageStack.currentPage() instanceof AccountLocationScreen);
        assertEquals(SignIn.account("country"), ((AccountLocationScreen) PageStack.currentPage()).getSelectedOption().code);
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(1500);
        AppStart.tap(root.findViewById(R.id.accept)); // not read: a warning, then accept anyway
        AccountViewTest.confirm();
        AppStart.tap(root.findViewById(R.id.accept));
        AccountViewTest.confirm();
        assertNotNull(AppStart.shown(root, "Account Created"));
        assertEquals("new@example.com", UserManager.getUser().getMetadata(User.UserAttrs.USER_EMAIL));
        tap(root, "Done"); // the page's way out
    }

    /** Password recovery sends the reminder for the account's e-mail and refuses an unknown one. */
    @Test
    public void passwordRecoveryKnowsTheAccountsEmail() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        tap(root, "Heos account");
        tap(root, "Sign in");
        tap(root, "Forgot your password?");
        ((TextView) root.findViewById(R.id.email)).setText("nobody@example.com");
        AppStart.tap(root.findViewById(R.id.send_reminder_button));
        AppStart.idle(1500);
        assertNotNull(notice("Account Not Found (-1056)")); // USER_NOT_FOUND

        ((TextView) root.findViewById(R.id.email)).setText(SignIn.account("email"));
        AppStart.tap(root.findViewById(R.id.send_reminder_button));
        AppStart.idle(1500);
        assertNotNull(notice("An email with a link to reset your password has been sent."));
    }
}
