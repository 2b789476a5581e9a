package com.velrofen.heos.control.ui.settings.wizard.amazonpromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.velrofen.heos.control.ui.ProgressView;

import app.source.ServiceProvider;
import app.user.UserManager;

/** The Amazon promotion, which the account cloud offers the listed account when Amazon Music is among the services. */
@RunWith(RobolectricTestRunner.class)
public class AmazonPromotionTest {

    @After
    public void defaultServices() {
        System.clearProperty("nativestub.services");
    }

    /** After the sign-in the promotion shows; closed, the cloud no longer offers it. */
    @Test
    public void promotionShowsAfterSignInAndClosedIsCleared() throws Exception {
        System.setProperty("nativestub.services", "servicesWithAmazon");
        View root = AppStart.launch().getWindow().getDecorView();
        SignIn.submit(SignIn.account("email"), SignIn.account("password"));
        AppStart.waitUntil(200, () -> AppStart.viewOf(root, AmazonPromotionView.class) != null);
        assertNotNull(AppStart.viewOf(root, AmazonPromotionView.class));
        AppStart.waitUntil(200, () -> AppStart.viewOf(root, ProgressView.class) == null);
        assertNull(AppStart.viewOf(root, ProgressView.class)); // the sign-in's "In progress" is gone from over it

        AppStart.tap(root.findViewById(R.id.caption_button_close));
        AppStart.waitUntil(200, () -> AppStart.viewOf(root, AmazonPromotionView.class) == null);
        assertNull(AppStart.viewOf(root, AmazonPromotionView.class));
        assertEquals("", ServiceProvider.getAmazonService().getPromoStatus(UserManager.getUser()));
    }
}
