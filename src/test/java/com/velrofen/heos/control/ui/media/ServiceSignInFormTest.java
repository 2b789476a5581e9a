package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.settings.pandora.SignInView;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/**
 * A signed-out service opened from its Music tile (Pandora): its welcome page leads to the shared user-name and
 * password form, which checks what is typed before it asks the device layer to add the service.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceSignInFormTest {

    @Test
    public void welcomeLeadsToTheSignInFormWhichRefusesANameThatIsNoEmail() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        screens.openTile(ServiceType.PANDORA);
        assertNotNull(AppStart.findText(screens.page(), "I have pandora account"));

        screens.tap(screens.root.findViewById(R.id.sign_in_layout));
        assertTrue(screens.page() instanceof SignInView);
        ((CustomEditText) screens.root.findViewById(R.id.email)).getEditText().setText("listener");
        ((CustomEditText) screens.root.findViewById(R.id.password)).getEditText().setText("secret");
        screens.tap(screens.root.findViewById(R.id.next));
        assertTrue(ServiceScreens.notice().contains("(-1054)")); // USER_EMAIL_ERROR: Pandora signs in by e-mail
        assertTrue(screens.page() instanceof SignInView);
    }
}
