package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** A signed-out service that signs in through OAuth (Deezer): its welcome asks the cloud for the sign-in address. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOAuthSignInTest {

    @Test
    public void signInAsksTheCloudForTheOAuthAddressAndShowsItsRefusal() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        screens.openTile(ServiceType.DEEZER);
        assertNotNull(AppStart.findText(screens.page(), "I have deezer account"));
        screens.tap(screens.root.findViewById(R.id.sign_in_layout));
        assertTrue(ServiceScreens.notice().contains("(-15)")); // NOT_CONNECTED: the cloud cannot be reached
    }
}
