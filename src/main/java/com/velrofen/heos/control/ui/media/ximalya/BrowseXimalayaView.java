/*
 * Turns a tapped row in a Ximalaya content list into the next page. A genre opens its tags, or its
 * albums when it has no tags. A tag opens the albums for that genre and tag, an album opens its
 * tracks, and a track opens an action sheet or a paid-track notice. Each new page wraps an
 * anonymous BaseMediaBrowser whose sendRequest asks the Ximalaya service for one (start, count)
 * range, and startBrowse is called before the page is pushed. A Sort caption button opens
 * XimalayaAlbumSortOptions, and a filter change found on the next bind clears the list and
 * restarts the browse.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import app.source.ServiceProvider;
import app.source.XimalayaMusicSource;

import app.browse2.BaseRequestPage;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.ContextRegistry;
import app.util.ResourceHelper;

import app.ui.item.AlbumItem;
import app.ui.item.GenreItem;
import app.ui.item.ListItem;
import app.ui.item.EntryItem;
import app.ui.item.ProgressTextItem;
import app.ui.item.TrackCell;

import actionsheet.ActionSheet;
import actionsheet.MenuAction;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.analytics.Analytics;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.UiActionReport;

import ximalaya.browse.BaseMediaBrowser;
import ximalaya.browse.TrackBrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.ContentRequestParams.Filter;
import com.velrelor.aios.aci.ContentRequestParams.SortField;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class BrowseXimalayaView extends BrowseContentView {

	/**
	 * Before pushing the options page, the source's current filter is copied into its default
	 * filter. The source is also registered as the page's listener, so the choice is written back
	 * to it. bind later compares the two filters to detect a new choice.
	 */
	protected View.OnClickListener sortListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			XimalayaAlbumSortOptions page = new XimalayaAlbumSortOptions(getSource().getCurrentFilter());
			page.prepare();
			page.setListener(getSource());
			getSource().setDefaultFilter(getSource().getCurrentFilter());
			ViewHandlerProvider.pushView(page);
		}
	};

	public BrowseXimalayaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item) {
		super.bind(item);
		// Only sources marked for album sorting get the button. The filters are compared by
		// reference: a mismatch means a different filter was picked after sortListener took its
		// snapshot, so the stale rows are dropped and browsing restarts with the new filter.
		if (getSource().isExpanded(R.id.browse_condition_sort_albums)) {
			addTextButton(ResourceHelper.getString(R.string.sort), sortListener, R.id.caption_edit, 0);
			if (getSource().getDefaultFilter() != getSource().getCurrentFilter()) {
				clearItems();
				getSource().getDataSource().startBrowse();
			}
		}
	}

	@Override
	public void onVarietyChanged() {
		super.onVarietyChanged();
		// The button appears once the data source is in album mode (title visible).
		// hasCaptionButton keeps repeated variety changes from adding it twice, and markExpanded
		// makes later bind calls add the sort button as well.
		if (((BaseMediaBrowser) getSource().getDataSource()).getTitleVisible() && !hasCaptionButton(R.id.caption_sort)) {
			getSource().markExpanded(R.id.browse_condition_sort_albums);
			addTextButton(ResourceHelper.getString(R.string.sort), sortListener, R.id.caption_sort, 0);
		}
	}

	@Override
	public XimalayaFilterBrowse getSource() {
		return (XimalayaFilterBrowse) super.getSource();
	}

	@Override
	public void onItemClick(final AdapterView<?> av, View view, int position, long id) {
		final ListItem li = (ListItem) av.getAdapter().getItem(position);
		onListScrollStateChanged();
		// A disabled play-all row shows the paid-track notice instead of playing.
		if (li instanceof ProgressTextItem) {
			if (((ProgressTextItem) li).isEnabled()) {
				playAllTracks();
			} else {
				ErrorController.showError(new Notice(ResourceHelper.getString(R.string.title_ximalaya), ResourceHelper
				        .getString(R.string.error_ximalaya_paid_track)));
			}
		} else if (li instanceof TrackCell) {
			final Track track = ((TrackCell) li).getSourceMedia();
			// MD_PLAYABLE decides the path. A playable track gets an action sheet with a More
			// entry, while any other track gets the paid-track notice, whose negative button opens
			// the same More page.
			if (track.getBoolMetadata(Media.MetadataKey.MD_PLAYABLE)) {
				ActionSheet menu = new ActionSheet(track.getTitle());
				menu.setMedia(track, -190000);
				menu.addAction(new MenuAction(ResourceHelper.getString(R.string.more)) {
					@Override
					public void run() {
						// The anonymous TrackBrowser overrides the title with the "More" string
						// and returns the tapped track as its media.
						TrackBrowser browser = new TrackBrowser(track, false) {
							@Override
							public String getTitle() {
								return ResourceHelper.getString(R.string.more);
							}

							@Override
							public Media getMedia() {
								return track;
							}
						};
						ViewHandlerProvider.pushView(browser);
						// Only the action-sheet path reports this analytics event; the notice's
						// More button does not.
						Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
						        new UiActionReport().setScreen(AnalyticsScreen.screenUIMusic).setCategory("Media Action Sheet")
						                .setAction("More"));
					}
				});
				ViewHandlerProvider.showDialog(menu);
			} else {
				Notice notice = new Notice(ResourceHelper.getString(R.string.title_ximalaya),
				        ResourceHelper.getString(R.string.error_ximalaya_paid_track));
				notice.addAction(new AlertButton(ResourceHelper.getString(R.string.more), new AlertButton.ButtonListener() {
					@Override
					public void onSelected() {
						TrackBrowser browser = new TrackBrowser(track, false) {
							@Override
							public String getTitle() {
								return ResourceHelper.getString(R.string.more);
							}

							@Override
							public Media getMedia() {
								return track;
							}
						};
						ViewHandlerProvider.pushView(browser);
					}
				}, AlertButton.ButtonType.NEGATIVE));
				// The OK button is registered with a null listener.
				notice.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.POSITIVE));
				ErrorController.showError(notice);
			}
		} else if (li instanceof GenreItem) {
			GenreItem item = (GenreItem) li;
			final Genre genre = item.getSourceMedia();
			// The channel id is captured by sendRequest and also stored on the page at the
			// putValue calls below, so a tag tapped on that page can read it back.
			final String channelId = genre.getMetadata(Media.MetadataKey.MD_ID);
			BaseRequestPage dataSource = new BaseMediaBrowser() {
				@Override
				protected int sendRequest(int start, int count) {
					XimalayaMusicSource service = ServiceProvider.getXimalayaService();
					Filter sortOrder = (Filter) getExtra(R.id.ximalaya_add_attachment_sort_order);
					if (null != service) {
						if (!getTitleVisible()) {
							return service.getTagsByGenre(channelId, start, count, this);
						} else {
							return service.getAlbumsByGenre(channelId, start, count, this, sortOrder);
						}

					} else {
						return Status.Result.INVALID_NULL_ARG.getValue();
					}
				}

				@Override
				protected String getNoInfoMessage() {
					return "";
				}
			};
			XimalayaFilterBrowse page = new XimalayaFilterBrowse(dataSource) {
				@Override
				public void onItemBound(ListItem item) {
					item.setArrowVisible(true);
					super.onItemBound(item);
				}

				@Override
				public String getTitle() {
					return genre.getTitle();
				}

				@Override
				public void onCountUpdated(int count) {
					super.onCountUpdated(count);
					// Fall back to the genre's albums when it has no tags
					if (0 == count && !((BaseMediaBrowser) getDataSource()).getTitleVisible()) {
						((BaseMediaBrowser) getDataSource()).setTitleVisible(true);
						// Example: a genre with no tags reports count 0 while the title is hidden.
						// The title is made visible, the counts are reset, and a forced request
						// now goes to getAlbumsByGenre. Because the title is then visible, an
						// empty album list does not trigger this branch again.
						getDataSource().resetCounts();
						getDataSource().requestPage(true);
					}
				}
			};
			page.putValue(R.id.ximalaya_add_attachment_channel_id, channelId);
			page.putValue(R.id.ximalaya_add_attachment_channel_name, genre.getTitle());
			dataSource.startBrowse();
			ViewHandlerProvider.pushView(page);
		} else if (li instanceof EntryItem) {
			EntryItem item = (EntryItem) li;
			final MediaEntry entry = item.getSourceMedia();

			final String tagId = entry.getMetadata(Media.MetadataKey.MD_ID);
			// Read from the current page, where the GenreItem branch stored them; the cast yields
			// null if they are absent.
			final String channelId = (String) getSource().getValue(R.id.ximalaya_add_attachment_channel_id);
			final String channelName = (String) getSource().getValue(R.id.ximalaya_add_attachment_channel_name);
			BaseRequestPage dataSource = new BaseMediaBrowser() {
				@Override
				protected int sendRequest(int start, int count) {
					Filter filter = (Filter) getExtra(R.id.ximalaya_add_attachment_sort_order);
					XimalayaMusicSource service = ServiceProvider.getXimalayaService();
					if (null != service) {
						return service.getAlbumsByGenreAndTag(channelId, tagId, start, count, this, filter);
					} else {
						return Status.Result.INVALID_NULL_ARG.getValue();
					}
				}
			};

			XimalayaFilterBrowse albumBrowse = new XimalayaFilterBrowse(dataSource) {
				@Override
				public void onItemBound(ListItem item) {
					item.setArrowVisible(true);
					super.onItemBound(item);
				}

				@Override
				public String getTitle() {
					// For example, channel "Music" and tag "Pop" give the title "Music - Pop".
					return String.format(Locale.getDefault(), "%s - %s", channelName, entry.getTitle());
				}
			};
			// Marked up front so the first bind of this album list already adds the Sort button;
			// the genre page only adds it after switching to albums.
			albumBrowse.markExpanded(R.id.browse_condition_sort_albums);

			dataSource.startBrowse();
			ViewHandlerProvider.pushView(albumBrowse);
		} else if (li instanceof AlbumItem) {
			AlbumItem item = (AlbumItem) li;
			final Media album = item.getSourceMedia();
			BaseRequestPage dataSource = new BaseMediaBrowser() {
				@Override
				protected int sendRequest(int start, int count) {
					// The explicit-index flag is set only for DESCENDING. Any other value,
					// including null when no sort is stored, clears it, and the same SortField is
					// passed to getTracksByAlbum.
					SortField sortField = (SortField) getExtra(R.id.ximalaya_add_attachment_sort_order);
					if (sortField == SortField.DESCENDING) {
						setExplicitIndex(true, 1);
					} else {
						setExplicitIndex(false, 1);
					}
					XimalayaMusicSource service = ServiceProvider.getXimalayaService();
					if (null != service) {
						return service.getTracksByAlbum(album.getMetadata(Media.MetadataKey.MD_ID), sortField, start, count, this);
					} else {
						return Status.Result.INVALID_NULL_ARG.getValue();
					}
				}
			};
			XimalayaAlbumBrowse albumBrowse = new XimalayaAlbumBrowse(dataSource) {
				@Override
				public void onItemBound(ListItem item) {
					// Track rows on the album page show their count.
					item.setCountVisible(true);
					super.onItemBound(item);
				}

				@Override
				public Media getMedia() {
					return album;
				}
			};
			dataSource.startBrowse();
			ViewHandlerProvider.pushView(albumBrowse);
		} else {
			// Row types not handled above fall back to the base class behaviour.
			super.onItemClick(av, view, position, id);
		}

	}
}
