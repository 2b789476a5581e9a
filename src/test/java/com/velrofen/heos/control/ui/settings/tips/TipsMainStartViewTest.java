package com.velrofen.heos.control.ui.settings.tips;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/** Settings › Tips, offered by the tips flags the feedback server sent. */
@RunWith(RobolectricTestRunner.class)
public class TipsMainStartViewTest {

    /** The tips the settings server serves; a speaker tip opens its page in the app's language, and a link there to another tip opens in the app. */
    @Test
    public void speakerTipOpensItsPage() throws Exception {
        View root = openSettings();
        tap(root, "Tips");
        // the categories whose tips the server turns on, the app's, the sound bar's and the hi-fi mini's among them
        assertNotNull(AppStart.shown(root, "The App"));
        assertNotNull(AppStart.shown(root, "Sound Bar"));
        assertNotNull(AppStart.shown(root, "Hi-Fi Mini System"));
        tap(root, "Speaker");
        tap(root, "Boost the bass");

        WebView page = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0).findViewById(R.id.web);
        assertEquals("https://tips.content.example/app/whats_new_and_tips/en_us/tips_speaker_boost_bass.html?theme=light",
                Shadows.shadowOf(page).getLastLoadedUrl());

        // a tap on the page's link to another tip (what the page does is the test's call)
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://tips.content.example/app/whats_new_and_tips/en_us/tips_speaker_stereo_pair.html");
        AppStart.idle(2000);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        WebView next = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0).findViewById(R.id.web);
        assertEquals("https://tips.content.example/app/whats_new_and_tips/en_us/tips_speaker_stereo_pair.html?theme=light",
                Shadows.shadowOf(next).getLastLoadedUrl());
    }
}
