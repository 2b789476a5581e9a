/*
 * Handles navigation and analytics for the tips and what's new web pages. onPageStarted keeps the
 * TipsPageRegistry entry for the page's file name, and onPageFinished logs that entry's section
 * and screen, so a page outside the registry loads but is never logged. Links with the app's own
 * scheme open native screens, tips content links gain a theme parameter, and internal links reopen
 * through PageLauncher.
 */
package app.tips;

import android.webkit.WebView;

import com.velrofen.heos.control.ui.settings.quarara.HelpView;
import com.velrofen.heos.control.ui.settings.tips.voice.TipsAlexaFaqView;
import com.velrofen.heos.control.ui.settings.tips.voice.TipsVoiceControlMenuView;
import com.velrofen.heos.control.ui.web.WebPageClient;

import analytics.ScreenReport;

import app.browse2.ViewHandlerProvider;
import app.theme.ThemeSettings;
import app.analytics.Analytics;
import app.util.ContextRegistry;
import app.util.TextFormat;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class HelpWebViewClient extends WebPageClient {
    /**
     * The greedy first group backs off to the last slash that still leaves an "html" after it: for
     * "a/b/tips_speaker_boost_bass.html?x=1", group 2 is "tips_speaker_boost_bass.html" and group
     * 3 is "?x=1".
     */
    private static final Pattern urlPattern = Pattern.compile("(.*)/(.*?html)(.*)");

    /**
     * Returns the input unchanged when the pattern does not match, such as a url with no "html" in
     * it, and such a result then matches no registry key.
     */
    public static String extractPageName(String pageUrl) {
        String result = pageUrl;
        Matcher matcher = urlPattern.matcher(pageUrl);
        if (matcher.matches()) {
            result = matcher.group(2);
        }
        return result;
    }
    private TipsPageRegistry.PageEntry currentPage;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (currentPage != null) {
            Analytics.logScreen(ContextRegistry.getApplicationContext(), currentPage.section,
                    new ScreenReport(currentPage.screen));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading these app-scheme links, while an
        // unrecognised one falls through to the checks below.
        if (TextFormat.containsNonEmpty(url, "heos://")) {
            if (TextFormat.containsNonEmpty(url, "brand_selection_screen")) {
                HelpView.reportAnIssue();

                return true;
            } else if (TextFormat.containsNonEmpty(url, "denon_home_alexa_faqs")) {
                ViewHandlerProvider.pushView(new TipsAlexaFaqView.AlexaFaqMenu());
                return true;
            } else if (TextFormat.containsNonEmpty(url, "tips_voice_control")) {
                ViewHandlerProvider.pushView(new TipsVoiceControlMenuView.VoiceControlTipsMenu());
                return true;
            }
        }
        if (TextFormat.containsNonEmpty(url, "content.example/app/whats_new_and_tips")) {
            // The theme goes before any fragment and is joined with '&' if a query already exists,
            // so "x.html#top" in dark theme becomes "x.html?theme=dark#top".
            String theme = ThemeSettings.isDarkTheme() ? "dark" : "light";
            int hash = url.indexOf('#');
            String base = hash >= 0 ? url.substring(0, hash) : url;
            String fragment = hash >= 0 ? url.substring(hash) : "";
            url = String.format(Locale.US, "%s%ctheme=%s%s", base, base.indexOf('?') >= 0 ? '&' : '?',
                    theme, fragment);
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        currentPage = TipsPageRegistry.getPage(extractPageName(url));

        super.onPageStarted(view, url);
    }

    @Override
    public void handleInternalUrl(final String url) {
        // The url becomes PageLauncher's format template, so a url without '%' passes through
        // unchanged, and the two-argument constructor's zero delay opens it at once.
        new PageLauncher(getTitle(), url);
    }

    @Override
    public boolean isExternalUrl(final String url) {
        return !TextFormat.containsNonEmpty(url, "content.example/app/whats_new_and_tips");
    }
}
