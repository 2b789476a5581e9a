package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrofen.heos.control.ui.settings.dralerix.DraleRixSettingsView;
import com.velrofen.heos.control.ui.settings.wizard.googlecastaccept.DraleRixUserAgreementView;
import com.velrofen.heos.control.ui.settings.wizard.googlecastaccept.WebLinkView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cast.CastAcceptController;

/** Settings › Music sources of the Den soundbar with Google Cast. */
@RunWith(RobolectricTestRunner.class)
public class SourcesCastTest {

    @Before
    public void castSoundbar() {
        System.setProperty("nativestub.devices", "castbar");
        System.setProperty("nativestub.services", "servicesWithCast");
    }

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
        System.clearProperty("nativestub.services");
    }

    private static View page(View root) {
        return ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
    }

    /**
     * Google Cast is listed once a soundbar with Cast is found; signed in, its agreement comes first (declined,
     * it leaves for Music sources), and once accepted (Cast switched on at the soundbar) and its learn-more page left,
     * its settings open, with their legal pages.
     */
    @Test
    public void googleCastAgreementAcceptedOpensItsSettings() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        SignIn.signIn();
        AppStart.tap(root.findViewById(R.id.caption_settings));
        AppStart.idle(1000);
        tapRow(root, "Music sources");
        tapRow(root, "Google Cast");
        assertTrue(page(root) instanceof DraleRixUserAgreementView);
        AppStart.tap(root.findViewById(R.id.decline));
        AppStart.tap(AppStart.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Decline"));
        AppStart.idle(1000);
        assertTrue(page(root) instanceof SourcesView);
        tapRow(root, "Google Cast");

        AppStart.tap(root.findViewById(R.id.accept));
        AppStart.waitUntil(200, () -> CastAcceptController.hasEvent(CastAcceptController.Event.ACCEPTED));
        assertTrue(page(root) instanceof WebLinkView); // learn more, then back ends the agreement
        AppStart.tap(page(root).findViewById(R.id.caption_back));
        AppStart.idle(1000);
        tapRow(root, "Google Cast");
        assertTrue(page(root) instanceof DraleRixSettingsView);
        tapRow(root, "Legal Information");
        assertNotNull(AppStart.shown(root, "Open source licenses"));
    }
}
