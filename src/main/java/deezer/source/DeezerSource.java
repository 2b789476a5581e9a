/*
 * Adapts the Deezer music service: it supplies the welcome, browse and configure pages, builds the
 * context menu for the now-playing entry, and turns browse, search and library edits into
 * ContentRequestParams for the inherited get, search, add and remove calls. Menu actions run small
 * tasks that fetch an album or artist asynchronously and raise a shared progress dialog; the
 * observer callback then dismisses it and pushes a page. getCategories records the menu position
 * in menuId, and every page pushed from its actions is placed at that position. The playlist set
 * through setPlaylist decides which favourites and playlist actions the menu offers.
 */
package deezer.source;

import app.source.MediaSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import app.artist2.ArtistPage;
import deezer.AddToPlaylistCallback;
import deezer.CreatePlaylistRequest;
import app.artist2.LibraryBrowsePage;
import app.artist2.PlaylistListBase;
import app.artist2.PlaylistPickerPage;
import app.artist2.DeezerRootPage;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.browse2.ViewHandlerProvider.ViewFilter;

import app.deezer.DeezerWelcomePage;

import app.devices.PlayerManager;
import app.devices.PlayerController;

import app.nowplay.NowPlayViewModel;

import app.pages.BasePage;

import app.settings.ConfigureServicePage;

import app.status.ErrorController;
import app.status.Notice;

import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.SeparatorItem;

import app.user.UserManager;

import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;

import analytics.AnalyticsScreen;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParams.Filter;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Media.MediaType;
import com.velrelor.aios.aci.Media.MetadataKey;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status.Result;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

import nowplaying.MoreInfoPanel.MoreInfoCallback;

import java.util.ArrayList;

public class DeezerSource extends ServiceWrapper {
	private MoreInfoCallback pageListener;
	/**
	 * Position last passed to getCategories; pages opened from the menu's actions are placed at
	 * it.
	 */
	private int menuId;
	/**
	 * Playlist in whose context the current entry plays, set through setPlaylist. Its MD_DESC
	 * picks between the favourites and user-playlist actions, and its MD_ID names the playlist a
	 * track is removed from.
	 */
	Playlist playlist;
	/**
	 * Each album and artist loaded-callback checks this before acting; the tasks reset it to false
	 * just before raising their progress dialog.
	 */
	private boolean busy;

	/**
	 * Menu action that asks the track for its album, then hands the loaded album to the given
	 * callback, which decides which page to open.
	 */
	private class ViewAlbumTask implements Runnable {
		private Track track;
		private AlbumCallback albumCallback;

		public ViewAlbumTask(Track track, AlbumCallback albumCallback) {
			this.track = track;
			this.albumCallback = albumCallback;
		}

		public void run() {
			// retrieveAlbum returns a status at once and reports the album later through the
			// observer.
			int result = track.retrieveAlbum(new AlbumObserver() {
				public void onError(int nErr) {
					ErrorController.showError(ErrorController.createErrorWithArg(nErr, -50000));
				}

				public void onAlbumLoaded(Album album) {
					// Closes the progress dialog, then fills in and runs the callback. A null
					// album is passed on as is, so each callback must handle it.
					if (!busy) {
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
						if (albumCallback != null) {
							albumCallback.setAlbum(album);
							albumCallback.run();
						}
					}
				}
			});
			// On a failing status the error is shown and no progress dialog is raised.
			if (!ErrorController.isSuccess(result)) {
				ErrorController.showError(ErrorController.createErrorWithArg(result, -50000));
				return;
			}
			// CLOSE_DONE is shared with the artist lookups, so dismissing it from any loaded
			// callback closes whichever dialog is open.
			busy = false;
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_album)));
		}
	}

	/**
	 * Observer for a track's artist lookup that opens an ArtistPage. When the track reports no
	 * artist, it looks up the track's album and then that album's artist.
	 */
	private class TrackArtistTask extends ArtistObserver {
		private Track track;

		public TrackArtistTask(Track track) {
			this.track = track;
		}

		public void onError(int nErr) {
			ErrorController.showError(ErrorController.createErrorWithArg(nErr, -50000));
		}

		public void onArtistLoaded(Artist artist) {
			if (!busy) {
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				if (artist == null) {
					// Fall back to the artist of the track's album
					new ViewAlbumTask(track, new AlbumCallback() {
						public void run() {
							if (album != null) {
								new ViewArtistTask(album).run();
							}
						}
					}).run();
					return;
				}
				ArtistPage page = new ArtistPage(artist);
				page.setPosition(getMenuId());
				ViewHandlerProvider.pushView(page);
			}
		}
	}

	/**
	 * Menu action that looks up an artist from either an album or a track. The album path shows a
	 * notice when no artist comes back; the track path leaves the result to TrackArtistTask,
	 * including its album fallback.
	 */
	private class ViewArtistTask implements Runnable {
		private Album album;
		private Track track;

		public ViewArtistTask(Track track) {
			this.track = track;
		}

		public ViewArtistTask(Album album) {
			this.album = album;
		}

		public void run() {
			// This observer serves only the album path; the track path uses TrackArtistTask
			// instead.
			ArtistObserver artistObserver = new ArtistObserver() {
				public void onError(int nErr) {
					ErrorController.showError(ErrorController.createErrorWithArg(nErr, -50000));
				}

				public void onArtistLoaded(Artist artist) {
					if (!busy) {
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
						BaseItem page;
						if (artist != null) {
							page = new ArtistPage(artist);
							page.setPosition(getMenuId());
							ViewHandlerProvider.pushView(page);
							return;
						}
						ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
					}
				}
			};
			// With neither album nor track set, no request is made and result stays 0.
			int result = 0;
			if (album != null) {
				result = album.retrieveArtist(artistObserver);
			} else if (track != null) {
				result = track.retrieveArtist(new TrackArtistTask(track));
			}
			if (!ErrorController.isSuccess(result)) {
				ErrorController.showError(ErrorController.createErrorWithArg(result, -50000));
				return;
			}
			busy = false;
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_artist)));
		}
	}

	/**
	 * Runnable that receives its album through setAlbum just before run; subclasses read the
	 * public album field, which may be null. As an inner class, subclasses in other files
	 * construct it through deezerSource.super().
	 */
	abstract class AlbumCallback implements Runnable {
		public Album album;

		AlbumCallback() {
		}

		public void setAlbum(Album _album) {
			this.album = _album;
		}
	}

	public DeezerSource(ContentService aciService) {
		super(aciService);
	}

	public BaseItem createDefaultView(boolean skipWelcome) {
		return new DeezerWelcomePage(skipWelcome);
	}

	public BaseItem createBrowseView() {
		AnalyticsReporter.sendScreenName(ScreenName.screenDeezer);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenDeezer.getValue());
		return new DeezerRootPage();
	}

	public BaseItem createNowPlayingView() {
		return new ConfigureServicePage(this);
	}

	/**
	 * Builds the context menu for the now-playing entry, storing the position first so that every
	 * action can place its page there. The entries and the context playlist are captured when the
	 * menu is built, so actions that run later act on that snapshot. The favourites and
	 * playlist-removal actions fetch the Deezer service again when they run and do nothing if it
	 * is absent.
	 */
	public ArrayList<ListItem> getCategories(int position) {
		setMenuId(position);
		NowPlayViewModel model = NowPlayViewModel.getInstance();
		ArrayList<ListItem> categories = new ArrayList();
		final Media current = model.getCurrentEntry();
		final Media next = model.getNextEntry();
		final Playlist contextPlaylist = getPlaylist();
		String desc = null;
		if (contextPlaylist != null) {
			desc = contextPlaylist.getMetadata(MetadataKey.MD_DESC);
		}
		// An empty list when nothing plays, though the position is still recorded.
		if (current == null) {
			return categories;
		}
		// Offers removal when the entry is already in the library or the context playlist is
		// described as favourites, and adding otherwise. Tracks get the favourites wording,
		// anything else the my-albums wording.
		if (current.isLibraryMedia() || TextFormat.equalsIgnoreCaseNonEmpty(desc, "favourites")) {
			categories.add(((IconItem) new IconItem(ResourceHelper.getString(current.isMusicTrack() ? R.string.deezer_remove_from_favorites : R.string.remove_from_my_albums), 0).setAction(new Runnable() {
				public void run() {
					DeezerSource source = ServiceProvider.getDeezerService();
					if (source != null) {
						ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(current.isMusicTrack() ? R.string.progress_remove_track_from_library : R.string.progress_remove_album_from_library)));
						// AddMediaRequest receives the removal's outcome. The dialog raised just
						// before is of the CLOSE_SUCCESS kind, unlike the CLOSE_DONE dialog of the
						// lookup tasks.
						source.removeFromFavourites(current, new AddMediaRequest(current, true, true));
					}
				}
			})));
		} else {
			categories.add(((IconItem) new IconItem(ResourceHelper.getString(current.isMusicTrack() ? R.string.deezer_add_to_favorites : R.string.add_to_my_albums), 0).setAction(new Runnable() {
				public void run() {
					DeezerSource source = ServiceProvider.getDeezerService();
					if (source != null) {
						ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(current.isMusicTrack() ? R.string.progress_add_track_to_library : R.string.progress_add_album_to_library)));
						source.addToFavourites(current, new AddToLibraryCallback(current));
					}
				}
			})));
		}
		// The station action depends on the next entry, not the current one, and is offered
		// whatever the current entry is.
		if (next instanceof Station) {
			ListItem item = new IconItem(ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0);
			item.setAction(new Runnable() {
				public void run() {
					UserManager.addToFavorites((Station) next);
				}
			});
			categories.add(item);
		}
		if (current.isMusicTrack()) {
			// Tracks in a playlist described as user can be removed from it by its MD_ID; other
			// tracks get a playlist picker preloaded with the track.
			if (TextFormat.equalsIgnoreCaseNonEmpty(desc, "user")) {
				categories.add(((IconItem) new IconItem(ResourceHelper.getString(R.string.remove_from_my_playlists), 0).setAction(new Runnable() {
					public void run() {
						DeezerSource source = ServiceProvider.getDeezerService();
						if (source != null && contextPlaylist != null) {
							String playlistId = contextPlaylist.getMetadata(MetadataKey.MD_ID);
							ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_remove_track_from_playlist)));
							source.removeFromPlaylist(current, playlistId, new PlaylistTrackRequest(current, true));
						}
					}
				})));
			} else {
				categories.add(((IconItem) new IconItem(ResourceHelper.getString(R.string.add_to_playlist), 0).setAction(new Runnable() {
					public void run() {
						PlaylistPickerPage addToPlaylist = PlaylistPickerPage.newPlaylistPicker(R.string.select_playlist, true);
						addToPlaylist.setPosition(getMenuId());
						addToPlaylist.markExpanded(R.id.browse_condition_add_track_to_playlist);
						addToPlaylist.setTrack((Track) current);
						addToPlaylist.getDataSource().startBrowse();
						ViewHandlerProvider.pushView(addToPlaylist);
					}
				})));
			}
			// Three navigation items share the same track: view artist, view album as a TrackPage,
			// and all tracks of the album as a browse page. The two album items differ only in the
			// callback they pass to ViewAlbumTask.
			ViewArtistTask viewArtistTask = new ViewArtistTask((Track) current);
			ListItem item = new SeparatorItem(ResourceHelper.getString(R.string.view_artist), 0);
			item.setArrowVisible(true);
			item.setAction(viewArtistTask);
			categories.add(item);
			ViewAlbumTask viewAlbumTask = new ViewAlbumTask((Track) current, new ViewAlbumCallback(this));
			item = new IconItem(ResourceHelper.getString(R.string.view_album), 0);
			item.setArrowVisible(true);
			item.setAction(viewAlbumTask);
			categories.add(item);
			viewAlbumTask = new ViewAlbumTask((Track) current, new AlbumTracksCallback(this));
			item = new IconItem(ResourceHelper.getString(R.string.all_tracks_from_album), 0);
			item.setArrowVisible(true);
			item.setAction(viewAlbumTask);
			categories.add(item);
		} else if (current.isAlbum() || current.isMusicAlbum()) {
			ViewArtistTask viewArtistTask = new ViewArtistTask((Album) current);
			ListItem item = new SeparatorItem(ResourceHelper.getString(R.string.view_artist), 0);
			item.setArrowVisible(true);
			item.setAction(viewArtistTask);
			categories.add(item);
			categories.add(((IconItem) new IconItem(ResourceHelper.getString(R.string.album_tracks), 0).setArrowVisible(true).setAction(new Runnable() {
				public void run() {
					LibraryBrowsePage tracks = createAlbumTracksPage((Album) current);
					tracks.setPosition(getMenuId());
					tracks.getDataSource().startBrowse();
					ViewHandlerProvider.pushView(tracks);
				}
			})));
		}
		return categories;
	}

	/**
	 * Package-visible so that the album callbacks in this package can position their pages.
	 */
	final int getMenuId() {
		return this.menuId;
	}

	private void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public boolean canMove(MediaEntry entry, MediaEntry destinationEntry) {
		// Entries with a negative id cannot be moved
		boolean entryIsValid = true;
		// The id is parsed as an integer. A null entry or an id that does not parse throws; the
		// exception is swallowed and the entry stays movable. Example: "-3" gives false, while
		// "12" or "abc" gives true. The destination entry is not consulted.
		try {
			int entryId = Integer.parseInt(entry.getMetadata(MetadataKey.MD_ID));
			if (entryId < 0) {
				entryIsValid = false;
			}
		} catch (Exception e) {
		}
		return entryIsValid;
	}

	public void onEntryReorder(MediaEntry entry, MediaEntry destinationEntry, ResultCallback callback) {
		// Only a non-null Track or Album leads to a result. The entry is wrapped in an
		// AlbumDetailPage and prepared, and it is marked with the current controller's stream when
		// a controller exists. Any other entry gets no callback at all.
		if (entry != null && (Track.class.isInstance(entry) || Album.class.isInstance(entry))) {
			AlbumDetailPage page = new AlbumDetailPage(this, entry);
			page.prepare();
			PlayerController playerCtrl = PlayerManager.getCurrentController();
			if (playerCtrl != null) {
				page.setCurrentMedia(playerCtrl.getCurrentStream());
			}
			callback.onResult(page);
		}
	}

	public ServiceType getServiceType() {
		return ServiceType.DEEZER;
	}

	public MediaSource getServiceKey() {
		return MediaSource.DEEZER;
	}

	public int getSourceLogo() {
		return R.drawable.musicsource_logo_deezer;
	}

	public int getPosition() {
		return R.color.non_heos_source_deezer;
	}

	public int getDepth() {
		return R.color.non_heos_source_deezer_secondary;
	}

	public int getSettingsLogo() {
		return R.drawable.settings_logo_deezer;
	}

	public static boolean isEnabled4() {
		return true;
	}

	/**
	 * -50000 is also the argument that each error report in this class passes to
	 * createErrorWithArg.
	 */
	public int getLegacyId() {
		return -50000;
	}

	public int getNavbarLogo() {
		return R.drawable.navbar_logo_deezer;
	}

	public int getItemCount() {
		return R.drawable.musicsource_logo_high_contrast_deezer;
	}

	public static boolean isDeezerMedia(Media media) {
		return MediaSource.getSource(media) == MediaSource.DEEZER;
	}

	/**
	 * Builds the favourite-radio menu item. In demo mode its action does nothing; otherwise it
	 * opens a browse page that pages through library stations. The Deezer service is looked up on
	 * each request, and INVALID_NULL_ARG is returned when it is missing.
	 */
	public static IconItem createFavouriteRadioItem() {
		IconItem activity = new IconItem(ResourceHelper.getString(R.string.deezer_root_favourite_radio), 0);
		activity.setArrowVisible(true);
		activity.setAction(new Runnable() {
			public void run() {
				if (!DeviceController.isDemoMode()) {
					PlaylistListBase base = new PlaylistListBase() {
						protected int sendRequest(int start, int count) {
							DeezerSource deezerSource = ServiceProvider.getDeezerService();
							if (deezerSource != null) {
								return deezerSource.loadLibraryStations(start, count, this);
							}
							return Result.INVALID_NULL_ARG.getValue();
						}

						protected boolean hasMore() {
							// Stop one entry before the reported total
							if (getReceivedCount() == getTotalCount() - 1) {
								return false;
							}
							return super.hasMore();
						}

						protected String getNoInfoMessage() {
							return ResourceHelper.getString(R.string.error_no_radio_channel_available);
						}
					};
					LibraryBrowsePage subPage = new LibraryBrowsePage(base) {
						public String getTitle() {
							return ResourceHelper.getString(R.string.deezer_root_favourite_radio);
						}
					};
					base.startBrowse();
					ViewHandlerProvider.pushView(subPage);
				}
			}
		});
		return activity;
	}

	/**
	 * For Alexa URLs the answer is whether the current player supports next, or plain non-null
	 * when no player is available; any other entry is playable whenever it is non-null.
	 */
	public static boolean isPlayable(Media mEntry) {
		if (MediaSource.isAlexaUrl(mEntry)) {
			return canSkipNext(mEntry);
		}
		return mEntry != null;
	}

	/**
	 * Alexa URLs defer to the player's support for previous. Other entries must not be streams,
	 * and they need a current controller whose active entry is neither a stream nor a station;
	 * with no controller the answer is false.
	 */
	public static boolean isQueueable(Media mEntry) {
		if (MediaSource.isAlexaUrl(mEntry)) {
			return canSkipPrevious(mEntry);
		}
		Media activeEntry = null;
		PlayerController playerCtrl = PlayerManager.getCurrentController();
		if (playerCtrl != null) {
			activeEntry = playerCtrl.getActiveEntry();
		}
		return mEntry != null && !mEntry.isStream() && activeEntry != null && !activeEntry.isStream() && !activeEntry.isStation();
	}

	/**
	 * Takes the first four characters of MD_RELEASE_DATE, so "abcdef" gives "abcd". A value
	 * shorter than four characters, an empty value or null media gives the empty string.
	 */
	public static String getReleaseYear(Media eMedia) {
		if (eMedia != null) {
			String releaseDate = eMedia.getMetadata(MetadataKey.MD_RELEASE_DATE);
			if (!TextFormat.isEmpty(releaseDate) && releaseDate.length() >= 4) {
				return releaseDate.substring(0, 4);
			}
		}
		return "";
	}

	private Playlist getPlaylist() {
		return this.playlist;
	}

	/**
	 * Load more while fewer than total have arrived and the last response was not empty. When the
	 * total is unknown (0), load more only while each response is non-empty and fills the whole
	 * limit.
	 */
	public static boolean shouldLoadMore(int receivedCount, int totalCount, int responseCountInternal, int limit) {
		// Example: 20 of 50 received with a last response of 20 loads more, while 50 of 50 does
		// not. With a total of 0 and a limit of 25, a response of 25 loads more and a response of
		// 12 stops.
		return (receivedCount < totalCount && responseCountInternal > 0) || ((totalCount == 0 && responseCountInternal > 0) && responseCountInternal >= limit);
	}

	/**
	 * The four library loaders differ only in media type. Each returns the status of the inherited
	 * get, and results are delivered to the observer.
	 */
	public int loadLibraryAlbums(int startAt, int count, ContentObserver observer) {
		return loadLibrary(startAt, count, observer, MediaType.MEDIA_ALBUM);
	}

	public int loadLibraryArtists(int startAt, int count, ContentObserver observer) {
		return loadLibrary(startAt, count, observer, MediaType.MEDIA_ARTIST);
	}

	public int loadLibraryPlaylists(int startAt, int count, ContentObserver observer) {
		return loadLibrary(startAt, count, observer, MediaType.MEDIA_PLAYLIST);
	}

	public int loadLibraryStations(int startAt, int count, ContentObserver observer) {
		return loadLibrary(startAt, count, observer, MediaType.MEDIA_STATION);
	}

	/**
	 * Requests one page of the user's library at startAt with size count, filtered with
	 * FILTER_LIBRARY and typed by the caller.
	 */
	public int loadLibrary(int startAt, int count, ContentObserver observer, MediaType type) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(type);
		params.setFilter(Filter.FILTER_LIBRARY);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	/**
	 * Context requests name the parent by its MD_ID and type; the parent media must be non-null
	 * because its metadata is read directly.
	 */
	public int loadAlbumTracks(int startAt, int count, ContentObserver observer, Media album) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_TRACK);
		params.setContextId(album.getMetadata(MetadataKey.MD_ID));
		params.setContextType(MediaType.MEDIA_ALBUM);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	/**
	 * favoritesOnly narrows the context tracks with FILTER_LIBRARY; without it no filter is set,
	 * as in createAlbumTracksPage.
	 */
	public int loadContextTracks(int startAt, int count, ContentObserver observer, Media media, MediaType type, boolean favoritesOnly) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		if (favoritesOnly) {
			params.setFilter(Filter.FILTER_LIBRARY);
		}
		params.setType(MediaType.MEDIA_TRACK);
		params.setContextId(media.getMetadata(MetadataKey.MD_ID));
		params.setContextType(type);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	public int loadArtistAlbums(int startAt, int count, ContentObserver observer, Artist artist) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_ALBUM);
		params.setContextId(artist.getMetadata(MetadataKey.MD_ID));
		params.setContextType(MediaType.MEDIA_ARTIST);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	public int loadArtistStations(int startAt, int count, ContentObserver observer, Artist artist) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_STATION);
		params.setContextId(artist.getMetadata(MetadataKey.MD_ID));
		params.setContextType(MediaType.MEDIA_ARTIST);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	/**
	 * Same artist context as the other artist loaders, but with FILTER_SIMILAR and artist results.
	 */
	public int loadSimilarArtists(int startAt, int count, ContentObserver observer, Media artist) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setFilter(Filter.FILTER_SIMILAR);
		params.setType(MediaType.MEDIA_ARTIST);
		params.setContextId(artist.getMetadata(MetadataKey.MD_ID));
		params.setContextType(MediaType.MEDIA_ARTIST);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	/**
	 * The caller chooses the media type; only the picks filter is fixed.
	 */
	public int loadPicks(MediaType type, int startAt, int count, ContentObserver observer) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(type);
		params.setFilter(Filter.FILTER_PICKS);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	public int loadFeaturedGenres(int startAt, int count, ContentObserver observer) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_GENRE);
		params.setFilter(Filter.FILTER_FEATURED);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	public int loadHotGenres(int startAt, int count, ContentObserver observer) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_GENRE);
		params.setFilter(Filter.FILTER_HOT);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	/**
	 * Top items of the caller's media type within one genre.
	 */
	public int loadGenreTopTracks(MediaType type, int startAt, int count, ContentObserver observer, Genre genre) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setFilter(Filter.FILTER_TOP);
		params.setType(type);
		params.setContextType(MediaType.MEDIA_GENRE);
		params.setContextId(genre.getMetadata(MetadataKey.MD_ID));
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	public int loadGenrePicks(int startAt, int count, ContentObserver observer, Genre genre) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_ALBUM);
		params.setFilter(Filter.FILTER_PICKS);
		params.setContextType(MediaType.MEDIA_GENRE);
		params.setContextId(genre.getMetadata(MetadataKey.MD_ID));
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	public int loadGenreStations(int startAt, int count, ContentObserver observer, Genre genre) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_STATION);
		params.setContextType(MediaType.MEDIA_GENRE);
		params.setContextId(genre.getMetadata(MetadataKey.MD_ID));
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	public int loadExclusiveStations(int startAt, int count, ContentObserver observer) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_STATION);
		params.setFilter(Filter.FILTER_EXCLUSIVE);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	public int loadArtistTopTracks(int startAt, int count, ContentObserver observer, Media artist) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setFilter(Filter.FILTER_TOP);
		params.setType(MediaType.MEDIA_TRACK);
		params.setContextId(artist.getMetadata(MetadataKey.MD_ID));
		params.setContextType(MediaType.MEDIA_ARTIST);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	public int loadPlaylistTracks(int startAt, int count, ContentObserver observer, Playlist playlist) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_TRACK);
		params.setContextId(playlist.getMetadata(MetadataKey.MD_ID));
		params.setContextType(MediaType.MEDIA_PLAYLIST);
		params.setStart(startAt);
		params.setCount(count);
		return get(params, observer);
	}

	/**
	 * Edits report only the immediate status here: a failing return is shown as an error, while
	 * the eventual outcome reaches the response callback.
	 */
	public void addToPlaylist(Media media, String playlistId, AddToPlaylistCallback responseCallback) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_TRACK);
		params.setId(media.getMetadata(MetadataKey.MD_ID));
		params.setContextType(MediaType.MEDIA_PLAYLIST);
		params.setContextId(playlistId);
		int result = add(params, responseCallback);
		if (!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(result, -50000));
		}
	}

	public void removeFromPlaylist(Media track, String playlistId, PlaylistTrackRequest responseCallback) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_TRACK);
		params.setId(track.getMetadata(MetadataKey.MD_ID));
		params.setContextType(MediaType.MEDIA_PLAYLIST);
		params.setContextId(playlistId);
		int result = remove(params, responseCallback);
		if (!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(result, -50000));
		}
	}

	/**
	 * Unlike the playlist edits, favourites pass the media itself to add and remove rather than
	 * built params.
	 */
	public void addToFavourites(Media media, AddToLibraryCallback responseCallback) {
		int result = add(media, responseCallback);
		if (!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(result, -50000));
		}
	}

	public void removeFromFavourites(Media media, AddMediaRequest responseCallback) {
		int result = remove(media, responseCallback);
		if (!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(result, -50000));
		}
	}

	/**
	 * Renaming reuses add with the playlist id and the new name.
	 */
	public void renamePlaylist(String playlistId, String playlistName, CreatePlaylistRequest responseCallback) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(MediaType.MEDIA_PLAYLIST);
		params.setId(playlistId);
		params.setName(playlistName);
		int result = add(params, responseCallback);
		if (!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(result, -50000));
		}
	}

	/**
	 * The query travels in the name field and goes through search rather than get.
	 */
	public int searchMedia(int startAt, int count, ContentObserver observer, String query, MediaType mediaType) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(mediaType);
		params.setName(query);
		params.setStart(startAt);
		params.setCount(count);
		return search(params, observer);
	}

	private void setPageListener(MoreInfoCallback pageListener) {
		this.pageListener = pageListener;
	}

	public void setPlaylist(Playlist currentPlaylist) {
		this.playlist = currentPlaylist;
	}

	/**
	 * Falls back to whether stream is non-null only when there is no controller or player;
	 * otherwise the player's own support decides, whatever the stream.
	 */
	private static boolean canSkipNext(Media stream) {
		boolean ret = stream != null;
		PlayerController playerCtrl = PlayerManager.getCurrentController();
		if (playerCtrl != null) {
			MediaPlayer player = playerCtrl.getPlayer();
			if (player != null) {
				ret = player.isNextSupported();
			}
		}
		return ret;
	}

	/**
	 * Same fallback as canSkipNext, but using the player's support for previous.
	 */
	private static boolean canSkipPrevious(Media stream) {
		boolean ret = stream != null;
		PlayerController playerCtrl = PlayerManager.getCurrentController();
		if (playerCtrl != null) {
			MediaPlayer player = playerCtrl.getPlayer();
			if (player != null) {
				ret = player.isPrevSupported();
			}
		}
		return ret;
	}

	public void onStateChanged(MoreInfoCallback caller) {
		setPageListener(caller);
	}

	/**
	 * Removes each media view that is a LibraryBrowsePage, whatever its position.
	 */
	public static void registerCollectionFilter() {
		ViewHandlerProvider.clearMediaViews(new ViewFilter() {
			public boolean matches(BrowseItem item, int pos) {
				return item instanceof LibraryBrowsePage;
			}
		});
	}

	/**
	 * Builds, but does not start or push, a browse page of the album's tracks; callers set its
	 * position and start browsing before pushing it. The Deezer service is looked up on each page
	 * request, and UNCLASSIFIED_ERROR is returned when it is gone. The page reports the album as
	 * its media and the album's title as its title.
	 */
	final LibraryBrowsePage createAlbumTracksPage(final Album album) {
		PlaylistListBase browser = new PlaylistListBase() {
			protected int sendRequest(int startAt, int count) {
				DeezerSource source = ServiceProvider.getDeezerService();
				if (source != null) {
					return source.loadContextTracks(startAt, count, this, album, MediaType.MEDIA_ALBUM, false);
				}
				return Result.UNCLASSIFIED_ERROR.getValue();
			}
		};
		return new LibraryBrowsePage(browser) {
			public Media getMedia() {
				return album;
			}

			public String getTitle() {
				return album.getTitle();
			}
		};
	}

	/**
	 * After the base handling, checks every player controller. A controller whose active entry is
	 * Deezer media with a username matching query has its stream cleared, and the clear task is
	 * posted to the main thread whether that clear succeeds or fails.
	 */
	public void onQueryChanged(final String query) {
		super.onQueryChanged(query);
		// Clear a Deezer stream that belongs to the given user
		PlayerManager.forEachController(new BasePage<PlayerController>() {
			public void handle(final PlayerController playerCtrl) {
				// A clear task is built for each controller from query and the controller's id,
				// and it matches Deezer media.
				final SignOutClearTask clearTask = new SignOutClearTask(query, playerCtrl.getId()) {
					public boolean matchesUser(Media media) {
						return DeezerSource.isDeezerMedia(media);
					}

					public String getServiceName() {
						return "deezer";
					}
				};
				Media currentStream = playerCtrl.getActiveEntry();
				// An absent entry gives an empty old user.
				String oldUser = currentStream != null ? currentStream.getUsername() : "";
				// result starts as Result.EMPTY, so when no clear is attempted, whether the task
				// runs below depends on how isSuccess judges that value.
				int result = Result.EMPTY.getValue();
				if (currentStream != null && DeezerSource.isDeezerMedia(currentStream) && TextFormat.equalsIgnoreCaseNonEmpty(oldUser, query)) {
					result = playerCtrl.clearCurrentStream(new PlaylistModifierObserver() {
						public void onModifySucceeded() {
							AppLog.logInfo("deezer", "Success to clear stream on SignOut");
							UiThread.postOnMain(clearTask);
						}

						public void onModifyFailed() {
							AppLog.logInfo("deezer", "Failed to clear stream on SignOut");
							UiThread.postOnMain(clearTask);
						}
					});
				}
				// A failing start runs the task synchronously on this thread instead of posting
				// it.
				if (!ErrorController.isSuccess(result)) {
					AppLog.logInfo("deezer", String.format("Failed to clear stream on SignOut %d", new Object[]{Integer.valueOf(result)}));
					clearTask.run();
				}
			}
		});
	}
}
