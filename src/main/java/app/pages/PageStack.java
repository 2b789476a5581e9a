/*
 * Keeps a global list of pages, with the top at index 0, each tagged with a PageKind. Lookup and
 * removal run through applyTo, which hands each page of a kind to a FlaggedPage visitor. The
 * current kind is the top page's kind when that is Settings or a later constant; otherwise it
 * comes from the provider, or is Media if there is no provider.
 */
package app.pages;

import java.util.ArrayList;
import java.util.List;

import app.browse2.BrowseItem;
import app.util.AppLog;

public class PageStack {
	public enum PageKind {
		Rooms,
		Media,
		Now,
		Search,
		Home,
		Settings,
		NoWifi,
		NoDevice,
		FirstTime,
		Loading,
		LoadingNoMessage
	}

	public interface KindProvider {
		PageKind getKind();
	}

	private static KindProvider kindProvider;
	private static List<BrowseItem> pages = new ArrayList<BrowseItem>();

	public static void push(BrowseItem page) {
		pushTo(currentKind(), page);
	}

	public static void pushTo(PageKind kind, BrowseItem page) {
		AppLog.logInfo("Pages", String.format("Add page: %s Key %s", page.getClass().getName(), kind));
		page.setType(kind);
		page.onReset();
		// Inserting at index 0 makes the new page the top, which every walk visits first.
		pages.add(0, page);
	}

	public static void clearAll() {
		// With no limit, every page is matched and removed; all but the first are cancelled in the
		// walk, and the first through the job chain.
		applyTo(null, new JobPage() {
			@Override
			protected boolean isOverLimit(BrowseItem e) {
				return false;
			}
		});
	}

	public static boolean remove(FlaggedPage remover) {
		return applyTo(currentKind(), remover);
	}

	// Walks the stack from the top; a null kind visits every page.
	// Matched pages are removed, pinned ones are also cancelled.
	public static boolean applyTo(PageKind kind, FlaggedPage page) {
		boolean result = false;
		List<BrowseItem> killList = new ArrayList<BrowseItem>();
		List<BrowseItem> cancelList = new ArrayList<BrowseItem>();
		for (BrowseItem item : pages) {
			if (item.getType() == kind || kind == null) {
				page.accept(item);
				if (page.isMatched()) {
					killList.add(item);
					if (page.isPinned()) {
						cancelList.add(item);
					}
				}
				if (page.isStopped()) {
					result = true;
					break;
				}
			}
			// Runs after every item, even items of other kinds, so flags hold for one item only; a
			// stop breaks before it.
			page.reset();
		}
		// Removal waits until after the loop because removing from pages while iterating it would
		// throw ConcurrentModificationException.
		for (BrowseItem item : killList) {
			AppLog.logInfo("Pages", String.format("Remove page: %s Key %s", item.getClass().getName(), kind));
			item.onVisible();
			pages.remove(item);
		}
		for (BrowseItem item : cancelList) {
			AppLog.logInfo("Pages", String.format("Cancel page: %s Key %s", item.getClass().getName(), kind));
			item.cancel();
		}
		page.end();
		return result;
	}

	public static PageKind currentKind() {
		BrowseItem item = !pages.isEmpty() ? pages.get(0) : null;
		// Depends on enum order; reordering PageKind changes which kinds override the provider.
		if (item != null && item.getType().ordinal() >= PageKind.Settings.ordinal()) {
			return item.getType();
		}
		if (kindProvider != null) {
			return kindProvider.getKind();
		}
		return PageKind.Media;
	}

	public static BrowseItem currentPage() {
		return findPage(currentKind());
	}

	public static BrowseItem findPage(PageKind kind) {
		PageHolder holder = new PageHolder();
		// PageHolder stops on the topmost page of the kind, or leaves null if there is none.
		applyTo(kind, holder);
		return holder.getPage();
	}

	public static int countCurrent() {
		return countKind(currentKind());
	}

	static int countKind(PageKind k) {
		int count = 0;
		for (BrowseItem item : pages) {
			if (k == null || k == item.getType()) {
				++count;
			}
		}
		return count;
	}

	public static boolean isCurrentEmpty() {
		return countKind(currentKind()) == 0;
	}

	public static boolean isKindEmpty(PageKind k) {
		return countKind(k) == 0;
	}

	public static boolean isAtRoot() {
		return currentKind().ordinal() != PageKind.Settings.ordinal() && countCurrent() < 2;
	}

	public static void setRoot(final PageKind kind) {
		// Keeps only the oldest page of the kind: with 3 pages the top two match, and the third
		// exceeds 3 minus reserve 1 and stops the walk.
		applyTo(kind, new JobPage() {
			@Override
			public PageKind getKind() {
				return kind;
			}

			@Override
			protected int getReserve() {
				return 1;
			}
		});
	}

	public static void setKindProvider(KindProvider provider) {
		kindProvider = provider;
	}
}
