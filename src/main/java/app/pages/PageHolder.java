/*
 * Keeps the first page it visits and stops; it never matches, so nothing is removed.
 */
package app.pages;

import app.browse2.BrowseItem;

public class PageHolder extends FlaggedPage {
	private BrowseItem page;

	public BrowseItem getPage() {
		return page;
	}

	@Override
	public void handle(BrowseItem e) {
		page = e;
		stop();
	}
}
