/*
 * Handles taps in a Rhapsody browse list by item type. Artists, albums, genres and playlists or
 * containers push a new page whose paged source fetches its content through RhapsodyActions;
 * single entries and the enabled progress row open an action sheet instead. Child pages get the
 * current source's compact flag and this view's source id as their position, so deeper pages keep
 * the same mode and slot. Any other item type falls through to the base class.
 */
package com.velrofen.heos.control.ui.media.rhapsody;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.UiActionReport;
import app.browse.ArtistPage;
import app.browse.BrowseList;
import app.browse.BrowseMediaPage;
import app.browse.GenrePage;
import app.browse2.BaseRequestPage;
import app.browse2.ViewHandlerProvider;
import actionsheet.ActionSheet;
import actionsheet.MenuAction;
import app.musicsource.RhapsodyActions;
import app.ui.item.AlbumItem;
import app.ui.item.ArtistItem;
import app.ui.item.ContainerCell;
import app.ui.item.GenreItem;
import app.ui.item.ListItem;
import app.ui.item.EntryItem;
import app.ui.item.ProgressTextItem;
import app.ui.item.UserPlaylistCell;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.analytics.Analytics;

public class BrowseRhapsodyView extends BrowseContentView {

	public BrowseRhapsodyView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public BrowseMediaPage getSource()
	{
		return (BrowseMediaPage)super.getSource();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ListItem item = (ListItem)parent.getAdapter().getItem(position);
		// The compact flag is read once and passed both to the child page and to its track
		// requests, so one tap's whole branch uses a single mode.
		final boolean expanded = getSource().isCompact();
		final int sourceId = getSourceId();
		if (item instanceof ArtistItem) {
			final Artist artist = ((ArtistItem)item).getSourceMedia();
			ArtistPage artistPage = new ArtistPage(artist);
			artistPage.setPosition(sourceId);
			artistPage.setCompact(expanded);
			ViewHandlerProvider.pushView(artistPage);
		} else if (item instanceof AlbumItem) {
			final Media album = ((AlbumItem)item).getSourceMedia();
			// Anonymous list that fetches tracks in album context with the captured flag. The page
			// built below overrides getMedia to return the album, so action sheets opened on it
			// see the album.
			BaseRequestPage source = new BrowseList() {
				@Override
				protected int sendRequest(int start, int count)
				{
					return RhapsodyActions.getTracksInContext(start, count, this, album, Media.MediaType.MEDIA_ALBUM, expanded);
				}
			};
			BrowseMediaPage albumTracks = new BrowseMediaPage(source) {
				@Override
				public void onItemBound(ListItem item)
				{
					item.setCountVisible(true);
					item.setArrowVisible(true);
					super.onItemBound(item);
				}

				@Override
				public Media getMedia()
				{
					return album;
				}
			};
			albumTracks.setExpanded(expanded);
			albumTracks.setPosition(sourceId);
			source.startBrowse();
			ViewHandlerProvider.pushView(albumTracks);
		} else if (item instanceof GenreItem) {
			final Genre genre = ((GenreItem)item).getSourceMedia();
			// The genre_follows_artist condition decides the target. When the current page does
			// not report it as expanded, the tap opens a plain GenrePage. Otherwise it opens the
			// genre's radio stations, titled Radio.
			if (!getSource().isExpanded(R.id.browse_condition_genre_follows_artist)) {
				ViewHandlerProvider.pushView(new GenrePage(genre));
				return;
			}

			BaseRequestPage source = new BrowseList() {
				@Override
				protected int sendRequest(int start, int count)
				{
					return RhapsodyActions.getGenreStations(start, count, this, genre);
				}
			};
			BrowseMediaPage stations = new BrowseMediaPage(source) {
				@Override
				public void onItemBound(ListItem item)
				{
					item.setArrowVisible(true);
					super.onItemBound(item);
				}

				@Override
				public String getTitle()
				{
					return ResourceHelper.getString(R.string.radio);
				}

				@Override
				public Media getMedia()
				{
					return genre;
				}
			};
			// Browsing starts before the page is pushed, so the first request is already running
			// when the page appears.
			source.startBrowse();
			ViewHandlerProvider.pushView(stations);
		} else if (item instanceof ContainerCell || item instanceof UserPlaylistCell) {
			final MediaContainer container;
			if (item instanceof ContainerCell) {
				container = ((ContainerCell)item).getSourceMedia();
			} else {
				container = ((UserPlaylistCell)item).getSourceMedia();
			}
			// Playlist tracks are requested by the container's ID metadata; an empty result shows
			// the no-tracks message.
			final String containerId = container.getMetadata(Media.MetadataKey.MD_ID);
			BaseRequestPage source = new BrowseList() {
				@Override
				protected String getNoInfoMessage()
				{
					return ResourceHelper.getString(R.string.error_no_tracks_available);
				}

				@Override
				protected int sendRequest(int start, int count)
				{
					return RhapsodyActions.getPlaylistTracks(start, count, this, containerId, expanded);
				}
			};
			BrowseMediaPage containerTracks = new BrowseMediaPage(source) {
				@Override
				public Media getMedia()
				{
					return container;
				}
			};
			containerTracks.setExpanded(expanded);
			containerTracks.setPosition(sourceId);
			source.startBrowse();
			ViewHandlerProvider.pushView(containerTracks);
		} else if (item instanceof EntryItem) {
			Media media = ((EntryItem)item).getSourceMedia();
			// The sheet for one entry works as follows. Stations get no More action. Library media
			// get Remove and other media get Add. Station instances also get the station-specific
			// actions.
			ActionSheet sheet = new ActionSheet(media.getTitle());
			sheet.setMedia(media, RhapsodyActions.getServiceMode());
			if (!media.isStation()) {
				sheet.addAction(new MoreAction(media));
			}
			if (media.isLibraryMedia()) {
				sheet.addAction(RhapsodyActions.createRemoveAction(media));
			} else {
				sheet.addAction(RhapsodyActions.createAddAction(media));
			}
			if (Station.class.isInstance(media)) {
				sheet.addStationActions(media);
			}
			ViewHandlerProvider.showDialog(sheet);
		} else if (item instanceof ProgressTextItem) {
			// A disabled progress row ignores the tap.
			if (((ProgressTextItem)item).isEnabled()) {
				Media media = getSource().getMedia();
				String title;
				// The title falls back to the all-tracks string when the page has no media or
				// shows an artist.
				if (media == null || media.isArtist()) {
					title = ResourceHelper.getString(R.string.all_tracks);
				} else {
					title = media.getTitle();
				}
				ActionSheet sheet = new ActionSheet(title);
				MediaList medias = MediaList.create();
				// Collects entry media from the loaded rows, stopping at the list's capacity or
				// the item count, whichever comes first. Non-entry rows are skipped but still use
				// up an index. For example, with capacity 100 and 250 rows, only rows 0 to 99 are
				// scanned.
				for (int i = 0; i < medias.getMaxCapacity() && i < getItems().size(); ++i) {
					ListItem li = getSource().getItem(i);
					if (li instanceof EntryItem) {
						medias.append(((EntryItem)li).getSourceMedia());
					}
				}
				sheet.setMedia(medias, RhapsodyActions.getServiceMode());
				// Only track or album pages get More, and only those pages plus playlists get Add.
				media = getSource().getMedia();
				if (media != null) {
					if (Track.class.isInstance(media) || Album.class.isInstance(media)) {
						sheet.addAction(new MoreAction(media));
					}
					if (Track.class.isInstance(media) || Album.class.isInstance(media) || Playlist.class.isInstance(media)) {
						sheet.addAction(RhapsodyActions.createAddAction(media));
					}
				}
				ViewHandlerProvider.showDialog(sheet);
			}
		} else {
			super.onItemClick(parent, view, position, id);
		}
	}

	/**
	 * The listener captures the page's media and compact flag when it is created, not when it is
	 * clicked. Each click pushes a fresh MediaActions page for that media.
	 */
	@Override
	protected View.OnClickListener getItemClickListener()
	{
		final Media media = getSource().getMedia();
		final boolean expanded = getSource().isCompact();
		return new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				MediaActions mediaActions = new MediaActions(media);
				mediaActions.setPosition(BrowseRhapsodyView.this.getSourceId());
				mediaActions.setInRhapsody(expanded);
				ViewHandlerProvider.pushView(mediaActions);
			}
		};
	}

	/**
	 * Action-sheet item that opens the MediaActions page for one media and logs a UI-action
	 * analytics event.
	 */
	private class MoreAction extends MenuAction {
		private Media media;
		private int position;
		private boolean expanded;

		public MoreAction(Media media)
		{
			super(ResourceHelper.getString(R.string.more));
			this.media = media;
			// Position and flag are read from the current source when the action is built, so they
			// reflect the page that created the sheet.
			position = BrowseRhapsodyView.this.getSource().getPosition();
			expanded = BrowseRhapsodyView.this.getSource().isCompact();
		}

		@Override
		public void run()
		{
			MediaActions mediaActions = new MediaActions(media);
			mediaActions.setPosition(position);
			mediaActions.setInRhapsody(expanded);
			ViewHandlerProvider.pushView(mediaActions);
			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, new UiActionReport().setScreen(AnalyticsScreen.screenUIMusic).setCategory("Media Action Sheet").setAction("More"));
		}
	}
}
