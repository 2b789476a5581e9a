package com.velrofen.heos.control.ui.settings.quarara;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.openSettings;
import static com.velrofen.heos.control.ui.settings.quarara.CheckMySystemTest.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import supportstub.SupportServer;

/** Settings › Help › Report an Issue, its form sent with the diagnostics the app attaches to the ticket. */
@RunWith(RobolectricTestRunner.class)
public class ReportAnIssueTest {

    @Test
    public void aSentFormAttachesTheLogsToItsTicketAndEndsOnTheSuccessPage() throws Exception {
        SupportServer support = SupportServer.start();
        View root = openSettings();
        tap(root, "Help");
        tap(root, "Report an Issue");
        WebView web = ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0).findViewById(R.id.web);

        // the person sends the form: the site opens the ticket and the page goes on to the submit address with it
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://support.example.com/report-an-issue/submit?ticket=4711");
        AppStart.waitUntil(500, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("https://support.example.com/report-an-issue/sent"));

        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://support.example.com/report-an-issue/sent?"));
        assertTrue(support.attachment("4711").contains("\"fileName\":"));
        assertTrue(support.attachment("4711").contains("\"data\":"));
        support.stop();
    }
}
