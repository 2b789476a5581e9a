/*
 * Wraps the SoundCloud content service. Most public methods build a fresh ContentRequestParams
 * with a media type, an optional filter, context or id, paging start and count, and the
 * user-request flag. They pass it to the inherited get, search, add or remove and return the
 * integer status, which callers must check. getCategories drives the now-playing more-info menu:
 * it records the current track and a page offset in fields, requests the track's details, and
 * offers four account items if that request is accepted. Each item's action later reads those
 * fields to build a paging SoundCloudListSource and a SoundCloudBrowsePage, starts the browse and
 * pushes the page. Favorite add and delete, track lookups and stream clearing report results
 * through observers, main-thread callbacks and ErrorController.
 */
package app.source;

import android.widget.Toast;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParams.Filter;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Media.MediaType;
import com.velrelor.aios.aci.Media.MetadataKey;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;

import analytics.AnalyticsScreen;
import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.browse2.ViewHandlerProvider.ViewFilter;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.nowplay.NowPlayViewModel;
import app.pages.BasePage;
import app.settings.ConfigureServicePage;
import app.settings.soundcloud.SoundCloudWelcomeSettings;
import app.soundcloud.SoundCloudBrowsePage;
import app.soundcloud.SoundCloudListSource;
import app.soundcloud.SoundCloudRootPage;
import app.soundcloud.TrackMoreInfoPage;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconTextItem;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.ui.item.SoundCloudArtistItem;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;
import nowplaying.MoreInfoPanel.MoreInfoCallback;

/**
 * Holds mutable UI state (pageOffset, currentTrack) that getCategories writes and the account
 * items read when tapped, so those items depend on getCategories having run first for a track.
 */
public class SoundCloudSource extends ServiceWrapper {

	/**
	 * Position recorded by getCategories and applied with setPosition to every account page opened
	 * from the more-info menu.
	 */
	private int pageOffset;
	private MoreInfoCallback callback;
	/**
	 * Set only by getCategories when the now-playing entry is a Track; each account action reads
	 * its artist id and name when tapped.
	 */
	private Media currentTrack = null;

	private IconTextItem favoriteItem = new IconTextItem(
			R.drawable.now_playing_controls_favorite,
			ResourceHelper.getString(R.string.sound_cloud_more_tracks_likes),
			"");

	/**
	 * Menu item that opens a paged list of tracks from the current track's account, fetched
	 * through getArtistTracks.
	 */
	private SettingItem tracksFromAccountItem = (SettingItem) new SettingItem(
			ResourceHelper
					.getString(R.string.sound_cloud_more_tracks_from_this_account),
			"")
			.setArrowVisible(true)
			.setAction(
					new Runnable() {

						@Override
						public void run() {
							// Artist id and name are copied into final locals at tap time, so the
							// opened page keeps browsing this artist even if a later getCategories
							// call replaces currentTrack.
							final String artistId = SoundCloudSource.this.currentTrack
									.getMetadata(MetadataKey.MD_ARTIST_ID);
							final String title = SoundCloudSource.this.currentTrack
									.getMetadata(MetadataKey.MD_ARTIST_NAME);
							// Each row from this source uses a title-only track layout instead of
							// the default one.
							SoundCloudListSource source = new SoundCloudListSource() {
								@Override
								public ListItem newTrackItem(Track track) {
									ListItem item = super.newTrackItem(track);
									item.setLayoutRes(R.layout.item_track_soundcloud_title_only);
									return item;
								}

								@Override
								protected String getNoInfoMessage() {
									return ResourceHelper
											.getString(R.string.error_no_tracks_available);
								}

								@Override
								protected int sendRequest(int start, int count) {
									// The service is looked up again on every page request, and a
									// missing service or track returns the INVALID_NULL_ARG status
									// value instead of sending a request.
									SoundCloudSource soundCloud = ServiceProvider
											.getSoundCloudService();
									if (soundCloud == null
											|| SoundCloudSource.this.currentTrack == null) {
										return Status.Result.INVALID_NULL_ARG
												.getValue();
									}

									// The list source supplies start and count, and they are
									// passed unchanged to getArtistTracks together with the
									// captured artist id.
									return soundCloud.getArtistTracks(start,
											count, this, artistId);
								}
							};
							BaseItem page = new SoundCloudBrowsePage(source) {
								@Override
								public String getTitle() {
									// Joins the localized label and the artist name with one
									// space, so a label "Tracks from" and a name "Band" give
									// "Tracks from Band".
									return String.format("%s %s",
											ResourceHelper
													.getString(R.string.tracks_from),
											title);
								}

							};
							// Places the page at the offset getCategories recorded, then starts
							// loading before the page is pushed onto the view stack.
							page.setPosition(getPageOffset());
							source.startBrowse();
							ViewHandlerProvider.pushView(page);
						}

					});

	/**
	 * Menu item that opens the current account's playlists, fetched through getArtistPlaylists
	 * with the artist id captured at tap time.
	 */
	private SettingItem playlistsFromAccountItem = (SettingItem) new SettingItem(
			ResourceHelper
					.getString(R.string.sound_cloud_more_playlists_from_this_account),
			"")
			.setArrowVisible(true)
			.setAction(
					new Runnable() {

						@Override
						public void run() {
							final String artistId = SoundCloudSource.this.currentTrack
									.getMetadata(MetadataKey.MD_ARTIST_ID);
							final String title = SoundCloudSource.this.currentTrack
									.getMetadata(MetadataKey.MD_ARTIST_NAME);
							SoundCloudListSource source = new SoundCloudListSource() {
								@Override
								protected String getNoInfoMessage() {
									return ResourceHelper
											.getString(R.string.error_no_playlist_available);
								}

								@Override
								protected int sendRequest(int start, int count) {
									SoundCloudSource soundCloud = ServiceProvider
											.getSoundCloudService();
									// Without the service, the list source receives the
									// INVALID_NULL_ARG status value instead of a request result.
									if (soundCloud == null) {
										return Status.Result.INVALID_NULL_ARG
												.getValue();
									}
									return soundCloud.getArtistPlaylists(start,
											count, this, artistId);
								}

							};
							BaseItem page = new SoundCloudBrowsePage(source) {
								@Override
								public void onItemBound(ListItem item) {
									// Sets the arrow flag on each playlist row before the
									// superclass binds it.
									item.setArrowVisible(true);
									super.onItemBound(item);
								}

								@Override
								public String getTitle() {
									return String.format("%s %s",
											ResourceHelper
													.getString(R.string.playlists_from),
											title);
								}
							};
							page.setPosition(getPageOffset());
							source.startBrowse();
							ViewHandlerProvider.pushView(page);
						}

					});

	/**
	 * Menu item that opens the accounts linked to the current artist under FILTER_FOLLOWING, shown
	 * as artist rows.
	 */
	private SettingItem followsFromAccountItem = (SettingItem) new SettingItem(
			ResourceHelper
					.getString(R.string.sound_cloud_more_account_follows_this_account),
			"")
			.setArrowVisible(true)
			.setAction(
					new Runnable() {

						@Override
						public void run() {
							final String artistId = SoundCloudSource.this.currentTrack
									.getMetadata(MetadataKey.MD_ARTIST_ID);
							final String title = SoundCloudSource.this.currentTrack
									.getMetadata(MetadataKey.MD_ARTIST_NAME);
							SoundCloudListSource source = new SoundCloudListSource() {
								@Override
								protected ListItem newArtistItem(Artist artist) {
									ListItem item = new SoundCloudArtistItem(artist);
									item.setLayoutRes(R.layout.item_title_with_album_art);
									return item;
								}

								@Override
								protected String getNoInfoMessage() {
									return ResourceHelper
											.getString(R.string.error_no_accounts_found);
								}

								@Override
								protected int sendRequest(int start, int count) {
									SoundCloudSource soundCloud = ServiceProvider
											.getSoundCloudService();
									if (soundCloud == null) {
										return Status.Result.INVALID_NULL_ARG
												.getValue();
									}
									// The filter chooses which relation is listed; this action
									// always asks for FILTER_FOLLOWING.
									return soundCloud.getArtistFollows(start,
											count, this, artistId,
											ContentRequestParams.Filter.FILTER_FOLLOWING);
								}

							};
							BaseItem page = new SoundCloudBrowsePage(source) {

								@Override
								public void onItemBound(ListItem item) {
									item.setArrowVisible(true);
									super.onItemBound(item);
								}

								@Override
								public String getTitle() {
									// The title resource is a format string that takes the artist
									// name as its argument, unlike the tracks and playlists pages,
									// which append the name after a label.
									return String
											.format(ResourceHelper
													.getString(R.string.sound_cloud_more_account_follows_this_account_title),
													title);
								}
							};
							page.setPosition(getPageOffset());
							source.startBrowse();
							ViewHandlerProvider.pushView(page);
						}

					});

	/**
	 * Menu item that opens the tracks the current account has liked, fetched through
	 * getArtistLikes.
	 */
	private SettingItem likesFromAccountItem = (SettingItem) new SettingItem(
			ResourceHelper
					.getString(R.string.sound_cloud_more_tracks_this_account_likes),
			"")
			.setArrowVisible(true)
			.setAction(
					new Runnable() {

						@Override
						public void run() {
							final String artistId = SoundCloudSource.this.currentTrack
									.getMetadata(MetadataKey.MD_ARTIST_ID);
							final String title = SoundCloudSource.this.currentTrack
									.getMetadata(MetadataKey.MD_ARTIST_NAME);
							SoundCloudListSource source = new SoundCloudListSource() {

								@Override
								protected String getNoInfoMessage() {
									return ResourceHelper
											.getString(R.string.error_no_tracks_available);
								}

								@Override
								protected int sendRequest(int start, int count) {
									SoundCloudSource soundCloud = ServiceProvider
											.getSoundCloudService();
									if (soundCloud == null) {
										return Status.Result.INVALID_NULL_ARG
												.getValue();
									}

									return soundCloud.getArtistLikes(start,
											count, this, artistId);
								}
							};
							BaseItem page = new SoundCloudBrowsePage(source) {

								@Override
								public String getTitle() {
									return String
											.format(ResourceHelper
													.getString(R.string.sound_cloud_more_tracks_this_account_likes_title),
													title);
								}

							};
							page.setPosition(getPageOffset());
							source.startBrowse();
							ViewHandlerProvider.pushView(page);
						}

					});

	/**
	 * Passes the content service to ServiceWrapper; every request built here goes through its
	 * inherited get, search, add or remove.
	 */
	public SoundCloudSource(ContentService service) {
		super(service);
	}

	/**
	 * True only when MediaSource.getSource classifies the media as SOUNDCLOUD.
	 */
	public static boolean isSoundCloud(Media media) {
		return MediaSource.getSource(media) == MediaSource.SOUNDCLOUD;
	}

	/**
	 * Passes clearMediaViews a filter that matches only SoundCloudBrowsePage items and ignores the
	 * position argument.
	 */
	public static void registerFilter() {
		ViewHandlerProvider.clearMediaViews(new ViewFilter() {

			@Override
			public boolean matches(BrowseItem item, int position) {
				return item instanceof SoundCloudBrowsePage;
			}
		});
	}

	private void storeCallback(MoreInfoCallback callback) {
		this.callback = callback;
	}

	private void setPageOffset(int pageOffset) {
		this.pageOffset = pageOffset;
	}

	private int getPageOffset() {
		return this.pageOffset;
	}

	/**
	 * Same request as getTracks, narrowed with FILTER_TALK.
	 */
	public int getTalkTracks(int start, int count, ContentObserver observer) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setFilter(ContentRequestParams.Filter.FILTER_TALK);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * Unfiltered paged track request; start and count pass through unchanged.
	 */
	public int getTracks(int start, int count, ContentObserver observer) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * Requests full details for the given media's track and returns whether the request was
	 * accepted; the result arrives later in the observer.
	 */
	public boolean fetchTrackInfo(Media media) {
		// Asks for a single item, start 0 and count 1, looked up by the media's MD_ID.
		int result = getTrackById(0, 1, new TrackObserver() {

			@Override
			public void onTrackLoaded(Track track) {
				// Dismisses the progress indicator first, so it closes whether or not a track came
				// back.
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				if (track != null) {
					// The MD_RATING value is formatted by TextFormat.formatCount and shown as the
					// now-playing secondary text.
					String score = TextFormat.formatCount(track
							.getMetadata(MetadataKey.MD_RATING));
					NowPlayViewModel.getInstance().setSecondaryText(score);
				} else {
					// A null track shows a short toast instead of an error notice.
					Toast.makeText(
							ContextRegistry.getApplicationContext(),
							R.string.sound_cloud_more_info_unavailable,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onMetadataReady(int statusCode) {
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				ErrorController
						.showError(new Notice(
								ResourceHelper
										.getString(R.string.sound_cloud_more_info_unavailable)));
			}

		}, media.getMetadata(MetadataKey.MD_ID));

		// A rejected request shows an error built from the status and the same -90000 value
		// returned by getLegacyId, and returns false, so getCategories leaves out the account
		// items.
		if (ErrorController.isSuccess(result) == false) {
			ErrorController.showError(ErrorController.createErrorWithArg(
					result, -90000));
			return false;
		}

		// The progress indicator is raised only after the request was accepted, so a rejected
		// request never leaves one showing. Its CLOSE_DONE must match the flag passed to dismiss in
		// both observer callbacks and in getCategories.
		ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
		return true;
	}

	@Override
	public MediaSource getServiceKey() {
		return MediaSource.SOUNDCLOUD;
	}

	/**
	 * Removes the entry's MD_ID from the favorite tracks; the observer receives the outcome and
	 * the returned status reports whether the request was accepted.
	 */
	public int removeFavorite(MediaEntry media, ServiceRequestObserver observer) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setId(media.getMetadata(MetadataKey.MD_ID));
		requestParams.setFilter(Filter.FILTER_FAVORITE);
		requestParams.setUserRequest(true);
		return remove(requestParams, observer);
	}

	/**
	 * The type argument sets what kind of media is searched, and title is sent as the name query;
	 * this is the only builder here that calls search.
	 */
	public int searchTracks(int start, int count, ContentObserver observer,
			String title, MediaType type) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(type);
		requestParams.setName(title);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return search(requestParams, observer);
	}

	/**
	 * Capability flags for this source, all fixed to true.
	 */
	public static boolean supportsSearch() {
		return true;
	}

	public static boolean supportsRadio() {
		return true;
	}
	
	public static boolean supportsPlaylists() {
		return true;
	}
	

	/**
	 * Reports the screen to analytics and sets the view title before returning a new root page.
	 */
	@Override
	public BaseItem createBrowseView() {
		AnalyticsReporter.sendScreenName(ScreenName.screenSoundCloud);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenSoundCloud.getValue());
		return new SoundCloudRootPage();
	}

	/**
	 * The tuner flag is passed straight to the welcome settings page.
	 */
	@Override
	public BaseItem createDefaultView(boolean forTunerService) {
		return new SoundCloudWelcomeSettings(forTunerService);
	}

	/**
	 * Returns a configuration page bound to this service instance.
	 */
	@Override
	public BaseItem createNowPlayingView() {
		return new ConfigureServicePage(this);
	}

	@Override
	public ServiceType getServiceType() {
		return ServiceType.SOUNDCLOUD;
	}

	@Override
	public int getNavbarLogo() {
		return R.drawable.navbar_logo_soundcloud;
	}

	/**
	 * Returns the high-contrast SoundCloud logo drawable resource id.
	 */
	@Override
	public int getItemCount() {
		return R.drawable.musicsource_logo_high_contrast_soundcloud;
	}

	/**
	 * Returns the primary SoundCloud source color resource id.
	 */
	@Override
	public int getPosition() {
		return R.color.non_heos_source_soundcloud;
	}

	/**
	 * Returns the secondary SoundCloud source color resource id.
	 */
	@Override
	public int getDepth() {
		return R.color.non_heos_source_soundcloud_secondary;
	}

	/**
	 * After the superclass handles the query, each player whose active SoundCloud entry belongs to
	 * a user matching the query has its current stream cleared.
	 */
	@Override
	public void onQueryChanged(final String query) {
		super.onQueryChanged(query);
		// Clear the active SoundCloud stream of the given user on each player
		PlayerManager.forEachPlayer(new BasePage<PlayerController>() {

			@Override
			public void handle(PlayerController controller) {
				Media current = controller.getActiveEntry();
				// The empty fallback only keeps username non-null; the current != null test below
				// already skips players with no active entry.
				String username = (current != null) ? current.getUsername()
						: "";
				// Starts at EMPTY so a player that is not cleared still reaches the status check
				// below with a defined value.
				int result = Status.Result.EMPTY.getValue();
				// The username must match the query under TextFormat.equalsIgnoreCaseNonEmpty, so
				// a user "Band" matches the query "band".
				if (current != null && SoundCloudSource.isSoundCloud(current)
						&& TextFormat.equalsIgnoreCaseNonEmpty(username, query)) {
					result = controller
							.clearCurrentStream(new PlaylistModifierObserver() {

								@Override
								public void onModifySucceeded() {
									AppLog.logInfo("soundcloud",
											"Success to clear stream on SignOut");
								}

								@Override
								public void onModifyFailed() {
									AppLog.logInfo("soundcloud",
											"Failed to clear stream on SignOut");
								}

							});

				}
				// Logs any status that ErrorController does not treat as success, whether it came
				// from the clear request or is the EMPTY default.
				if (!ErrorController.isSuccess(result)) {
					AppLog.logInfo(
							"soundcloud",
							String.format("Failed to clear stream on SignOut %d",
									result));
				}
			}
		});
	}

	/**
	 * Deletes an entry by removing it from favorites; the caller's runnables report the outcome.
	 */
	@Override
	public void onEntryDelete(MediaEntry metadata, final Runnable onSuccess,
			final Runnable onFailure) {
		int result = removeFavorite(metadata, new ServiceRequestObserver() {

			@Override
			public void onRequestFinished(ContentService service,
					Metadata metadata) {
				// Success and asynchronous failure are both posted to the main thread instead of
				// running on the observer's thread.
				UiThread.postOnMain(onSuccess);
			}

			@Override
			public void onRequestResult(ContentService service, int result,
					Metadata metadata) {
				UiThread.postOnMain(onFailure);
				// Asynchronous failures show an error built from the reported status in addition
				// to running onFailure.
				ErrorController.showError(ErrorController.createErrorWithArg(
						result, -90000));
			}
		});
		// A synchronous rejection shows the error and runs onFailure directly on the calling
		// thread instead of posting it.
		if (!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(
					result, -90000));
			onFailure.run();
		}
	}

	/**
	 * Only stores the given callback in the callback field.
	 */
	@Override
	public void onStateChanged(MoreInfoCallback callback) {
		storeCallback(callback);
	}

	/**
	 * Same flow as onEntryDelete, but through addFavorite: async outcomes are posted to the main
	 * thread, and a synchronous rejection runs onFailure inline.
	 */
	@Override
	public void onEntryAdd(MediaEntry metadata, final Runnable onSuccess,
			final Runnable onFailure) {
		int result = addFavorite(metadata, new ServiceRequestObserver() {

			@Override
			public void onRequestFinished(ContentService service,
					Metadata metadata) {
				UiThread.postOnMain(onSuccess);
			}

			@Override
			public void onRequestResult(ContentService service, int result,
					Metadata metadata) {
				UiThread.postOnMain(onFailure);
				ErrorController.showError(ErrorController.createErrorWithArg(
						result, -90000));
			}

		});
		if (!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(
					result, -90000));
			onFailure.run();
		}
	}

	/**
	 * Adds the entry's MD_ID to the favorite tracks.
	 */
	public int addFavorite(MediaEntry metadata, ServiceRequestObserver observer) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(Media.MediaType.MEDIA_TRACK);
		requestParams.setId(metadata.getMetadata(MetadataKey.MD_ID));
		requestParams.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
		requestParams.setUserRequest(true);
		return add(requestParams, observer);
	}

	@Override
	public int getSourceLogo() {
		return R.drawable.musicsource_logo_soundcloud;
	}

	/**
	 * Fetches one artist by id; no start or count is set.
	 */
	public int getArtist(ContentObserver observer, String id) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setId(id);
		requestParams.setType(MediaType.MEDIA_ARTIST);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * Paged favorite tracks in the context of the artist with the given id.
	 */
	public int getArtistLikes(int start, int count,
			ContentObserver contentObserver, String id) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
		requestParams.setContextType(MediaType.MEDIA_ARTIST);
		requestParams.setContextId(id);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, contentObserver);
	}

	/**
	 * Paged artists related to the given artist; the caller chooses the relation through the
	 * filter.
	 */
	public int getArtistFollows(int start, int count,
			ContentObserver contentObserver, String id,
			ContentRequestParams.Filter filter) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(Media.MediaType.MEDIA_ARTIST);
		requestParams.setFilter(filter);
		requestParams.setContextType(MediaType.MEDIA_ARTIST);
		requestParams.setContextId(id);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, contentObserver);
	}

	/**
	 * Paged playlists in the context of the given artist, with no filter.
	 */
	public int getArtistPlaylists(int start, int count,
			ContentObserver contentObserver, String id) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(Media.MediaType.MEDIA_PLAYLIST);
		requestParams.setContextType(MediaType.MEDIA_ARTIST);
		requestParams.setContextId(id);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, contentObserver);
	}

	/**
	 * Paged genre list narrowed with FILTER_TALK.
	 */
	public int getTalkGenres(int start, int count, ContentObserver observer) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_GENRE);
		requestParams.setFilter(ContentRequestParams.Filter.FILTER_TALK);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * Paged talk tracks within the genre whose id is given as the context.
	 */
	public int getGenreTalkTracks(int start, int count,
			ContentObserver observer, String genre) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setFilter(ContentRequestParams.Filter.FILTER_TALK);
		requestParams.setContextType(MediaType.MEDIA_GENRE);
		requestParams.setContextId(genre);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * Paged favorite tracks with no context, unlike getArtistFavoriteTracks.
	 */
	public int getFavoriteTracks(int start, int count, ContentObserver observer) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * Builds the same request shape as getArtistLikes: favorite tracks in an artist context.
	 */
	public int getArtistFavoriteTracks(int start, int count,
			ContentObserver observer, String artistId) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setContextType(MediaType.MEDIA_ARTIST);
		requestParams.setContextId(artistId);
		requestParams.setFilter(Filter.FILTER_FAVORITE);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * Accepts any source and target pair without checking either item.
	 */
	@Override
	public boolean canDrop(MediaEntry sourceItem,
			MediaEntry targetItem) {
		return true;
	}

	/**
	 * Paged genre list with no filter, unlike getTalkGenres.
	 */
	public int getGenres(int start, int count, ContentObserver observer) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_GENRE);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * The same value is passed as the second argument to every createErrorWithArg call in this
	 * class.
	 */
	@Override
	public int getLegacyId() {
		return -90000;
	}

	@Override
	public int getSettingsLogo() {
		return R.drawable.settings_logo_soundcloud;
	}

	/**
	 * Paged tracks within a genre, with the genre id as context.
	 */
	public int getGenreTracks(int start, int count, ContentObserver observer,
			String genre) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setContextType(MediaType.MEDIA_GENRE);
		requestParams.setContextId(genre);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * Paged playlists with no context or filter.
	 */
	public int getPlaylists(int start, int count, ContentObserver observer) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_PLAYLIST);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * Paged tracks of a playlist, identified by the playlist's MD_ID; the optional artist id
	 * narrows the request further.
	 */
	public int getPlaylistTracks(int start, int count,
			ContentObserver observer, Playlist playlist, String artistId) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setContextType(MediaType.MEDIA_PLAYLIST);
		requestParams.setContextId(playlist
				.getMetadata(MetadataKey.MD_ID));
		// The artist is added as an extra context only when TextFormat.isEmpty reports artistId as
		// non-empty; otherwise only the playlist context is sent.
		if (!TextFormat.isEmpty(artistId)) {
			requestParams.setExtraContextType(MediaType.MEDIA_ARTIST);
			requestParams.setExtraContextId(artistId);
		}
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * Paged tracks under FILTER_FOLLOWING with no context.
	 */
	public int getFollowingTracks(int start, int count, ContentObserver observer) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setFilter(ContentRequestParams.Filter.FILTER_FOLLOWING);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}

	/**
	 * Builds the more-info menu for the now-playing entry and starts the track detail request that
	 * fills in the rating.
	 */
	@Override
	public ArrayList<ListItem> getCategories(int position) {
		// Recorded before anything else, so every account page opened from this list uses this
		// position.
		setPageOffset(position);
		NowPlayViewModel nowPlay = NowPlayViewModel.getInstance();
		ArrayList<ListItem> category = new ArrayList<ListItem>();
		MediaEntry media = nowPlay.getCurrentEntry();
		// Class.isInstance is false for null, so a missing or non-Track entry returns an empty
		// list.
		if (Track.class.isInstance(media)) {
			// Set before fetchTrackInfo, so the account actions read this track when tapped.
			this.currentTrack = (Media) media;
			boolean result = fetchTrackInfo(media);
			// The four account items are added only when the detail request was accepted; the add
			// order is the menu order.
			if (result) {
				category.add(this.tracksFromAccountItem);
				category.add(this.playlistsFromAccountItem);
				category.add(this.followsFromAccountItem);
				category.add(this.likesFromAccountItem);
			} else {
				// On this path fetchTrackInfo has not raised the indicator; the user sees both its
				// status error and this notice.
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				ErrorController
						.showError(new Notice(
								ResourceHelper
										.getString(R.string.sound_cloud_more_info_unavailable)));

			}
		}
		return category;
	}

	/**
	 * Looks a track up by id; both callers ask for start 0 and count 1.
	 */
	public int getTrackById(int start, int count, ContentObserver observer,
			String id) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setId(id);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, observer);
	}
	
	/**
	 * Loads full details for a track entry and hands a more-info page to resultCallback once they
	 * arrive.
	 */
	@Override
	public void onEntryReorder(final MediaEntry media, MediaEntry itemToPopulate,
			final ResultCallback resultCallback) {
		// Null and non-Track entries return without calling resultCallback or raising progress.
		if (media == null || !Track.class.isInstance(media)) {
			return;
		}
		
		int result = getTrackById(0, 1, new TrackObserver() {

			@Override
			public void onTrackLoaded(Track track) {
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				if (track != null) {
					// The page overrides hasPosition to false and calls resetPosition before it is
					// passed to resultCallback.
					BaseItem page = new TrackMoreInfoPage(track, media) {
						@Override
						public boolean hasPosition() {
							return false;
						}
					};
					page.resetPosition();
					resultCallback.onResult(page);
				} else {
					// A null track only shows a toast; resultCallback is not called.
					Toast.makeText(
							ContextRegistry.getApplicationContext(),
							R.string.sound_cloud_more_info_unavailable,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onMetadataReady(int statusCode) {
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				ErrorController
						.showError(new Notice(
								ResourceHelper
										.getString(R.string.sound_cloud_more_info_unavailable)));
			}

		}, media.getMetadata(MetadataKey.MD_ID));
		// On rejection the error is shown and the progress indicator is never raised, so nothing
		// has to dismiss it.
		if (!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(
					result, -90000));
			return;
		}

		ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
	}

	/**
	 * Paged tracks in an artist context; the tracks account item calls this with the artist id it
	 * captured.
	 */
	public int getArtistTracks(int start, int count,
			ContentObserver contentObserver, String id) {
		ContentRequestParams requestParams = ContentRequestParamsFactory
				.create();
		requestParams.setType(MediaType.MEDIA_TRACK);
		requestParams.setContextType(MediaType.MEDIA_ARTIST);
		requestParams.setContextId(id);
		requestParams.setStart(start);
		requestParams.setCount(count);
		requestParams.setUserRequest(true);
		return get(requestParams, contentObserver);
	}

}
