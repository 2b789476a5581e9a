/*
 * Adapts a content service into a music source: it supplies logos and browse, welcome and settings
 * pages, and builds ContentRequestParams for paged queries and library add or remove requests.
 * getCategories builds the now-playing menu from NowPlayViewModel's current and next entries and
 * stores them in fields that each menu action reads only when tapped. The station lookup starts
 * while the menu is built; the radio, artist and album actions raise the shared CLOSE_DONE spinner
 * and rely on asynchronous observer callbacks to dismiss it and push pages. Library changes go
 * through addMedia and removeMedia, with results sent to the main thread through UiThread and
 * errors through ErrorController.
 */
package app.source;

import android.widget.Toast;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Media.MediaType;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.awa.MoreAwaModel;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.Locale;

import analytics.AnalyticsScreen;
import app.awa.browse.BrowsePage;
import app.awa.browse.MediaInfoPage;
import app.awa.browse.MediaItemProvider;
import app.awa.browse.RootPage;
import app.awa.AwaWelcomePage;
import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import actionsheet.ActionSheet;
import app.nowplay.NowPlayViewModel;
import app.settings.ConfigureServicePage;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.AlbumAvailabilityItem;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.TrackItem;
import app.user.UserManager;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.UiThread;
import nowplaying.MoreInfoPanel;

public class AwaSource extends ServiceWrapper
{
	/**
	 * Station found for currentMedia by loadStation; null until onStationLoaded delivers one, and
	 * startRadio reads it.
	 */
	private Station radioStation;
	/**
	 * Rebuilt on each getCategories call; the add and remove callbacks retitle it after a
	 * successful library change.
	 */
	private IconItem favoriteItem;

	/**
	 * Page position from the last getCategories call, applied to the artist, album and
	 * popular-track pages pushed from this menu.
	 */
	private int menuPosition;
	/**
	 * Set when start radio is tapped before the station lookup returns; onStationLoaded clears it
	 * and starts the radio once.
	 */
	private boolean radioRequested;
	/**
	 * True when there is no current media, or the lookup failed or returned no station; the radio
	 * action then shows a toast instead of waiting.
	 */
	private boolean radioUnavailable;
	/**
	 * Now-playing entry captured in getCategories; the menu actions read it when tapped, so a
	 * later getCategories call changes what they act on.
	 */
	private Media currentMedia;
	/**
	 * Next entry from NowPlayViewModel; the add-station item is offered only when it is a Station.
	 */
	private Media currentStation;
	/**
	 * Not reset by getCategories, so the favorite label reflects the last add or remove that
	 * succeeded through this instance.
	 */
	boolean isFavorite;

	/**
	 * Set through onStateChanged; the favorite callbacks call clearItems on it so the panel drops
	 * its current items.
	 */
	private MoreInfoPanel.MoreInfoCallback refreshListener;

	/**
	 * Field initializer; the action reads currentStation when tapped, so it adds whatever
	 * getCategories stored last.
	 */
	private IconItem addStationItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0).setAction(new Runnable() {
		@Override
		public void run()
		{
			UserManager.addToFavorites(currentStation);
		}
	});

	public AwaSource(ContentService service)
	{
		super(service);
	}

	/**
	 * Returns true with no runtime check.
	 */
	public static boolean isAvailable()
	{
		return true;
	}

	/**
	 * The track test runs before the station test, so it decides the result when both would match;
	 * anything else falls through to the null test.
	 */
	public static boolean canAddMedia(Media media)
	{
		if(MediaSource.isAlexaTrack(media))
		{
			return false;
		}

		if(MediaSource.isAlexaStation(media))
		{
			return true;
		}

		return media == null;
	}

	public static boolean hasMedia(Media media)
	{
		return null != media;
	}

	@Override
	public boolean canDrop(MediaEntry zone, MediaEntry media)
	{
		return true;
	}

	@Override
	public boolean canInsertAt(MediaEntry media, MediaEntry args)
	{
		// Same order as canAddMedia: track first, then station, then a null check on args.
		if(MediaSource.isAlexaTrack(media))
		{
			return false;
		}

		if(MediaSource.isAlexaStation(media))
		{
			return true;
		}

		return args == null;
	}

	@Override
	public int getLegacyId()
	{
		// Every createErrorWithArg call in this class passes this same value as its argument.
		return -170000;
	}

	@Override
	public ServiceWrapper.ServiceType getServiceType()
	{
		return ServiceWrapper.ServiceType.AWA;
	}

	@Override
	public int getSourceLogo()
	{
		return R.drawable.musicsource_logo_awa;
	}

	@Override
	public int getNavbarLogo()
	{
		return R.drawable.navbar_logo_awa;
	}

	@Override
	public int getSettingsLogo()
	{
		return R.drawable.settings_logo_awa;
	}

	@Override
	public MediaSource getServiceKey()
	{
		return MediaSource.AWA;
	}

	@Override
	public int getItemCount()
	{
		return R.drawable.musicsource_logo_high_contrast_awa;
	}

	@Override
	public int getSourceColor()
	{
		return R.color.non_heos_source_awa;
	}

	@Override
	public BaseItem createBrowseView()
	{
		// Analytics and title are set before the trial check, so they are reported even when no
		// page is returned.
		AnalyticsReporter.sendScreenName(ScreenName.screenAwa);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenAwa.getValue());
		RootPage page;

		// An expired account only gets the error, no page
		if(isTrialForCurrentUser())
		{
			ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_service_auth_title),
					ResourceHelper.getString(R.string.error_controller_awa_expired_msg)));
			// Callers receive null here and must handle having no page to show.
			page = null;
		}
		else
		{
			page = new RootPage();
		}

		return page;
	}

	@Override
	public BaseItem createDefaultView(boolean isRoot)
	{
		return new AwaWelcomePage(isRoot);
	}

	@Override
	public BaseItem createNowPlayingView()
	{
		return new ConfigureServicePage(this);
	}

	@Override
	public ArrayList<ListItem> getCategories(int position)
	{
		// Stored first so pages pushed later from this menu's artist and album actions use this
		// position.
		setMenuPosition(position);

		NowPlayViewModel model = NowPlayViewModel.getInstance();
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		// Must be set before loadStation, which reads currentMedia to decide whether a lookup can
		// be sent and to build it.
		currentMedia = model.getCurrentEntry();
		currentStation = model.getNextEntry();
		// Chosen from isFavorite at build time; the add and remove callbacks change the title
		// afterwards.
		String favoriteLabel = ResourceHelper.getString(isFavorite ? R.string.remove_from_favorites : R.string.add_to_favorites);

		// Starts the asynchronous lookup now, so a station may already be ready when start radio
		// is tapped.
		loadStation();

		IconItem radioAction = (IconItem) new IconItem(ResourceHelper.getString(R.string.start_radio), 0).setAction(new Runnable() {

			@Override
			public void run()
			{
				// Three cases: a loaded station opens the play sheet at once; a lookup still
				// pending marks the request and shows a spinner; a known failure only shows a
				// toast.
				if(radioStation != null)
				{
					startRadio();
				}
				else if(!radioUnavailable)
				{
					radioRequested = true;
					// CLOSE_DONE is shared by the radio, artist and album lookups; each
					// callback path dismisses CLOSE_DONE when it finishes.
					ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_radio)));
				}
				else
				{
					Toast.makeText(ContextRegistry.getApplicationContext(), R.string.error_controller_generic_radio_not_available, Toast.LENGTH_SHORT).show();
				}
			}
		});

		favoriteItem = (IconItem) new IconItem(favoriteLabel, 0).setAction(new Runnable() {
			@Override
			public void run()
			{
				// Uses the instance from ServiceProvider rather than this one; with none
				// registered the tap does nothing.
				AwaSource svc = ServiceProvider.getAwaService();

				if(svc != null)
				{
					if(!isFavorite)
					{
						// Failure runnable is null, so a failed add only shows the notice from
						// addToLibrary.
						svc.addToLibrary(currentMedia, new Runnable() {
							@Override
							public void run()
							{
								isFavorite = true;
								favoriteItem.setTitle(ResourceHelper.getString(R.string.remove_from_favorites));
								// Read through the getter when the callback runs, so a listener
								// stored after the menu was built is still used.
								MoreInfoPanel.MoreInfoCallback refreshListener = AwaSource.this.getRefreshListener();

								if(refreshListener != null)
								{
									refreshListener.clearItems();
								}
							}
						}, null);
					}
					else
					{
						svc.deleteTrack(currentMedia, new Runnable() {
							@Override
							public void run()
							{
								isFavorite = false;
								favoriteItem.setTitle(ResourceHelper.getString(R.string.add_to_favorites));
								MoreInfoPanel.MoreInfoCallback refreshListener = AwaSource.this.getRefreshListener();

								if(refreshListener != null)
								{
									refreshListener.clearItems();
								}
							}
						}, null);
					}
				}
			}
		});

		// Only a next entry that is a Station and reports isStation gets the add-station item,
		// which is then placed first.
		if(currentStation != null && currentStation instanceof Station && currentStation.isStation())
		{
			items.add(addStationItem);
		}

		// Fixed order after the optional station item: favorite, start radio, view artist, view
		// album.
		items.add(favoriteItem);
		items.add(radioAction);
		items.add(viewArtistItem);
		items.add(viewAlbumItem);

		return items;
	}

	/**
	 * Opening an artist raises CLOSE_DONE first; each branch below must dismiss it or report an
	 * error.
	 */
	private IconItem viewArtistItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.view_artist), 0).setArrowVisible(true).setAction(new Runnable() {

		@Override
		public void run()
		{
			// Media that is not a Track does nothing and raises no spinner.
			if(currentMedia != null && currentMedia instanceof Track)
			{
				Track track = (Track) currentMedia;
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_artist)));

				// An empty artist ID sends the lookup through the track's album, whose artist ID
				// is used instead; otherwise the artist is fetched from the track directly.
				if(currentMedia.getMetadata(Media.MetadataKey.MD_ARTIST_ID).isEmpty())
				{
					openArtistFromAlbum(track);
				}
				else
				{
					openArtistFromTrack(track);
				}
			}
		}
	});

	/**
	 * Loads the current track's album, then pushes a MediaInfoPage whose provider pages through
	 * that album's tracks by album ID.
	 */
	private final IconItem viewAlbumItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.view_album), 0).setArrowVisible(true).setAction(new Runnable() {

		@Override
		public void run()
		{
			if(currentMedia != null && currentMedia instanceof Track)
			{
				Track track = (Track) currentMedia;
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_album)));

				// The returned status covers only whether the request was accepted; the result
				// arrives later through the observer.
				int value = track.retrieveAlbum(new AlbumObserver() {
					@Override
					public void onMetadataReady(int result)
					{
						// This callback is the error path here and reports the result code through
						// ErrorController.
						ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
					}

					@Override
					public void onAlbumLoaded(final Album album)
					{
						// Dismissed before the null check, so the spinner clears whether or not an
						// album arrived.
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

						if(null != album)
						{
							MediaItemProvider provider = new MediaItemProvider() {
								@Override
								protected int sendRequest(int index, int count)
								{
									// The service is looked up on each page request; with none
									// available the page gets INVALID_NULL_ARG as its status.
									AwaSource svc = ServiceProvider.getAwaService();

									if(svc != null)
										 return svc.getAlbumTracks(index, count, album.getMetadata(Media.MetadataKey.MD_ID), this);

									return Status.Result.INVALID_NULL_ARG.getValue();
								}
							};

							BaseItem page = new MediaInfoPage(provider, album);
							// Browsing starts before the page is pushed, so the first request is
							// already sent when it appears.
							provider.startBrowse();
							page.setPosition(getMenuPosition());
							ViewHandlerProvider.pushView(page);
						}
						else
						{
							Notice notice = new Notice(ResourceHelper.getString(R.string.album_unavailable));
							ErrorController.showError(notice);
						}
					}
				});

				if(!ErrorController.isSuccess(value))
				{
					ErrorController.showError(ErrorController.createErrorWithArg(value, -170000));
				}
			}
		}
	});

	/**
	 * Resets all three radio fields each time the menu is rebuilt, so a station from the previous
	 * track is never reused.
	 */
	private void loadStation()
	{
		radioStation = null;
		radioRequested = false;
		// No media means no lookup is sent, and the radio action shows its toast straight away.
		radioUnavailable = currentMedia == null;
		AwaSource svc = ServiceProvider.getAwaService();

		if(svc != null && currentMedia != null)
		{
			// Start 0, count 1: only the first station for the track is requested.
			int ret = svc.getStationsByTrack(0, 1, new StationObserver() {
				@Override
				public void onMetadataReady(int result)
				{
				 	// The spinner is dismissed in case start radio was tapped while waiting.
				 	radioUnavailable = true;
					ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				}

				@Override
				public void onStationLoaded(Station station)
				{
					radioStation = station;

					if(station == null)
					{
						radioUnavailable = true;
					}
					else
					{
						// A returned station is prefetched so startRadio can use it later.
						radioStation.prefetch();
					}

					ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

					// A tap that arrived during the lookup is handled here once the station is
					// known.
					if(radioRequested)
					{
						radioRequested = false;
						startRadio();
					}
				}
			}, currentMedia);

			// The request was rejected synchronously, so no callback will come; mark unavailable
			// and clear any spinner.
			if(!ErrorController.isSuccess(ret))
			{
				radioUnavailable = true;
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
			}
		}
	}

	/**
	 * Two asynchronous hops: album from the track, then artist from the album, with the spinner
	 * dismissed only when an artist result arrives.
	 */
	private void openArtistFromAlbum(Track track)
	{
		int value = track.retrieveAlbum(new AlbumObserver() {
			@Override
			public void onMetadataReady(int result)
			{
				ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
				AppLog.logInfo("awa", String.format(Locale.US, "%s %s", "Retreive Artist - AlbumSupplier Failed - Error Code:", result));
			}

			@Override
			public void onAlbumLoaded(Album album)
			{
				// The album must carry a non-empty artist ID; otherwise the artist_unavailable
				// notice is shown and logged.
				if(null != album && !album.getMetadata(Media.MetadataKey.MD_ARTIST_ID).isEmpty())
				{
					album.retrieveArtist(new ArtistObserver() {
						@Override
						public void onMetadataReady(int result)
						{
							ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
							AppLog.logInfo("awa", String.format(Locale.US, "%s %s", "Retreive Artist - Artist Supplier Failed - Error Code:", result));
						}

						@Override
						public void onArtistLoaded(Artist artist)
						{
							// Dismissed before the null check, so the spinner clears for both
							// outcomes.
							ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

							if(null != artist)
							{
								openArtistPage(artist);
							}
							else
							{
								ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
								AppLog.logInfo("awa", String.format(Locale.US, "%s", "Retreive Artist - Artist received null"));
							}
						}
					});
				}
				else
				{
					ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
					AppLog.logInfo("awa", String.format(Locale.US, "%s", "Album received null or Album received doesnt have Artist ID"));
				}
			}
		});

		// Synchronous rejection of the album request; the observer will not be called.
		if(!ErrorController.isSuccess(value))
		{
			ErrorController.showError(ErrorController.createErrorWithArg(value, -170000));
			AppLog.logInfo("awa", String.format(Locale.US, "%s %s", "Retreive Album - checkResult Failed - Error Code:", value));
		}
	}

	/**
	 * One hop: the artist is retrieved straight from the track's artist ID.
	 */
	private void openArtistFromTrack(Track track)
	{
		int artistId = track.retrieveArtist(new ArtistObserver() {
			@Override
			public void onMetadataReady(int result)
			{
				ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
				AppLog.logInfo("awa", String.format(Locale.US, "%s %s", "Retreive Artist - Artist Supplier Failed - Error Code:", result));
			}

			@Override
			public void onArtistLoaded(Artist artist)
			{
				// Dismissed before the null check, so the spinner clears whether or not an artist
				// arrived.
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

				if(null != artist)
				{
					openArtistPage(artist);
				}
				else
				{
					ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
					AppLog.logInfo("awa", String.format(Locale.US, "%s", "Retreive Artist - Artist received null"));
				}
			}
		});

		// The returned value is a status code, not an ID; a failure here means the observer will
		// not run.
		if(!ErrorController.isSuccess(artistId))
		{
			ErrorController.showError(ErrorController.createErrorWithArg(artistId, -170000));
			AppLog.logInfo("awa", String.format(Locale.US, "%s %s", "Retreive Artist - checkResult Failed - Error Code:", artistId));
		}
	}

	/**
	 * Pushes an artist page that lists the artist's albums through a paged provider, plus an item
	 * that opens the popular tracks.
	 */
	private void openArtistPage(final Artist artist)
	{
		MediaItemProvider prov = new MediaItemProvider() {

			@Override
			protected int sendRequest(int index, int count)
			{
				AwaSource svc = ServiceProvider.getAwaService();

				if(svc != null)
				{
					 // Paged by the framework's index and count and keyed on the artist's MD_ID.
					 return svc.getAlbumsByArtist(index, count, artist.getMetadata(Media.MetadataKey.MD_ID), this);
				}

				return Status.Result.INVALID_NULL_ARG.getValue();
			}

			@Override
			protected String getNoInfoMessage()
			{
				return ResourceHelper.getString(R.string.error_no_albums_available);
			}
		};

		// Header hidden, and every album item bound on this page is flagged to show its track
		// count.
		MediaInfoPage infoPage = new MediaInfoPage(prov, artist) {

			@Override
			public boolean showsHeader()
			{
				return false;
			}

			@Override
			public void onItemBound(ListItem item)
			{
				if(item instanceof AlbumAvailabilityItem)
				{
					item.putValue(R.id.data_item_show_track_count, Boolean.TRUE);
				}
			}
		};

		// Browsing starts before the popular tracks item is added and the page pushed.
		prov.startBrowse();

		IconItem popularTracks = createPopularTracksItem(artist.getMetadata(Media.MetadataKey.MD_ID));
		infoPage.addItem(popularTracks);

		infoPage.setPosition(getMenuPosition());
		ViewHandlerProvider.pushView(infoPage);
	}

	/**
	 * Builds an item whose tap opens a BrowsePage of the artist's tracks; artistId is captured
	 * when the item is created.
	 */
	private IconItem createPopularTracksItem(final String artistId)
	{
		return (IconItem) new IconItem(ResourceHelper.getString(R.string.awa_popular_tracks), 0).setAction(new Runnable() {
			@Override
			public void run()
			{
				MediaItemProvider provider = new MediaItemProvider() {
					@Override
					protected int sendRequest(int index, int count)
					{
						AwaSource svc = ServiceProvider.getAwaService();

						if(svc != null)
							 return svc.getArtistTracks(index, count, artistId, this);

						return Status.Result.INVALID_NULL_ARG.getValue();
					}

					@Override
					protected int getPageSize()
					{
						// Each request asks for 50 tracks.
						return 50;
					}

					@Override
					protected String getNoInfoMessage()
					{
						return ResourceHelper.getString(R.string.error_no_tracks_available);
					}
				};

				BrowsePage page = new BrowsePage(provider) {

					@Override
					public String getTitle()
					{
						return ResourceHelper.getString(R.string.awa_popular_tracks);
					}

					@Override
					public void onItemBound(ListItem item)
					{
						// Track items on this page are flagged to show their listen count.
						if(item instanceof TrackItem)
						{
							item.putValue(R.id.data_item_show_listen_count, Boolean.TRUE);
						}
					}
				};

				provider.startBrowse();
				ViewHandlerProvider.pushView(page);
			}
		});
	}

	/**
	 * Clears only BrowsePage views at exactly page index pos; other pages and other types at that
	 * index stay.
	 */
	public static void removeListPage(final int pos)
	{
		ViewHandlerProvider.clearMediaViews(new ViewHandlerProvider.ViewFilter() {
			@Override
			public boolean matches(BrowseItem obj, int pageIndex)
			{
				return pageIndex == pos ? (obj instanceof BrowsePage) : false;
			}
		});
	}

	@Override
	public void onStateChanged(MoreInfoPanel.MoreInfoCallback cb)
	{
		// Stored so later favorite changes can clear the panel's items.
		storeRefreshListener(cb);
	}

	private MoreInfoPanel.MoreInfoCallback getRefreshListener()
	{
		return refreshListener;
	}

	private void storeRefreshListener(MoreInfoPanel.MoreInfoCallback cb)
	{
		refreshListener = cb;
	}

	private int getMenuPosition()
	{
		return menuPosition;
	}

	private void setMenuPosition(int position)
	{
		menuPosition = position;
	}

	/**
	 * Any parse failure, such as null, "12a" or a value past int range, leaves count at 0.
	 * Example: "7" gives 7 with the plural string; "1" gives 1 with the singular one.
	 */
	public static String formatListenCount(String sz)
	{
		int count = 0;

		try
		{
			count = Integer.parseInt(sz);
		}
		catch(Exception ignored) {
   		}

		// Only exactly 1 takes the singular form; 0 and negative counts use the plural.
		String result = (count != 1) ? ResourceHelper.getString(R.string.listens) : ResourceHelper.getString(R.string.listen);
		return String.format(Locale.getDefault(), "%d %s", count, result);
	}

	public static String formatTrackCount(String sz)
	{
		int count = 0;

		try
		{
			count = Integer.parseInt(sz);
		}
		catch(Exception ignored) {
   		}

		// Same rule as formatListenCount: "1" is singular, "5" or an unparseable string (0) is
		// plural.
		String result = (count != 1) ? ResourceHelper.getString(R.string.tracks) : ResourceHelper.getString(R.string.track);
		return String.format(Locale.getDefault(), "%d %s", count, result);
	}

	/**
	 * radioStation is only set after loadStation ran with a non-null currentMedia, so the title
	 * lookup has media to read.
	 */
	private void startRadio()
	{
		if(radioStation != null)
		{
			ActionSheet sheet = new ActionSheet(currentMedia.getTitle());
			sheet.addPlayOptions(radioStation, -170000);
			sheet.setMedia(radioStation);
			ViewHandlerProvider.showDialog(sheet);
		}
		else
		{
			Toast.makeText(ContextRegistry.getApplicationContext(), R.string.error_controller_generic_radio_not_available, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * media must be non-null, since its title and MD_ID are read; the station query is scoped to
	 * that track and marked as a user request.
	 */
	public int getStationsByTrack(int index, int count, ContentObserver obs, Media media)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_STATION); //Set type to station.
		request.setName(media.getTitle());
		request.setContextId(media.getMetadata(Media.MetadataKey.MD_ID)); //Set the track ID
		request.setContextType(MediaType.MEDIA_TRACK);
		request.setStart(index);
		request.setCount(count);
		request.setUserRequest(Boolean.TRUE);
		return get(request, obs);
	}

	/**
	 * Each query method builds fresh params, sets type and paging, and returns the status from
	 * get; callers check it with ErrorController.isSuccess.
	 */
	public int getLinks(int index, int count, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_LINK);
		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	public int getStations(int index, int count, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_STATION);
		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	public int getGenres(int index, int count, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_GENRE);
		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	public int getLists(int index, int count, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_LIST);
		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	public int getListsByGenre(int index, int count, String categoryId, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_LIST);
		// The genre ID is the context, so only lists under that genre are requested.
		request.setContextType(MediaType.MEDIA_GENRE);
		request.setContextId(categoryId);
		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	public int getListsByLink(int index, int count, String linkId, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_LIST);
		request.setContextType(MediaType.MEDIA_LINK);
		request.setContextId(linkId);
		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	/**
	 * The filter is supplied by the caller; the type is always MEDIA_LIST.
	 */
	public int getItemsByFilter(int index, int count, ContentRequestParams.Filter filter, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_LIST);
		request.setFilter(filter);
		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	/**
	 * Single lookup by ID, with no start or count set.
	 */
	public int getItemById(String id, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_ITEM);
		request.setId(id);
		return get(request, obs);
	}

	public int getListsByItem(int index, int count, String itemId, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_LIST);
		request.setContextType(MediaType.MEDIA_ITEM);
		request.setContextId(itemId);
		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	public int getListTracks(int index, int count, String listId, boolean isOffline, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_TRACK);
		request.setContextType(MediaType.MEDIA_LIST);
		request.setContextId(listId);

		// Offline requests add the library filter; online ones leave it unset.
		if(isOffline)
		{
			request.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
		}

		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	/**
	 * The caller picks the media type; results are limited to the library.
	 */
	public int getLibraryItems(int index, int count, MediaType type, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(type);
		request.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
		request.setStart(index); //Starting index
		request.setCount(count);
		return get(request, obs);
	}

	public int getAlbumsByArtist(int index, int count, String artistId, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_ALBUM);
		request.setContextType(MediaType.MEDIA_ARTIST);
		request.setContextId(artistId);
		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	public int getAlbumTracks(int index, int count, String albumId, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_TRACK);
		request.setContextType(MediaType.MEDIA_ALBUM);
		request.setContextId(albumId);
		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	public int getArtistTracks(int index, int count, String artistId, ContentObserver obs)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();
		request.setType(MediaType.MEDIA_TRACK);
		request.setContextType(MediaType.MEDIA_ARTIST);
		request.setContextId(artistId);
		request.setStart(index);
		request.setCount(count);
		return get(request, obs);
	}

	/**
	 * Type mapping order: playlist first, then album, artist, track, with MEDIA_ITEM for
	 * everything else; the ID is taken from MD_ID.
	 */
	public int removeMedia(Media media, ServiceRequestObserver Observer)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();

		if(media.isPlaylist())
		{
			request.setType(MediaType.MEDIA_PLAYLIST);
		}
		else if(media.isAlbum() || media.isMusicAlbum())
		{
			request.setType(MediaType.MEDIA_ALBUM);
		}
		else if(media.isArtist() || media.isMusicArtist())
		{
			request.setType(MediaType.MEDIA_ARTIST);
		}
		else if(media.isMusicTrack())
		{
			request.setType(MediaType.MEDIA_TRACK);
		}
		else
		{
			request.setType(MediaType.MEDIA_ITEM);
		}

		request.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
		request.setId(media.getMetadata(Media.MetadataKey.MD_ID));
		return remove(request, Observer);
	}

	/**
	 * Same mapping as removeMedia, sent as an add request limited to the library.
	 */
	public int addMedia(Media media, ServiceRequestObserver Observer)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();

		if(media.isPlaylist())
		{
			request.setType(MediaType.MEDIA_PLAYLIST);
		}
		else if(media.isAlbum() || media.isMusicAlbum())
		{
			request.setType(MediaType.MEDIA_ALBUM);
		}
		else if(media.isArtist() || media.isMusicArtist())
		{
			request.setType(MediaType.MEDIA_ARTIST);
		}
		else if(media.isMusicTrack())
		{
			request.setType(MediaType.MEDIA_TRACK);
		}
		else
		{
			request.setType(MediaType.MEDIA_ITEM);
		}

		request.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
		request.setId(media.getMetadata(Media.MetadataKey.MD_ID));
		return add(request, Observer);
	}

	/**
	 * Same mapping again, sent as a get request with the library filter.
	 */
	public int getItemByMedia(ContentObserver obs, Media media)
	{
		ContentRequestParams request = ContentRequestParamsFactory.create();

		if(media.isPlaylist())
		{
			request.setType(MediaType.MEDIA_PLAYLIST);
		}
		else if(media.isAlbum() || media.isMusicAlbum())
		{
			request.setType(MediaType.MEDIA_ALBUM);
		}
		else if(media.isArtist() || media.isMusicArtist())
		{
			request.setType(MediaType.MEDIA_ARTIST);
		}
		else if(media.isMusicTrack())
		{
			request.setType(MediaType.MEDIA_TRACK);
		}
		else
		{
			request.setType(MediaType.MEDIA_ITEM);
		}

		request.setId(media.getMetadata(Media.MetadataKey.MD_ID));
		request.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
		return get(request, obs);
	}

	/**
	 * Adds media to the library; success shows a toast then runs success on the main thread, and
	 * failure shows a notice whose OK button runs failure.
	 */
	public void addToLibrary(Media media, final Runnable success, final Runnable failure)
	{
		ServiceWrapper.mediaTypeLabel(media);
		int ret = addMedia(media, new ServiceRequestObserver() {
			@Override
			public void onRequestResult(ContentService service, final int error, Metadata metadata)
			{
				// Posted to the main thread because it shows a notice and changes the spinner.
				UiThread.postOnMain(new Runnable() {
					@Override
					public void run()
					{
						ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
						ErrorController.showError(new Notice(String.format(ResourceHelper.getString(R.string.error_controller_generic_couldnt_add_track))).addAction(new AlertButton(ResourceHelper.getString(R.string.ok),
								new AlertButton.ButtonListener() {
									@Override
									public void onSelected()
									{
										if(null != failure)
										{
											failure.run();
										}
									}
								}, AlertButton.ButtonType.POSITIVE)));
					}
				});
			}

			@Override
			public void onRequestFinished(ContentService service, Metadata metadata)
			{
				// Dismissed on the callback's thread, before the toast and success runnable are
				// posted.
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				UiThread.postOnMain(new Runnable() {
					@Override
					public void run()
					{
						Toast.makeText(ContextRegistry.getApplicationContext(), R.string.error_controller_generic_add_track_success, Toast.LENGTH_SHORT).show(); //Show notice!

						if(null != success)
						{
							success.run();
						}
					}
				});
			}
		});

		// Rejected synchronously: the error is shown and failure runs at once on the calling
		// thread, with no spinner raised.
		if(!ErrorController.isSuccess(ret))
		{
			ErrorController.showError(ErrorController.createErrorWithArg(ret, -170000));

			if(null != failure)
			{
				failure.run();
			}
		}
		else
		{
			// The spinner is raised only after the request has been accepted. Both observer
			// callbacks dismiss CLOSE_SUCCESS.
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
		}
	}

	/**
	 * Same flow as addToLibrary but through removeMedia, and success shows no toast.
	 */
	public void deleteTrack(Media entry, final Runnable success, final Runnable failure)
	{
		ServiceWrapper.mediaTypeLabel(entry);
		int ret = removeMedia(entry, new ServiceRequestObserver() {
			@Override
			public void onRequestResult(ContentService service, final int error, final Metadata metadata)
			{
				UiThread.postOnMain(new Runnable() {
					@Override
					public void run()
					{
						ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
						ErrorController.showError(new Notice(String.format(ResourceHelper.getString(R.string.error_controller_generic_couldnt_delete_track))).addAction(new AlertButton(ResourceHelper.getString(R.string.ok),
								new AlertButton.ButtonListener() {
									@Override
									public void onSelected()
									{
										if(null != failure)
										{
											failure.run();
										}
									}
								}, AlertButton.ButtonType.POSITIVE)));
					}
				});
			}

			@Override
			public void onRequestFinished(ContentService service, Metadata metadata)
			{
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				
				UiThread.postOnMain(new Runnable() {
					@Override
					public void run()
					{
						if(null != success)
						{
							success.run();
						}
					}
				});
			}
		});

		if(!ErrorController.isSuccess(ret))
		{
			ErrorController.showError(ErrorController.createErrorWithArg(ret, -170000));

			if(null != failure)
			{
				failure.run();
			}
		}
		else
		{
			// Raised only after the request is accepted; both observer callbacks dismiss
			// CLOSE_SUCCESS.
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
		}
	}

	@Override
	public void onEntryAdd(MediaEntry entry, final Runnable success, final Runnable failure)
	{
		// No spinner or toast here; success and failure are posted to the main thread and errors
		// go through ErrorController.
		int ret = addMedia(entry, new ServiceRequestObserver() {
			@Override
			public void onRequestResult(ContentService service, final int error, Metadata metadata)
			{
				UiThread.postOnMain(failure);
				ErrorController.showError(ErrorController.createErrorWithArg(error, -170000));
			}

			@Override
			public void onRequestFinished(ContentService service, Metadata metadata)
			{
				UiThread.postOnMain(success);
			}
		});

		// On a synchronous rejection failure runs directly on the calling thread instead of being
		// posted.
		if(!ErrorController.isSuccess(ret))
		{
			ErrorController.showError(ErrorController.createErrorWithArg(ret, -170000));
			failure.run();
		}
	}

	@Override
	public void onEntryDelete(MediaEntry entry, final Runnable success, final Runnable failure)
	{
		// Same flow as onEntryAdd but through removeMedia.
		int ret = removeMedia(entry, new ServiceRequestObserver() {
			@Override
			public void onRequestResult(ContentService service, final int error, Metadata metadata)
			{
				UiThread.postOnMain(failure);
				ErrorController.showError(ErrorController.createErrorWithArg(error, -170000));
			}

			@Override
			public void onRequestFinished(ContentService service, Metadata metadata)
			{
				UiThread.postOnMain(success);
			}
		});

		if(!ErrorController.isSuccess(ret))
		{
			ErrorController.showError(ErrorController.createErrorWithArg(ret, -170000));
			failure.run();
		}
	}

	@Override
	public void onEntryReorder(MediaEntry srcMedia, MediaEntry destMedia, ResultCallback callback)
	{
		// A null source never calls back, so callback.onResult is skipped.
		if(srcMedia != null)
		{
			BaseItem action = new MoreAwaModel(srcMedia, destMedia, false);
			action.resetPosition();
			callback.onResult(action);
		}
	}
}
