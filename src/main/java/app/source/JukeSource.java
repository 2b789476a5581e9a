/*
 * Builds content-service requests for Juke media and wraps the ones that change the library or
 * playlists with progress and error UI. Each query method makes a fresh ContentRequestParams from
 * the factory and fills in its type, filter, context and paging fields. It then hands the params
 * to the inherited get, search, add, remove or update and returns that call's int code. The
 * *WithDialog methods submit a mutation and, if the submit code is a success, raise a progress
 * request keyed CLOSE_SUCCESS; the observer callbacks later dismiss it and run onSuccess, or show
 * an error that leads to onCancel. onQueryChanged clears the current player's stream when it is
 * Juke media of the user named by the query, then runs a cleanup task.
 */
package app.source;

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
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.juke.MoreJukeController;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;
import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.juke.JukeRootMenu;
import app.juke.MediaBrowsePage;
import app.pages.BasePage;
import app.settings.ConfigureServicePage;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AnalyticsReporter;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.AppLog;
import app.util.UiThread;

import app.juke2.JukeSettingsHost;

/**
 * Executes Juke Requests
 */
public class JukeSource extends ServiceWrapper
{
	public JukeSource(ContentService service)
	{
		super(service);
	}

	/**
	 * True only when MediaSource.getSource maps the media to JUKE; onQueryChanged uses it both for
	 * the cleanup task's user match and for the active-entry check.
	 */
	public static boolean isJukeMedia(Media media)
	{
		return MediaSource.getSource(media) == MediaSource.JUKE;
	}

	static public boolean isAlwaysEnabled()
	{
		return true;
	}

	/**
	 * Presence is only a null check, and isAvailable ignores its argument entirely, so it returns
	 * true even for null.
	 */
	public static boolean isPresent(Media media)
	{
		return media != null;
	}

	public static boolean isAvailable(Media media)
	{
		return true;
	}

	/**
	 * Clears only the views for which both tests hold: the index equals serviceType and the item
	 * is a MediaBrowsePage. serviceType is final because the anonymous filter captures it.
	 */
	public static void removeMatchingEntries(final int serviceType)
	{
		ViewHandlerProvider.clearMediaViews(new ViewHandlerProvider.ViewFilter()
		{
			@Override
			public boolean matches(BrowseItem item, int index)
			{
				return (index == serviceType && item instanceof MediaBrowsePage);
			}
		});
	}

	/**
	 * The value starts as "" so that null metadata skips the lookup. The id is set only when
	 * non-empty, so null metadata or an empty MD_ID leaves params with no extra context id at all.
	 */
	private void setExtraContext(ContentRequestParams params, Metadata metadata)
	{
		String extraContext = "";
		if(metadata != null)
		{
			extraContext = metadata.getMetadata(Metadata.MetadataKey.MD_ID);
		}

		if(!TextFormat.isEmpty(extraContext))
		{
			params.setExtraContextId(extraContext);
		}
	}

	/**
	 * Goes through search rather than get, with name as the text to match. offset and count become
	 * start and count, so offset 50 with count 25 asks for items 50 to 74.
	 */
	public int searchMedia(int offset, int count, Metadata extraContext, ContentObserver observer, String name, MediaType mediaType)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, extraContext);

		rp.setType(mediaType);
		rp.setName(name);
		rp.setStart(offset);
		rp.setCount(count);
		return search(rp, observer);
	}

	/**
	 * Tracks filtered by genre: the genre id goes in as the context id with context type
	 * MEDIA_GENRE, and no filter is set.
	 */
	public int getGenreTracks(int offset, int count, Metadata extraContext, ContentObserver observer, String contextId)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, extraContext);

		rp.setType(MediaType.MEDIA_TRACK);
		rp.setContextType(MediaType.MEDIA_GENRE);
		rp.setContextId(contextId);
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	/**
	 * getLibraryMedia, getFavorites, getTopMedia and getPicks build identical params except for
	 * the filter: LIBRARY, FAVORITE, TOP or PICKS.
	 */
	public int getLibraryMedia(int offset, int count, Metadata extraContext, ContentObserver observer, MediaType mediaType)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, extraContext);

		rp.setType(mediaType);
		rp.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	public int getFavorites(int offset, int count, Metadata extraContext, ContentObserver observer, MediaType mediaType)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, extraContext);

		rp.setType(mediaType);
		rp.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	public int getTopMedia(int offset, int count, Metadata extraContext, ContentObserver observer, MediaType mediaType)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, extraContext);

		rp.setType(mediaType);
		rp.setFilter(ContentRequestParams.Filter.FILTER_TOP);
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	public int getPicks(int offset, int count, Metadata extraContext, ContentObserver observer, MediaType mediaType)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, extraContext);

		rp.setType(mediaType);
		rp.setFilter(ContentRequestParams.Filter.FILTER_PICKS);
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	/**
	 * The filter is optional; null leaves the album-in-genre request unfiltered instead of passing
	 * null to setFilter.
	 */
	public int getGenreAlbums(int offset, int count, Metadata extraContext, ContentObserver observer, ContentRequestParams.Filter filter, String contextId)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, extraContext);

		rp.setType(MediaType.MEDIA_ALBUM);
		if(filter != null)
		{
			rp.setFilter(filter);
		}
		rp.setContextType(MediaType.MEDIA_GENRE);
		rp.setContextId(contextId);
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	/**
	 * The only paged query here that takes no Metadata, so it never carries an extra context id.
	 */
	public int getGenres(int offset, int count, ContentObserver observer)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		rp.setType(MediaType.MEDIA_GENRE);
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	/**
	 * Requests the playlist itself by id as type MEDIA_PLAYLIST, with no start or count set.
	 * libraryOnly adds the library filter.
	 */
	public int getPlaylistTracks(ContentObserver observer, String playlistId, boolean libraryOnly)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		rp.setId(playlistId);
		rp.setType(MediaType.MEDIA_PLAYLIST);
		if(libraryOnly)
		{
			rp.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
		}
		return get(rp, observer);
	}

	/**
	 * The library filter applies if either the entry is library media or the caller asks for it.
	 * The entry's MD_ID becomes the artist context id, so entry must not be null.
	 */
	public int getArtistTracks(int offset, int count, Metadata metadata, ContentObserver observer, Media entry, boolean libraryOnly)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, metadata);

		rp.setType(MediaType.MEDIA_TRACK);
		if(entry.isLibraryMedia() || libraryOnly)
		{
			rp.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
		}
		rp.setContextType(MediaType.MEDIA_ARTIST);
		rp.setContextId(entry.getMetadata(Media.MetadataKey.MD_ID));
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	/**
	 * Context type is MEDIA_ALBUM for albums and MEDIA_PLAYLIST for everything else, artists
	 * included.
	 */
	public int getContextTracks(int offset, int count, Metadata metadata, ContentObserver observer, Media entry, boolean libraryOnly)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, metadata);

		rp.setType(MediaType.MEDIA_TRACK);
		if(entry.isLibraryMedia() || libraryOnly)
		{
			rp.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
		}
		if(entry.isAlbum())
		{
			rp.setContextType(MediaType.MEDIA_ALBUM);
		}
		else
		{
			// Note: if the media is artist, we should have picked getArtistTracks
			rp.setContextType(MediaType.MEDIA_PLAYLIST);
		}
		// For a playlist entry with a non-empty MD_TYPE, that type string becomes the context id;
		// in every other case MD_ID is used. An album is the example: it always gives its MD_ID,
		// even if MD_TYPE is set.
		String listType = entry.getMetadata(Media.MetadataKey.MD_TYPE);
		if(entry.isPlaylist() && !TextFormat.isEmpty(listType))
		{
			rp.setContextId(listType);
		}
		else
		{
			rp.setContextId(entry.getMetadata(Media.MetadataKey.MD_ID));
		}
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	/**
	 * Same filter and context rules as getArtistTracks, but asks for MEDIA_ALBUM results.
	 */
	public int getArtistAlbums(int offset, int count, Metadata metadata, ContentObserver observer, Media entry, boolean libraryOnly)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, metadata);

		rp.setType(MediaType.MEDIA_ALBUM);
		if(entry.isLibraryMedia() || libraryOnly)
		{
			rp.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
		}
		rp.setContextType(MediaType.MEDIA_ARTIST);
		rp.setContextId(entry.getMetadata(Media.MetadataKey.MD_ID));
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	/**
	 * The media type comes from the caller, not from the entry; only the entry's MD_ID is read.
	 */
	public int addToLibrary(Media entry, MediaType mediaType, ServiceRequestObserver requestListener)
	{
		final ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(mediaType);
		params.setId(entry.getMetadata(Media.MetadataKey.MD_ID));
		return add(params, requestListener);
	}

	/**
	 * Mirror of addToLibrary; the same type and id fields are sent through remove instead of add.
	 */
	public int removeFromLibrary(Media entry, MediaType mediaType, ServiceRequestObserver requestListener)
	{
		final ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(mediaType);
		params.setId(entry.getMetadata(Media.MetadataKey.MD_ID));
		return remove(params, requestListener);
	}

	/**
	 * Deletion is a remove with type fixed to playlist, the library filter set and the
	 * user-request flag TRUE.
	 */
	public int deletePlaylist(Media entry, ServiceRequestObserver requestListener)
	{
		final ContentRequestParams params = ContentRequestParamsFactory.create();

		params.setType(Media.MediaType.MEDIA_PLAYLIST);
		params.setId(entry.getMetadata(Media.MetadataKey.MD_ID));
		params.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
		params.setUserRequest(Boolean.TRUE);

		return remove(params, requestListener);
	}

	/**
	 * Rename goes through update; the id and new name come straight from the arguments, and the
	 * user-request flag is TRUE.
	 */
	public int renamePlaylist(String name, String id, ServiceRequestObserver requestListener)
	{
		final ContentRequestParams params = ContentRequestParamsFactory.create();

		params.setType(Media.MediaType.MEDIA_PLAYLIST);
		params.setId(id);
		params.setName(name);
		params.setUserRequest(Boolean.TRUE);
		return update(params, requestListener);
	}

	/**
	 * Here id is the track and entry is the playlist. The entry supplies the context id from its
	 * MD_ID and the value from its MD_VERSION.
	 */
	public int removeTrackFromPlaylist(String id, Media entry, ServiceRequestObserver requestListener)
	{
		final ContentRequestParams params = ContentRequestParamsFactory.create();

		params.setType(Media.MediaType.MEDIA_TRACK);
		params.setId(id);
		params.setContextType(Media.MediaType.MEDIA_PLAYLIST);
		params.setContextId(entry.getMetadata(Media.MetadataKey.MD_ID));
		params.setValue(entry.getMetadata(Media.MetadataKey.MD_VERSION));

		return remove(params, requestListener);
	}

	/**
	 * The reverse roles from removeTrackFromPlaylist: entry is the track, playlistId is the
	 * context, and no version value is sent.
	 */
	public int addTrackToPlaylist(Media entry, String playlistId, ServiceRequestObserver requestListener)
	{
		final ContentRequestParams params = ContentRequestParamsFactory.create();

		params.setType(Media.MediaType.MEDIA_TRACK);
		params.setId(entry.getMetadata(Media.MetadataKey.MD_ID));
		params.setContextType(Media.MediaType.MEDIA_PLAYLIST);
		params.setContextId(playlistId);
		return add(params, requestListener);
	}

	public int getStations(int offset, int count, Metadata metadata, ContentObserver observer)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, metadata);

		rp.setType(MediaType.MEDIA_STATION);
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	/**
	 * Lists are always asked for with the TOP filter; no other filter is possible through this
	 * method.
	 */
	public int getLists(int offset, int count, Metadata metadata, ContentObserver observer)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, metadata);

		rp.setType(MediaType.MEDIA_LIST);
		rp.setFilter(ContentRequestParams.Filter.FILTER_TOP);
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	/**
	 * Artist is both the result type and the context type, and the SIMILAR filter selects related
	 * artists of the entry.
	 */
	public int getSimilarArtists(int offset, int count, Metadata metadata, ContentObserver observer, Media entry)
	{
		final ContentRequestParams rp = ContentRequestParamsFactory.create();
		setExtraContext(rp, metadata);

		rp.setType(MediaType.MEDIA_ARTIST);
		rp.setFilter(ContentRequestParams.Filter.FILTER_SIMILAR);
		rp.setContextType(MediaType.MEDIA_ARTIST);
		rp.setContextId(entry.getMetadata(Media.MetadataKey.MD_ID));
		rp.setStart(offset);
		rp.setCount(count);
		return get(rp, observer);
	}

	/**
	 * The request type is picked in order: playlist first, then album or music album, and
	 * everything else is sent as a track. The FAVORITE filter and the entry's id then ask for that
	 * item's favorite status.
	 */
	public int getFavoriteStatusMedia(ContentObserver observer, Media entry)
	{
		final ContentRequestParams params = ContentRequestParamsFactory.create();
		if(entry.isPlaylist())
		{
			params.setType(MediaType.MEDIA_PLAYLIST);
		}
		else if(entry.isAlbum() || entry.isMusicAlbum())
		{
			params.setType(MediaType.MEDIA_ALBUM);
		}
		else
		{
			params.setType(MediaType.MEDIA_TRACK);
		}
		params.setId(entry.getMetadata(Media.MetadataKey.MD_ID));
		params.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
		return get(params, observer);
	}

	/**
	 * The base handling runs first. Here the query is compared with the active entry's username,
	 * so it acts as the user being signed out.
	 */
	@Override
	public void onQueryChanged(final String query)
	{
		super.onQueryChanged(query);

		PlayerManager.withCurrentPlayer(new BasePage<PlayerController>()
		{
			public void handle(final PlayerController controller)
			{
				// The task is built before any clear request, so either observer callback or the
				// direct fallback below can run it.
				final SignOutClearTask task = new SignOutClearTask(query, controller.getPlayerId())
				{
					public boolean matchesUser(Media media)
					{
						return isJukeMedia(media);
					}

					public String getServiceName()
					{
						return "juke";
					}
				};

				// clear the playing Juke stream when it belongs to the given user
				int code = Status.Result.EMPTY.getValue();
				// activeUser falls back to "" when no entry is active, so the name comparison
				// never reads a null entry.
				Media active = controller.getActiveEntry();
				String activeUser = active != null ? active.getUsername() : "";
				// A clear is attempted only for an active Juke entry whose username matches the
				// query, ignoring case.
				if(active != null && isJukeMedia(active) && TextFormat.equalsIgnoreCaseNonEmpty(activeUser, query))
				{
					// On a successful submit, code holds that result and the task is posted to the
					// main thread from whichever callback fires, success or failure.
					code = controller.clearCurrentStream(new PlaylistModifierObserver()
					{
						@Override
						public void onModifySucceeded()
						{
							AppLog.logInfo("juke", "Success to clear stream on SignOut");
							UiThread.postOnMain(task);
						}

						@Override
						public void onModifyFailed()
						{
							AppLog.logInfo("juke", "Failed to clear stream on SignOut");
							UiThread.postOnMain(task);
						}
					});

				}

				// The task runs right away, on the calling thread, when code is not a success.
				// This covers a clear that could not be submitted, and also the no-clear path
				// where code keeps its EMPTY value, to the extent isSuccess rejects it.
				if(!ErrorController.isSuccess(code))
				{
					AppLog.logInfo("juke", String.format("Failed to clear stream on SignOut %d", code));
					task.run();
				}
			}
		});
	}

	/**
	 * Each call reports the screen to analytics and sets the title before returning a new root
	 * menu.
	 */
	@Override
	public BaseItem createBrowseView()
	{
		AnalyticsReporter.sendScreenName(ScreenName.screenJuke);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenJuke.getValue());
		return new JukeRootMenu();
	}

	@Override
	public BaseItem createDefaultView(boolean inPlaylist)
	{
		return new JukeSettingsHost(inPlaylist);
	}

	@Override
	public BaseItem createNowPlayingView()
	{

		return new ConfigureServicePage(this);
	}

	/**
	 * Nothing happens, and the callback is never called, when candidate is null. Otherwise the
	 * controller is made with false as its third argument and its position is reset before it is
	 * handed over.
	 */
	@Override
	public void onEntryReorder(MediaEntry candidate, MediaEntry target, final ResultCallback filteredMenusCallback)
	{
		if(candidate != null)
		{
			MoreJukeController filteredMenusController = new MoreJukeController(candidate, target, false);

			filteredMenusController.resetPosition();
			filteredMenusCallback.onResult(filteredMenusController);
		}
	}

	@Override
	public ServiceType getServiceType()
	{
		return ServiceType.JUKE;
	}

	@Override
	public int getSourceLogo()
	{
		return R.drawable.musicsource_logo_juke;
	}

	@Override
	public int getNavbarLogo()
	{
		return R.drawable.navbar_logo_juke;
	}

	@Override
	public int getSettingsLogo()
	{
		return R.drawable.settings_logo_juke;
	}

	@Override
	public MediaSource getServiceKey()
	{
		return MediaSource.JUKE;
	}

	@Override
	public int getLegacyId()
	{
		// The same fixed value is passed to createErrorWithArg by every *WithDialog method below.
		return -160000;
	}

	/**
	 * Removes the item from the library, showing progress while the request runs
	 * and an error dialog if it fails.
	 */
	public void removeFromLibraryWithDialog(Media entry, MediaType mediaType, final Runnable onSuccess, final Runnable onCancel)
	{

		// Computed before submitting so that the failure notice can format it later.
		final String removeMediaType = mediaTypeLabel(entry);
		int resultCode = removeFromLibrary(entry, mediaType, new ServiceRequestObserver()
		{
			@Override
			public void onRequestResult(ContentService service, int resultCode, Metadata metadata)
			{
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);

						Notice error = new Notice("" + String.format(ResourceHelper.getString(R.string.error_controller_tidal_couldnt_remove_message), removeMediaType));
						error.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener()
						{
							@Override
							public void onSelected()
							{

								if(onCancel != null)
								{
									onCancel.run();
								}
							}
						}, AlertButton.ButtonType.POSITIVE));

						ErrorController.showError(error);
					}
				});
			}

			@Override
			public void onRequestFinished(ContentService service, Metadata metadata)
			{
				// Progress is dismissed on the callback's own thread; only onSuccess is posted to
				// the main thread.
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						if(onSuccess != null)
						{
							onSuccess.run();
						}
					}
				});
			}
		});

		// A submit failure shows the coded error and runs onCancel at once, and no progress is
		// raised.
		if(!ErrorController.isSuccess(resultCode))
		{
			ErrorController.showError(ErrorController.createErrorWithArg(resultCode, -160000));

			if(onCancel != null)
			{
				onCancel.run();
			}
		}
		else
		{
			// Progress is raised only after a successful submit, under the same CLOSE_SUCCESS that
			// the callbacks dismiss.
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(getRemoveProgressText(entry)));
		}
	}

	/**
	 * Checks the item's runtime class in the order Track, Album, Playlist, Artist and takes the
	 * first match. If none match, message stays 0 and is passed to getString as is.
	 */
	private static String getRemoveProgressText(Media item)
	{
		int message = 0;

		if(Track.class.isInstance(item))
		{
			// remove track from my music
			message = R.string.progress_remove_track_from_my_music;
		}
		else if(Album.class.isInstance(item))
		{
			// remove album from my music
			message = R.string.progress_remove_album_from_my_music;
		}
		else if(Playlist.class.isInstance(item))
		{
			// remove playlist from my playlists
			message = R.string.progress_remove_playlist_from_my_playlists;
		}
		else if(Artist.class.isInstance(item))
		{
			// remove artist from my music
			message = R.string.progress_remove_artist_from_my_music;
		}

		return ResourceHelper.getString(message);
	}

	/**
	 * Follows the same flow as removeFromLibraryWithDialog, but uses the add message. Its progress
	 * text is always the add-track string, whatever the media type.
	 */
	public void addToLibraryWithDialog(Media entry, MediaType mediaType, final Runnable onSuccess, final Runnable onCancel)
	{

		final String mediaLabel = mediaTypeLabel(entry);
		int code = addToLibrary(entry, mediaType, new ServiceRequestObserver()
		{
			@Override
			public void onRequestResult(ContentService service, int resultCode, Metadata metadata)
			{
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);

						Notice error = new Notice("" + String.format(ResourceHelper.getString(R.string.error_controller_tidal_couldnt_add_message), mediaLabel));
						error.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener()
						{
							@Override
							public void onSelected()
							{

								if(onCancel != null)
								{
									onCancel.run();
								}
							}
						}, AlertButton.ButtonType.POSITIVE));

						ErrorController.showError(error);
					}
				});
			}

			@Override
			public void onRequestFinished(ContentService service, Metadata metadata)
			{
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						if(onSuccess != null)
						{
							onSuccess.run();
						}
					}
				});
			}
		});

		if(!ErrorController.isSuccess(code))
		{
			ErrorController.showError(ErrorController.createErrorWithArg(code, -160000));

			if(onCancel != null)
			{
				onCancel.run();
			}
		}
		else
		{
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_add_track_to_my_music)));
		}
	}

	public void addTrackToPlaylistWithDialog(Media entry, String playlistId, final Runnable onSuccess, final Runnable onCancel)
	{

		// On failure this shows an error notice, which also dismisses the progress, and runs
		// onCancel.
		int code = addTrackToPlaylist(entry, playlistId, new ServiceRequestObserver()
		{
			@Override
			public void onRequestResult(ContentService service, int resultCode, Metadata metadata)
			{
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						// The error is built from the callback's resultCode, not from the submit
						// code checked below.
						ErrorController.showError(ErrorController.createErrorWithArg(resultCode, -160000));

						if(onCancel != null)
						{
							onCancel.run();
						}

					}
				});
			}

			@Override
			public void onRequestFinished(ContentService service, Metadata metadata)
			{
				// As in the other dialogs, progress is dismissed here and only onSuccess goes to
				// the main thread.
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						if(onSuccess != null)
						{
							onSuccess.run();
						}
					}
				});
			}
		});

		// Progress is raised only after a successful submit; a failed submit shows the error and
		// runs onCancel directly.
		if(!ErrorController.isSuccess(code))
		{
			ErrorController.showError(ErrorController.createErrorWithArg(code, -160000));

			if(onCancel != null)
			{
				onCancel.run();
			}
		}
		else
		{
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_add_track_to_playlist)));
		}
	}

	/**
	 * Deletes the playlist through deletePlaylist. A failed result shows the could-not-remove
	 * notice with the playlist's label, and its OK button leads to onCancel.
	 */
	public void deletePlaylistWithDialog(Media entry, final Runnable onSuccess, final Runnable onCancel)
	{
		final String mediaLabel = mediaTypeLabel(entry);
		int code = deletePlaylist(entry, new ServiceRequestObserver()
		{
			@Override
			public void onRequestResult(ContentService service, int resultCode, Metadata metadata)
			{
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						Notice error = new Notice("" + String.format(ResourceHelper.getString(R.string.error_controller_tidal_couldnt_remove_message), mediaLabel));
						error.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener()
						{
							@Override
							public void onSelected()
							{

								if(onCancel != null)
								{
									onCancel.run();
								}
							}
						}, AlertButton.ButtonType.POSITIVE));

						ErrorController.showError(error);
					}
				});
			}

			@Override
			public void onRequestFinished(ContentService service, Metadata metadata)
			{
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						if(onSuccess != null)
						{
							onSuccess.run();
						}
					}
				});
			}
		});

		if(!ErrorController.isSuccess(code))
		{
			ErrorController.showError(ErrorController.createErrorWithArg(code, -160000));

			if(onCancel != null)
			{
				onCancel.run();
			}
		}
		else
		{
			// The delete-playlist progress is keyed CLOSE_SUCCESS, matching the dismiss in
			// onRequestFinished.
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_delete_playlist)));
		}
	}
}
