/*
 * Page visitor with a pinned flag that reset clears along with the base flags.
 */
package app.pages;

import app.browse2.BrowseItem;

public abstract class FlaggedPage extends BasePage<BrowseItem> {
	private boolean pinned;

	@Override
	public void reset() {
		pinned = false;
		super.reset();
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
		// Even setPinned(false) marks the item matched, so it will be removed.
		match();
	}
}
