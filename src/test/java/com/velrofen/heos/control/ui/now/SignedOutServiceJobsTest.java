package com.velrofen.heos.control.ui.now;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.control.ui.media.RootView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import amazon.AmazonPromoController;
import app.setup.WizardManager;

/**
 * Jobs that need a user signed in to a music service or to the account, which the stand-in's cloud never grants:
 * each is tested to the point it reaches signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedOutServiceJobsTest {

    /**
     * Jobs 25 and 26: Now offers thumbs and the service favourite only for a track of a music service, which a
     * signed-out user cannot start (each service's tile asks to sign in); a track of the queue gets neither.
     */
    @Test
    public void nowOffersNoRatingOrServiceFavouriteForAQueuedTrack() throws Exception {
        View root = NowViewTest.openNowWithTwoSongs();
        assertNotNull(AppStart.findText(root, "First"));
        assertNotNull(root.findViewById(R.id.fast_forward)); // the button row is built
        assertNull(root.findViewById(R.id.thumb_up_button));
        assertNull(root.findViewById(R.id.thumb_down_button));
        assertNull(root.findViewById(R.id.fav_button));
    }

    /** Job 57: the Amazon promotion is looked up for a signed-in user only; signed out the start shows Music. */
    @Test
    public void amazonPromotionWaitsForASignedInUser() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        assertFalse(WizardManager.hasWizard(AmazonPromoController.class));
        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof RootView);
    }
}
