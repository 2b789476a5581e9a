package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.control.ui.ProgressView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.settings.pandora.PasswordRecoveryView;
import com.velrofen.heos.control.ui.settings.pandora.SignInView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.source.ServiceWrapper.ServiceType;

/**
 * A signed-out service opened from its Music tile (Pandora): its welcome page leads to the shared
 * user-name and password form; the cloud refuses a wrong password, and with the right one the service opens on its
 * stations.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceSignInFormTest {

    @Test
    public void theFormRefusesAWrongPasswordAndSignsInWithTheRightOne() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.openTile(ServiceType.PANDORA);
        assertNotNull(AppStart.shown(screens.page(), "I have a Pandora account"));
        screens.tap(screens.root.findViewById(R.id.sign_in_layout));
        assertTrue(screens.page() instanceof SignInView);

        ((CustomEditText) screens.root.findViewById(R.id.email)).getEditText().setText("listener@example.com");
        ((CustomEditText) screens.root.findViewById(R.id.password)).getEditText().setText("wrong");
        screens.tap(screens.root.findViewById(R.id.next));
        AppStart.waitUntil(200, () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("The password is wrong for this account. (-1231)", ServiceScreens.notice()); // CONTENT_USER_AUTHENTICATION_ERROR
        assertTrue(screens.page() instanceof SignInView);
        screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // OK

        ((CustomEditText) screens.root.findViewById(R.id.password)).getEditText().setText("Secret99");
        screens.tap(screens.root.findViewById(R.id.next));
        AppStart.waitUntil(200, () -> AppStart.findText(screens.page(), "Chill Out Radio") != null);
        assertNotNull(AppStart.shown(screens.page(), "Chill Out Radio"));
    }

    /**
     * The sign-in form's "Forgot your password?": the service refuses to send the reminder to an e-mail it does
     * not know; for the account's e-mail it sends it and the form shows again.
     */
    @Test
    public void passwordRecoveryRemindsTheAccountsEmailOnly() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        SignIn.signIn();
        screens.openTile(ServiceType.PANDORA);
        screens.tap(screens.root.findViewById(R.id.sign_in_layout));
        screens.tap(screens.root.findViewById(R.id.forgot_your_password));
        assertTrue(screens.page() instanceof PasswordRecoveryView);
        EditText email = ((CustomEditText) screens.root.findViewById(R.id.email)).getEditText();
        email.setText("someone@example.com");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Account Not Found (-1236)", ServiceScreens.notice()); // CONTENT_USER_NOT_FOUND
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screens.page() instanceof PasswordRecoveryView);
        assertNull(AppStart.viewOf(screens.root, ProgressView.class)); // the request's "In progress" closed with its error

        email.setText("listener@example.com");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppStart.waitUntil(200, () -> screens.page() instanceof SignInView);
        assertTrue(screens.page() instanceof SignInView);
    }
}
