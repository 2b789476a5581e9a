/*
 * Opens a tips page in a new standalone web view, either during construction or after a delay
 * handed to UiThread. A url template is filled with a localized language code and the current
 * theme. The title comes from TipsPageRegistry when it knows the page's file name, and openUrl
 * always pushes the view from a main-thread post.
 */
package app.tips;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.theme.ThemeSettings;
import app.util.ResourceHelper;
import app.util.UiThread;
import app.web.WebPage;

import java.util.Locale;

public class PageLauncher  {

    private final String title;
    private final String urlTemplate;

    public PageLauncher(String title, String url) {
        this(title, url, 0);
    }

    /**
     * Arguments are filled in the order language code, then theme, so the template
     * "%s/tips.html?theme=%s" with code "en" in dark theme gives "en/tips.html?theme=dark".
     */
    private String buildUrl(String template) {
        String languageCode = ResourceHelper.getString(R.string.url_whats_new_locale_code);
        String theme = ThemeSettings.isDarkTheme() ? "dark" : "light";
        return String.format(Locale.US, template, languageCode, theme);
    }

    private static void showView(WebPage viewModel) {
        ViewHandlerProvider.pushView(viewModel.createView());
    }

    public PageLauncher(String title, String urlTemplate, long delay) {
        this.title = title;
        this.urlTemplate = urlTemplate;
        // A zero or negative delay opens the page on the calling thread, although openUrl still
        // posts the view push to the main thread.
        if (delay <= 0) {
            openDefault();
        } else {
            UiThread.postOnMainDelayed(this::openDefault, delay);
        }
    }

    public void openUrl(String url) {
        // The registry title wins over the launcher's title whenever the page's file name is a
        // known key.
        TipsPageRegistry.PageEntry pageEntry = TipsPageRegistry.getPage(HelpWebViewClient.extractPageName(url));
        String pageTitle = (pageEntry != null) ? pageEntry.title : title;
        HelpWebViewClient client = new HelpWebViewClient() {
            @Override
            public String getKey() {
                return url;
            }

            @Override
            public String getTitle() {
                return pageTitle;
            }
        };
        WebPage viewModel = new WebPage(client) {
            @Override
            public boolean isStandalone() {
                return true;
            }
        };
        UiThread.postOnMain(() -> showView(viewModel));
    }

    public void openDefault() {
        String url = buildUrl(urlTemplate);
        openUrl(url);
    }
}
