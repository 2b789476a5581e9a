/*
 * Routes clicks in TIDAL browse lists to the next screen, chosen by the clicked item's type and by
 * condition flags the current TidalBrowsePage has marked expanded. Tracks open an action sheet,
 * while artists, genres, playlists and albums push new pages. Playlist, album and genre lists
 * start loading before they are pushed, and the favourite-page flag is carried into artist,
 * playlist and album pages. Any other item type falls back to the base view. The view registers as
 * the source's selection listener in bind and unregisters in onRecycled.
 */
package com.velrofen.heos.control.ui.media.tidal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.media.pages.SimpleListPage;
import app.source.ServiceWrapper;
import app.source.TidalRequests;
import app.status.ErrorController;
import app.status.Notice;
import app.tidal.TidalArtistPage;
import app.tidal.TidalBrowsePage;
import app.tidal.TidalListBase;
import app.tidal.TidalRenamePlaylistPage;
import app.ui.item.AlbumItem;
import app.ui.item.ArtistItem;
import app.ui.item.GenreItem;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.PlaylistAlbumArtCell;
import app.ui.item.TrackTimeItem;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.UiActionReport;

import actionsheet.ActionSheet;
import actionsheet.MenuAction;

import app.analytics.Analytics;

public class BrowseTidalView extends BrowseContentView
{
	public BrowseTidalView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
	}

	/**
	 * open sets the arrow on this entry and, through BrowseTask, the arrow on every item of the
	 * list it opens. The cast only narrows the type returned by setAction.
	 */
	private ListItem createBrowseItem(Media.MediaType mediaType, int titleId, String mediaId, int iconResId, boolean open)
	{
		return (IconItem) new IconItem(ResourceHelper.getString(titleId), iconResId).setArrowVisible(open)
				.setAction(new BrowseTask(this, mediaType, mediaId, titleId, open));
	}

	/**
	 * delete marks the new browser for track removal. favouritePage selects index 1 and marks the
	 * browser as a favourites page.
	 */
	private void browsePlaylist(Playlist playlist, boolean favouritePage, boolean delete)
	{
		TidalListBase list = new TidalListBase()
		{
			@Override
			protected String getNoInfoMessage()
			{
				return ResourceHelper.getString(R.string.error_no_tracks_available);
			}

			@Override
			protected int sendRequest(int start, int count)
			{
				return TidalRequests.getPlaylistTracks(start, count, this, playlist.getMetadata(Media.MetadataKey.MD_ID));
			}

			@Override
			protected boolean supportsPartialLoad()
			{
				return false;
			}
		};

		PlaylistBrowser browser = new PlaylistBrowser(list, playlist);
		if (favouritePage)
		{
			browser.setSelectedIndex(1);
			browser.markExpanded(R.id.browse_condition_favourite_page);
		}
		if (delete)
		{
			browser.markExpanded(R.id.browse_condition_delete_playlist_tracks);
		}
		browser.setPosition(getSourceId());

		// As in BrowseTask, loading starts before the page is pushed.
		list.startBrowse();
		ViewHandlerProvider.pushView(browser);
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		// Paired with the reset in onRecycled, so a recycled view gets no more selection
		// callbacks.
		getSource().setSelectionListener(this);
		onVarietyChanged();
	}

	@Override
	public TidalBrowsePage getSource()
	{
        return (TidalBrowsePage) super.getSource();
	}
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
		ListItem item = (ListItem) parent.getAdapter().getItem(position);
		
		// The flags are read once and kept final, so the anonymous actions and observers below
		// capture the values from click time.
		final boolean favouritePage = getSource().isExpanded(R.id.browse_condition_favourite_page);
		final boolean delete = getSource().isExpanded(R.id.browse_condition_delete_playlist_tracks);
		final boolean libraryPage = getSource().isExpanded(R.id.browse_condition_library_tracks);

		if (item instanceof TrackTimeItem)
		{
            final Track track = ((TrackTimeItem)item).getSourceMedia();
            ActionSheet sheet = new ActionSheet(track.getTitle());
            // Only playable tracks get the track actions and the More entry. Otherwise a notice is
            // shown, and the sheet still opens without those entries.
            boolean playable = track.getBoolMetadata(Media.MetadataKey.MD_PLAYABLE);
            if(playable)
            {
                sheet.addTrack(track, TidalRequests.getServiceState());
                MenuAction moreAction = new MenuAction(ResourceHelper.getString(R.string.more)) {
                    @Override
                    public void run() {
                        MoreTidalBrowser browser = new MoreTidalBrowser(track);

                        // The library-tracks flag is passed on to the More screen.
                        if (libraryPage) {
                            browser.markExpanded(R.id.browse_condition_library_tracks);
                        }
                        ViewHandlerProvider.pushView(browser);
                        // Analytics is reported only when More is chosen, not when the sheet
                        // opens.
                        Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, new UiActionReport()
                                .setScreen(AnalyticsScreen.screenUIMusic)
                                .setCategory("Media Action Sheet")
                                .setAction("More")
                        );
                    }
                };
                sheet.addAction(moreAction);
            }else
            {
                Notice notice = new Notice(ResourceHelper.getString(R.string.error_controller_service_non_playable_track_title), ResourceHelper.getString(R.string.error_controller_tidal_non_playable_track));
                ErrorController.showError(notice);
            }
			ViewHandlerProvider.showDialog(sheet);
			return;
		}

		if (item instanceof ArtistItem)
		{
			final Artist artist = ((ArtistItem) item).getSourceMedia();
			TidalArtistPage page = new TidalArtistPage(artist);
			if (favouritePage)
			{
				// ArtistView.bind reads this position, so the artist opens with its favourite
				// button highlighted.
				page.setSelectedPosition(1);
				page.markExpanded(R.id.browse_condition_favourite_page);
			}
			ViewHandlerProvider.pushView(page);
			return;
		}

		if (item instanceof GenreItem)
		{
			final Genre genre = ((GenreItem) item).getSourceMedia();
            String genreId = genre.getMetadata(Media.MetadataKey.MD_ID);
            // Mood genres are checked before featured genres. If neither flag is set, the genre
            // opens a menu of three sub-lists.
            if(getSource().isExpanded(R.id.browse_condition_mood_genres)){
                TidalListBase featured = new TidalListBase() {
                    @Override
                    protected int sendRequest(int start, int count) {
                        // The clicked genre's id is sent with every page request.
                        return TidalRequests.getGenrePlaylistPicks(start, count, this, genreId);
                    }
                };
				TidalBrowsePage moodPage = new TidalBrowsePage(featured){
                    @Override
                    public String getTitle() {
                        return genre.getTitle();
                    }
                };
				featured.startBrowse();
				ViewHandlerProvider.pushView(moodPage);
            } else
            if(getSource().isExpanded(R.id.browse_condition_featured_genres)){
                // Read at click time, so later changes to the source do not affect this list.
                final Media.MediaType mediaType = getSource().getFeaturedMediaType();
                TidalListBase featured = new TidalListBase() {
                    @Override
                    protected int sendRequest(int start, int count) {
                        return TidalRequests.getFeaturedMedia(start, count, this, mediaType, genreId);
                    }

                    @Override
                    protected boolean isFullList() {
                        return true;
                    }
                };
                TidalBrowsePage genrePage = new TidalBrowsePage(featured){
                    @Override
                    public String getTitle() {
                        return genre.getTitle();
                    }
                };
                featured.startBrowse();
                ViewHandlerProvider.pushView(genrePage);
            }else{
                // All three kinds of genre page take their title from the clicked genre.
                ItemListPage genrePage = new SimpleListPage() {
                    @Override
                    public String getTitle() {
                        return genre.getTitle();
                    }
                };
                // Playlists and albums open lists whose items show arrows, while tracks (false)
                // opens a list without them.
                genrePage.getItems().add(createBrowseItem(Media.MediaType.MEDIA_PLAYLIST, R.string.playlists , genreId, R.drawable.tidal_icon_playlists, true));
                genrePage.getItems().add(createBrowseItem(Media.MediaType.MEDIA_ALBUM, R.string.albums, genreId, R.drawable.tidal_icon_albums, true));
                genrePage.getItems().add(createBrowseItem(Media.MediaType.MEDIA_TRACK, R.string.tracks, genreId, R.drawable.tidal_icon_tracks, false));
                ViewHandlerProvider.pushView(genrePage);
            }

			return;
		}

		if (item instanceof PlaylistAlbumArtCell)
		{
            final Playlist playlist = ((PlaylistAlbumArtCell) item).getSourceMedia();
			// In delete mode with select-all set, a click only opens the rename page, and only
			// when the item's delete control is visible and the playlist is known.
			if (delete && getSource().isSelectAll())
			{
				if (item.isDeleteVisible())
				{
					if (playlist != null)
						ViewHandlerProvider.pushView(new TidalRenamePlaylistPage(playlist));
				}
				return;
			}
			
			if (delete)
			{
				// In delete mode the full playlist details are loaded first under a progress
				// overlay, and those details, not the list item's playlist, are browsed.
				ServiceWrapper.PlaylistObserver observer = new ServiceWrapper.PlaylistObserver()
				{
					@Override
					public void onPlaylistLoaded(Playlist details)
					{
						// CLOSE_DONE matches the raise below; it is dismissed only on load,
						// not in onMetadataReady.
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
						if (details != null)
							browsePlaylist(details, favouritePage, delete);
					}

					@Override
					public void onMetadataReady(int errorCode)
					{
						// Load failures reported here show an error. Browsing happens only from
						// onPlaylistLoaded, and only with non-null details.
						ErrorController.showError(ErrorController.createErrorWithArg(errorCode, TidalRequests.getServiceState()));
					}
				};
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
				int code = TidalRequests.getPlaylist(observer, playlist.getMetadata(Media.MetadataKey.MD_ID));
				// A failure returned synchronously shows its error directly.
				if (!ErrorController.isSuccess(code))
					ErrorController.showError(ErrorController.createErrorWithArg(code, TidalRequests.getServiceState()));
			}
			else if (!getSource().isSelectAll())
			{
				browsePlaylist(playlist, favouritePage, delete);
			}
			return;
		}

		if (item instanceof AlbumItem)
		{
			final Album album = ((AlbumItem) item).getSourceMedia();
			// Album tracks use a numbered row layout, and the browser below makes each row's count
			// visible.
			TidalListBase list = new TidalListBase()
			{
				@Override
				public ListItem newTrackItem(Track track)
				{
					ListItem listItem = new TrackTimeItem(track);
					listItem.setLayoutRes(R.layout.item_title_with_number);
					return listItem;
				}

				@Override
				protected int sendRequest(int start, int count)
				{
					return TidalRequests.getAlbumTracks(start, count, this, album.getMetadata(Media.MetadataKey.MD_ID));
				}
			};

			PlaylistBrowser browser = new PlaylistBrowser(list, album)
			{
				@Override
				public void onItemBound(ListItem item)
				{
					item.setCountVisible(true);
					super.onItemBound(item);
				}

				@Override
				public String getTitle()
				{
					return album.getTitle();
				}
			};
			// Same favourite handling as for playlists.
			if (favouritePage)
			{
				browser.setSelectedIndex(1);
				browser.markExpanded(R.id.browse_condition_favourite_page);
			}
			browser.setPosition(getSourceId());

			list.startBrowse();
			ViewHandlerProvider.pushView(browser);
			return;
		}

		// Any other item type is handled by the base view.
		super.onItemClick(parent, view, position, id);
	}

	@Override
	public void onRecycled()
	{
        getSource().setSelectionListener(null);
		super.onRecycled();
	}

}
