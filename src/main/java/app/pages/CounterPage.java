/*
 * Counts each handled item; reset leaves the count alone, so it spans a whole walk.
 */
package app.pages;

import app.browse2.BrowseItem;

public class CounterPage extends FlaggedPage {
	private int count;

	public int getCount() {
		return count;
	}

	@Override
	public void handle(BrowseItem e) {
		++count;
	}
}
