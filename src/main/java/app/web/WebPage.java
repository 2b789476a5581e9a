package app.web;

import com.velrofen.heos.control.ui.web.WebPageClient;

import app.browse2.BrowseItem;

import ui.web.WebViewModel;

/**
 * A web page to show in the app: its client gives the address and title, and createView makes
 * the page that is pushed to show it. A standalone page is shown on its own, not inside a
 * container page.
 */
public class WebPage {
    private final WebPageClient client;

    public WebPage(WebPageClient client) {
        this.client = client;
    }

    public boolean isStandalone() {
        return false;
    }

    public BrowseItem createView() {
        return new WebViewModel(client);
    }
}
