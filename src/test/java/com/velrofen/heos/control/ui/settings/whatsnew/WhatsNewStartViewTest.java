package com.velrofen.heos.control.ui.settings.whatsnew;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Settings › What's New, with the pages the settings server serves at the start. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewStartViewTest {

    /** An item served for every country opens its page; the country-bound ones wait for a signed-in user's country. */
    @Test
    public void whatsNewListsTheServedItemsAndOpensOne() throws Exception {
        View root = openSettings();
        tap(root, RuntimeEnvironment.getApplication().getString(R.string.whatsnew));
        assertNull(AppStart.findText(root, RuntimeEnvironment.getApplication().getString(R.string.whats_new_amazonMusicMyMusicAndQueue)));
        tap(root, RuntimeEnvironment.getApplication().getString(R.string.whats_new_heos_devices_are_hub_for_health));
        WebView page = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0).findViewById(R.id.web);
        assertEquals("https://content.example/app/whats_new_and_tips/en_us/whats_new_health_hub_20_announcement.html?theme=light",
                Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
