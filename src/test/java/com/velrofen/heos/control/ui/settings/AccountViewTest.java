package com.velrofen.heos.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.control.ui.settings.wizard.welcome.SignInView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.pages.PageStack;
import app.user.UserManager;

/** The account: signing in through the account wizard, and the account page (Settings › Heos account). */
@RunWith(RobolectricTestRunner.class)
public class AccountViewTest {

    /**
     * Backed out of while signed out, the account wizard opens nothing it was started for; a sign-in with the
     * listed account goes on to the account page it was started for.
     */
    @Test
    public void signInWithTheListedAccount() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        tap(root, "Heos account");
        AppStart.back(root);
        assertFalse(PageStack.currentPage() instanceof AccountView.AccountMenu); // Settings, with its Heos account row
        assertNotNull(AppStart.shown(root, "Heos account"));

        SignIn.submit(SignIn.account("email"), SignIn.account("password"));
        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof AccountView.AccountMenu);
        assertTrue(UserManager.isLoggedIn());
        assertEquals(SignIn.account("email"), UserManager.getUser().getMetadata(com.velrelor.aios.aci.User.UserAttrs.USER_EMAIL));
        assertEquals(SignIn.account("email"), ((TextView) root.findViewById(R.id.username)).getText().toString());
    }

    /** A wrong password is refused in words; the progress closes with it, so the right one typed next signs in. */
    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        AppStart.launch();
        View root = SignIn.submit(SignIn.account("email"), "not-" + SignIn.account("password"));
        AppStart.waitUntil(500, () -> ShadowDialog.getLatestDialog() != null);
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppStart.shown(notice, "The password is wrong for this account. (-1053)")); // USER_WRONG_PASSWORD
        assertTrue(PageStack.currentPage() instanceof SignInView.SignInPage);
        assertFalse(UserManager.isLoggedIn());

        confirm(); // OK
        ((TextView) root.findViewById(R.id.password)).setText(SignIn.account("password"));
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.waitUntil(500, UserManager::isLoggedIn);
        assertTrue(UserManager.isLoggedIn());
    }

    /** Taps the positive button of the notice the app shows. */
    public static void confirm() throws InterruptedException {
        AppStart.waitUntil(100, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(1000);
    }

    /** The account page shows the e-mail, changes the password (the new one signs in after) and signs out. */
    @Test
    public void accountPageChangesThePasswordAndSignsOut() throws Exception {
        AppStart.launch();
        SignIn.signIn();
        View root = SignIn.account();
        assertEquals(SignIn.account("email"), ((TextView) root.findViewById(R.id.username)).getText().toString());

        tap(root, "Change password");
        ((TextView) root.findViewById(R.id.old)).setText(SignIn.account("password"));
        ((TextView) root.findViewById(R.id.new_password)).setText("Newer123");
        ((TextView) root.findViewById(R.id.confirm)).setText("Newer123");
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.waitUntil(200, () -> AppStart.findText(root, "Password changed") != null);
        AppStart.tap(root.findViewById(R.id.done_button));
        AppStart.idle(1000);

        tap(root, "Sign out");
        confirm();
        AppStart.waitUntil(200, () -> !UserManager.isLoggedIn());
        assertFalse(UserManager.isLoggedIn());
        SignIn.submit(SignIn.account("email"), "Newer123");
        AppStart.waitUntil(200, UserManager::isLoggedIn);
        assertTrue(UserManager.isLoggedIn());
    }

    /** The location changed on the account page is the account's; the deleted account no longer signs in. */
    @Test
    public void accountPageChangesTheLocationAndDeletesTheAccount() throws Exception {
        AppStart.launch();
        SignIn.signIn();
        View root = SignIn.account();
        tap(root, "Change location");
        tap(root, "Germany");
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(1000);
        AppStart.tap(root.findViewById(R.id.accept)); // not read: a warning, then accept anyway
        confirm();
        AppStart.tap(root.findViewById(R.id.accept));
        confirm();
        AppStart.waitUntil(200, () -> AppStart.findText(root, "Location changed") != null);
        AppStart.tap(root.findViewById(R.id.done_button));
        AppStart.idle(1000);
        assertEquals("DE", UserManager.getUser().getMetadata(com.velrelor.aios.aci.User.UserAttrs.USER_COUNTRY));

        tap(root, "Delete account");
        TextView password = root.findViewById(R.id.password);
        password.setText(SignIn.account("password"));
        password.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        AppStart.idle(1000);
        confirm();
        AppStart.waitUntil(200, () -> !UserManager.isLoggedIn());
        SignIn.submit(SignIn.account("email"), SignIn.account("password"));
        AppStart.waitUntil(500, () -> AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Account Not Found (-1056)") != null);
        assertNotNull(AppStart.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Account Not Found (-1056)")); // USER_NOT_FOUND
        assertFalse(UserManager.isLoggedIn());
    }
}

