package com.velrofen.heos.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrofen.heos.control.ui.settings.wizard.welcome.SignInView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.pages.PageStack;
import app.user.UserManager;

/** The account: signing in through the account wizard, and the account page (Settings › Heos account). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AccountViewTest {

    @Test
    public void signInWithTheListedAccount() throws Exception {
        AppStart.launch();
        assertFalse(UserManager.isLoggedIn());
        SignIn.signIn();
        assertTrue(UserManager.isLoggedIn());
        assertEquals(SignIn.account("email"), UserManager.getUser().getMetadata(com.velrelor.aios.aci.User.UserAttrs.USER_EMAIL));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        AppStart.launch();
        SignIn.submit(SignIn.account("email"), "not-" + SignIn.account("password"));
        AppStart.waitUntil(500, () -> ShadowDialog.getLatestDialog() != null);
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppStart.findText(notice, "Error controller operation failed (-1053)")); // USER_WRONG_PASSWORD
        assertTrue(PageStack.currentPage() instanceof SignInView.SignInPage);
        assertFalse(UserManager.isLoggedIn());
    }
}
