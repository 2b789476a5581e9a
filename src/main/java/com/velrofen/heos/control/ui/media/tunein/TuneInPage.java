/*
 * Shows a browse page of TuneIn content. When search is offered outside demo mode, it puts a
 * search entry into an empty item list. Tapping that entry pushes a search results container
 * holding a nested page, whose feed sends search requests using the search term stored as an
 * extra. A static condition registry, keyed by enum ordinal, is shared by every instance and
 * filled by the delete flow. In presets-only mode, tapping a station cell gives it a
 * confirm-then-delete action that removes the station from favorites through the TuneIn service
 * and drops it from the list when that call completes.
 */
package com.velrofen.heos.control.ui.media.tunein;

import android.util.SparseArray;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.ui.item.ContainerCell;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.TuneInStationCell;
import app.tabs.ListContainer;
import app.tabs.SearchPage;
import app.nowplay.NowPlayViewModel;
import app.source.ServiceProvider;
import app.source.TuneInMusicSource;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import app.util.DeviceController;
import app.util.AppPreferences;
import app.util.ResourceHelper;

import java.util.List;
import java.util.Locale;

public abstract class TuneInPage extends MediaBrowseContent implements TuneInBrowseView.TuneInBrowseOptions {

	public enum PageCondition {
		ON_ROOT, ON_PRESETS
	}

	// Registered page conditions, keyed by their ordinal
	private static SparseArray<PageCondition> pageConditions = new SparseArray<PageCondition>();

	/**
	 * Holds the last count passed to onCountUpdated.
	 */
	private int count;

	/**
	 * Set through setPresetsOnly; it gates searchability, selection and the delete action on
	 * station cells.
	 */
	private boolean presetsOnly;
	private IconItem searchItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.search), R.drawable.search_magnifying_glass)
			.setAction(new Runnable() {

				@Override
				public void run() {
					if (DeviceController.isDemoMode()) {
						return;
					}

					//Search
					ListContainer searchResultsPage = new SearchPage(ResourceHelper.getString(R.string.search)) {

						@Override
						public String getSearchLabel() {
							return ResourceHelper.getString(R.string.search_tunein_Radio);
						}
					};
					TuneInBrowseView searchFeed = new TuneInBrowseView() {

						@Override
						protected String getNoInfoMessage() {
							// The term is read from the request extra on every call and formatted
							// into the no-result message.
							String key = (String) getExtra(R.id.request_attachment_search_term);
							return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.error_no_search_result), key);
						}

						@Override
						protected int sendRequest(int start, int itemsPerPage) {
							// Without a TuneIn service, no request is sent and the numeric value
							// of INVALID_NULL_ARG is returned as the result.
							TuneInMusicSource service = ServiceProvider.getTuneInService();
							if (service != null) {
								String key = (String) getExtra(R.id.request_attachment_search_term);
								return service.searchPage(start, itemsPerPage, this, key, Media.MediaType.MEDIA_MIXED);
							}
							else {
								return Status.Result.INVALID_NULL_ARG.getValue();
							}
						}
					};
					// The nested page passes false for searchAvailable, so its constructor adds no
					// search entry of its own; it also hides the header and turns search off.
					TuneInPage page = new TuneInPage(searchFeed, false) {

						@Override
						protected boolean showsHeader() {
							return false;
						}

						@Override
						public boolean isSearchable() {
							return false;
						}
					};
					searchResultsPage.addPage(page);
					ViewHandlerProvider.pushView(searchResultsPage);
				}
			});
	private boolean searchable;

	public TuneInPage(TuneInBrowseView content, boolean searchAvailable) {
		super(content);
		searchable = searchAvailable;
		// The entry is added only to an empty list, so it always lands at index 0 and is never
		// added twice.
		if (searchAvailable && !DeviceController.isDemoMode()) {
			if (getItems().isEmpty()) {
				TuneInMusicSource.applyRootCategory(searchItem);
				getItems().add(searchItem);
			}
		}
	}

	public static void addCondition(PageCondition pageCondition) {
		// Adding a condition that is already registered does nothing.
		if (pageConditions.get(pageCondition.ordinal()) == null) {
			pageConditions.put(pageCondition.ordinal(), pageCondition);
		}
	}

	public static void removeCondition(PageCondition pageCondition) {
		pageConditions.remove(pageCondition.ordinal());
	}

	public static void clearConditions() {
		pageConditions.clear();
	}

	/**
	 * Every registered condition is logged before the lookup.
	 */
	public static boolean hasCondition(PageCondition pageCondition) {
		AppLog.logInfo("Data", "BrowseTuneInPage: conditions");
		for (int i = 0; i < pageConditions.size(); i++) {
			AppLog.logInfo("Data", pageConditions.keyAt(i) + " : " + pageConditions.valueAt(i).name());
		}
		return pageConditions.get(pageCondition.ordinal()) != null;
	}

	private boolean firstItemIsNotPlaceholder() {
		List<ListItem> items = getItems();
		// Returns true for a null or empty list, or when item 0 is not a ContainerCell.
		return (items == null || items.size() <= 0 || !(items.get(0) instanceof ContainerCell));
	}

	@Override
	public void onItemSelected(ListItem listItem) {
		// Only station cells in presets-only mode get a delete action; every other case is a
		// no-op.
		if (isPresetsOnly()) {
			if (listItem instanceof TuneInStationCell) {
				listItem.setDeleteAction(new DeleteStationTask((TuneInStationCell) listItem));
			}
		}
	}

	@Override
	public String getBrowseTitle() {
		return ResourceHelper.getString(R.string.edit_my_favorites_tunein_root);
	}

	@Override
	public boolean isCustomBrowse() {
		return searchable;
	}

	@Override
	public BaseDataView getView() {
		// The layout inflated from getContentLayoutId must be a BrowseTuneInView, or the cast
		// throws ClassCastException.
		BrowseContentView view = (BrowseTuneInView) createInflater().inflate(getContentLayoutId(), null);
		view.initViews(getContentLayoutId());
		return view;
	}

	@Override
	public boolean isSearchable() {
		// Searchability follows presets-only mode, not the searchable flag given to the
		// constructor.
		return isPresetsOnly();
	}

	@Override
	public boolean supportsSelection() {
		return isPresetsOnly() && firstItemIsNotPlaceholder();

	}

	@Override
	public String getTitle() {
		if (isCustomBrowse()) {
			return ResourceHelper.getString(R.string.tunein);
		}
		return super.getTitle();
	}

	@Override
	public void onCountUpdated(int updatedCount) {
		super.onCountUpdated(updatedCount);
		this.count = updatedCount;
		// Only pages built with search available re-sort their items after each count update.
		if (isCustomBrowse()) {
			TuneInMusicSource.sortItems(getItems());
		}
	}

	public boolean isPresetsOnly() {
		return presetsOnly;
	}

	public void clearItemsKeepFirst(boolean clearData) {
		ListItem firstItem;
		// With clearData true the first item, such as the search entry, survives the clear. With
		// false the list is emptied completely. In both cases a fresh request is then created.
		if (clearData && !getItems().isEmpty()) {
			firstItem = getItems().get(0);
		}
		else {
			firstItem = null;
		}
		clear();
		if (firstItem != null) {
			getItems().add(firstItem);
		}
		getDataSource().createRequest(true);
	}

	public void setPresetsOnly(boolean muteFlag) {
		// When that preference is on, the same flag is also pushed to the now-playing model as its
		// muted flag.
		if (AppPreferences.getHeos30Enabled()) {
			NowPlayViewModel.getInstance().setMutedFlag(muteFlag);
		}
		presetsOnly = muteFlag;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.tunein_view_browse;
	}

	@Override
	protected boolean hasParent() {
		return false;
	}

	protected boolean allowsRefresh() {
		return true;
	}

	private class DeleteStationTask implements Runnable {

		private TuneInStationCell item;

		public DeleteStationTask(TuneInStationCell item) {
			this.item = item;
		}

		@Override
		public void run() {
			// The yes button does the removal, while the no button has a null listener and only
			// closes the notice.
			Notice notice = new Notice(String.format(ResourceHelper.getString(R.string.confirm_delete_pandora_station), item.getTitle()));
			notice.addAction(new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener() {

				@Override
				public void onSelected() {
					TuneInMusicSource service = ServiceProvider.getTuneInService();
					if (service != null) {
						// The list is changed only in the completion callback. Removing the last
						// station registers ON_ROOT and tries to leave the page.
						service.removeFromFavorites(item.getSourceMedia(), null, new Runnable() {

							@Override
							public void run() {
								getItems().remove(item);
								notifySelectionChanged();
								if (getItems().isEmpty()) {
									addCondition(PageCondition.ON_ROOT);
									ViewHandlerProvider.tryExit();
								}
							}
						}, false);
					}
					else {
						// Without a service, nothing is removed and the failure is only logged.
						AppLog.logInfo("TuneIn", "Favorites: Remove: Service object not found");
					}
				}
			}, AlertButton.ButtonType.POSITIVE));

			notice.addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE));

			ErrorController.showError(notice);
		}
	}

}
