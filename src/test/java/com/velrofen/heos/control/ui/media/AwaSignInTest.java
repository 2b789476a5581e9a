package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertTrue;

import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.source.ServiceWrapper.ServiceType;

/** AWA, signed out: its welcome page signs in with an activation code, which it asks the speakers' cloud for. */
@RunWith(RobolectricTestRunner.class)
public class AwaSignInTest {

    @Test
    public void signInAsksTheCloudForAnActivationCodeAndShowsItsRefusal() throws Exception {
        ServiceScreens screens = new ServiceScreens();
        screens.openTile(ServiceType.AWA);
        screens.tap(screens.root.findViewById(R.id.sign_in_layout));
        assertTrue(ServiceScreens.notice().contains("(-15)")); // NOT_CONNECTED: the cloud cannot be reached
    }
}
