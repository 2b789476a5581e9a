package com.velrofen.heos.control.ui.settings.tips;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Settings › Tips, offered by the tips flags the feedback server sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TipsMainStartViewTest {

    /** The flags an earlier run fetched stay when this run's fetch fails; a speaker tip opens its page. */
    @Test
    public void speakerTipOpensItsPage() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("Denon_Control_Preferences", Context.MODE_PRIVATE).edit()
                .putString("heos_tips_pages", "{\"feature1\":true,\"speakerBoostBass\":true}").commit();
        View root = openSettings();
        tap(root, "Tips for heos");
        tap(root, "Tips menu speaker");
        tap(root, "Tips speaker boosting bass");

        WebView page = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0).findViewById(R.id.web);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("/tips_speaker_boost_bass.html?theme=light"));
    }
}
