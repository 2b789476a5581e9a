package com.velrofen.heos.phone;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Properties;

import com.velrofen.heos.control.ui.settings.SettingsMainScreenTest;
import com.velrofen.heos.control.ui.settings.wizard.welcome.SignInView;

import app.browse2.ViewHandlerProvider;
import app.pages.PageStack;
import app.user.UserManager;

/**
 * Signs in from a launched app the way a user does: Music tab › Settings › Heos account › sign in, with the account
 * of the account stand-in's settings file (stubs/shadows/nativestub/accounts.properties); ends on the Music tab.
 */
public final class SignIn {

    private SignIn() {
    }

    /** A value of the account stand-in's settings file: email, password or country. */
    public static String account(String key) throws Exception {
        Properties p = new Properties();
        try (InputStream in = SignIn.class.getResourceAsStream("/nativestub/accounts.properties")) {
            p.load(in);
        }
        return p.getProperty(key);
    }

    public static void signIn() throws Exception {
        View root = submit(account("email"), account("password"));
        // the user is set first, then the sign-in completes and the page goes on (which a tap elsewhere would cut short)
        AppStart.waitUntil(500, () -> UserManager.isLoggedIn() && !(PageStack.currentPage() instanceof SignInView.SignInPage));
        AppStart.backToTabs(root);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(2000);
    }

    /** Taps the Music tab and its gear, then Settings' Heos account row; the window's root. */
    public static View account() {
        View root = SettingsMainScreenTest.settings(((Activity) ViewHandlerProvider.getHandler()).getWindow().getDecorView());
        tap(root, "Heos account");
        return root;
    }

    /** Opens the sign-in page from Settings' Heos account, types the e-mail and password and taps next; the window's root. */
    public static View submit(String email, String password) {
        View root = account();
        tap(root, "Sign in");
        ((TextView) root.findViewById(R.id.email)).setText(email);
        ((TextView) root.findViewById(R.id.password)).setText(password);
        AppStart.tap(root.findViewById(R.id.next));
        return root;
    }
}
