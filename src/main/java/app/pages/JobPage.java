/*
 * Walks pages from the top, matching each one until the count passes a limit. Matched pages are
 * removed, and all but the first are also pinned for cancelling. The first page is kept as the
 * job, and end cancels it later if it was matched.
 */
package app.pages;

import app.browse2.BrowseItem;
import app.pages.PageStack.PageKind;
import app.util.ChainRegistry;

public class JobPage extends CounterPage {
	private BrowseItem job;
	private boolean navigated;
	/**
	 * Page count of getKind() taken when the visitor is built, before anything is removed.
	 */
	private int limit = PageStack.countKind(getKind());

	@Override
	public void end() {
		super.end();
		if (navigated && job != null) {
			final BrowseItem pending = job;
			ChainRegistry.addChain("Job-OnNavigate", new ChainRegistry.ChainedRunnable() {
				@Override
				public void run() {
					pending.cancel();
				}
			});
		}
	}

	@Override
	public void handle(BrowseItem e) {
		super.handle(e);
		if (job == null) {
			job = e;
		}
		boolean pin = getCount() > 1;
		if (isOverLimit(e)) {
			if (isSticky()) {
				if (job == e) {
					navigated = true;
				}
				setPinned(pin);
			}
			stop();
		} else if (accepts(e)) {
			if (job == e) {
				navigated = true;
			}
			setPinned(pin);
		}
	}

	public PageKind getKind() {
		return PageStack.currentKind();
	}

	public BrowseItem getJob() {
		return job;
	}

	protected boolean isOverLimit(BrowseItem e) {
		// With limit 3 and reserve 1, pages 1 and 2 pass, and page 3 gives 3 > 2 and stops the
		// walk, so it is kept.
		return getCount() > (limit - getReserve());
	}

	protected int getReserve() {
		return 0;
	}

	protected boolean accepts(BrowseItem e) {
		return true;
	}

	protected boolean isSticky() {
		return false;
	}
}
