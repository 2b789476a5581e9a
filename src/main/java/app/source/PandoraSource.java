/*
 * Adapts a content service to the app's source interface for one streaming radio service: it
 * supplies resource ids and views, builds ContentRequestParams for station, track and search
 * requests, and hands them to the inherited add, get, search, update and remove calls. Queue
 * gestures are mapped onto ratings of the dragged entry rather than onto moves. Request methods
 * return a status that callers check with ErrorController.isSuccess, while outcomes are reported
 * to the observer passed in. The static helpers read the current player through PlayerManager to
 * decide next and previous support and whether a station is playing, and removeCurrentStation
 * relies on them to stop and clear playback before deleting that station.
 */
package app.source;

import android.view.Gravity;
import android.widget.Toast;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.MediaRequestObserver;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.control.ui.media.pandora.PandoraRootSubPage;
import com.velrofen.heos.control.ui.media.pandora.RootPager;

import analytics.AnalyticsScreen;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.tabs.ListContainer;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import pandorapages.NowPlayingMenuPage;
import request.SortableRequest;
import app.pandora.setup.WelcomePage;
import app.pages.BasePage;
import app.settings.ConfigureServicePage;
import app.status.ErrorController;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;

public class PandoraSource extends ServiceWrapper
{

	public PandoraSource(ContentService contentService)
	{
		super(contentService);
	}

	@Override
	public MediaSource getServiceKey()
	{
		return MediaSource.PANDORA;
	}

	@Override
	public int getSourceLogo()
	{
		return R.drawable.musicsource_logo_pandora;
	}

	@Override
	public int getNavbarLogo()
	{
		return R.drawable.navbar_logo_pandora;
	}

	@Override
	public int getLegacyId()
	{
		// The same value is passed as the argument of every error this class builds with
		// createErrorWithArg.
		return -10000;
	}

	@Override
	public int getSettingsLogo()
	{
		return R.drawable.settings_logo_pandora;
	}

	@Override
	public int getItemCount()
	{
		// Returns the high-contrast source logo drawable id.
		return R.drawable.musicsource_logo_high_contrast_pandora;
	}

	@Override
	public int getPosition()
	{
		// Returns the source's color resource id.
		return R.color.non_heos_source_pandora;
	}

	@Override
	public BaseItem createBrowseView()
	{
		AnalyticsReporter.sendScreenName(ScreenName.screenPandora);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenPandora.getValue());
		// Builds a pager of two station lists that use the same page class and differ only in the
		// SortableRequest sort field, DATE for the first and NAME for the second, each with its
		// own localized title.
		ListContainer container = new RootPager();

		container.addPage(new PandoraRootSubPage(new SortableRequest(ContentRequestParams.SortField.DATE))
		{
			@Override
			public String getTitle()
			{
				return ResourceHelper.getString(R.string.by_date);
			}
		});

		container.addPage(new PandoraRootSubPage(new SortableRequest(ContentRequestParams.SortField.NAME))
		{
			@Override
			public String getTitle()
			{
				return ResourceHelper.getString(R.string.a_z);
			}
		});

		return container;
	}

	@Override
	public BaseItem createDefaultView(boolean requireAuth)
	{
		return new WelcomePage(requireAuth);
	}

	@Override
	public ServiceType getServiceType()
	{
		return ServiceType.PANDORA;
	}

	@Override
	public void onQueryChanged(String query)
	{
		super.onQueryChanged(query);

		// The current entry and the active entry are inspected separately, so a match on either
		// one is enough to clear the stream.
		PlayerManager.withController(new BasePage<PlayerController>()
		{
			@Override
			public void handle(final PlayerController controller)
			{
				/*
					if the given user's Pandora stream is playing or active, clear the queue
				 */
				MediaSource currSource = MediaSource.UPNP;
				String currUser = "";

				Media media = controller.getEntry();
				if (media != null)
				{
					currSource = MediaSource.getSource(media);
					currUser = media.getUsername();
				}

				MediaSource activeSource = MediaSource.UPNP;
				String activeUser = "";
				media = controller.getActiveEntry();
				if (media != null)
				{
					activeSource = MediaSource.getSource(media);
					activeUser = media.getUsername();
				}

				// The query is compared case-insensitively with each entry's username; for
				// example, query "user1" against a current PANDORA entry owned by "USER1" matches
				// and clears the stream, whoever owns the active entry.
				if ((currSource == MediaSource.PANDORA && TextFormat.equalsIgnoreCaseNonEmpty(query, currUser)) ||
						(activeSource == MediaSource.PANDORA && TextFormat.equalsIgnoreCaseNonEmpty(query, activeUser)))
				{
					AppLog.logInfo("pandora", "Pandora playing current user, stopping");
					// The observer only logs a failure and a non-success status is only logged, so
					// neither path stops or retries anything here.
					int result = controller.clearCurrentStream(new PlaylistModifierObserver()
					{
						@Override
						public void onModifyFailed()
						{
							AppLog.logInfo("pandora", "Failed to clear queue on SignOut");
						}

						@Override
						public void onModifySucceeded()
						{
						}
					});

					if (!ErrorController.isSuccess(result))
					{
						AppLog.logInfo("pandora", String.format("Failed to clear queue on SignOut %d", result));
					}
				}
			}
		});
	}

	@Override
	public boolean canMove(MediaEntry from, MediaEntry to)
	{
		// Ad entries cannot be dragged; any other entry can, whatever the target is.
		return !from.getBoolMetadata(Media.MetadataKey.MD_AD);
	}

	@Override
	public boolean canDelete(MediaEntry cookie, MediaEntry coverView)
	{
		return true;
	}

	@Override
	public void onEntryMoved(
			MediaEntry from, MediaEntry to, final Runnable onSuccess,
			final Runnable onFailure)
	{
		// A move gesture rates the dragged entry down. The observer handles the outcome: success
		// posts onSuccess to the main thread and notifies PlayerManager with state 1, and failure
		// posts onFailure, shows the error and notifies as well.
		int result = rateDown(from, new MediaRequestObserver()
		{
			@Override
			public void onRequestComplete(Media media)
			{
				// onSuccess is posted to the main thread because the observer may be called on a
				// service thread; the toast is posted there as well.
				UiThread.postOnMain(onSuccess);
				PlayerManager.notifyStateChanged(1);

				// The confirmation toast appears only when isNextSupported allows it for the
				// returned media, which depends on the current player's next support.
				if (isNextSupported(media))
				{
					UiThread.postOnMain(new Runnable()
					{
						@Override
						public void run()
						{
							// Uses the application context and centers the toast on the screen.
							final Toast toast = Toast.makeText(ContextRegistry.getApplicationContext(),
									R.string.pandora_thumbsdown_success, Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					});
				}
			}

			@Override
			public void onRequestFailed(Media media, int errorId)
			{
				UiThread.postOnMain(onFailure);
				ErrorController.showError(ErrorController.<Integer>createErrorWithArg(errorId, -10000));
				PlayerManager.notifyStateChanged(1);
			}
		});

		// An immediate submission failure shows the error, notifies state 1 and runs onFailure
		// directly on the calling thread, unlike the posted callbacks above.
		if (!ErrorController.isSuccess(result))
		{
			ErrorController.showError(ErrorController.<Integer>createErrorWithArg(result, -10000));
			PlayerManager.notifyStateChanged(1);
			onFailure.run();
		}
	}

	@Override
	public void onEntryMoveRequested(
			MediaEntry from, MediaEntry to, final Runnable onSuccess,
			final Runnable onFailure)
	{
		// The move-request gesture rates the entry up; success notifies PlayerManager with state
		// 3, while neither failure path here sends a state notification, unlike onEntryMoved.
		int result = rateUp(from, new MediaRequestObserver()
		{
			@Override
			public void onRequestComplete(Media media)
			{
				UiThread.postOnMain(onSuccess);
				PlayerManager.notifyStateChanged(3);
			}

			@Override
			public void onRequestFailed(Media media, int errorId)
			{
				UiThread.postOnMain(onFailure);
				ErrorController.showError(ErrorController.<Integer>createErrorWithArg(errorId, -10000));
			}
		});

		if (!ErrorController.isSuccess(result))
		{
			ErrorController.showError(ErrorController.<Integer>createErrorWithArg(result, -10000));
			onFailure.run();
		}
	}

	@Override
	public void onEntryReorder(MediaEntry from, MediaEntry to, ResultCallback callback)
	{
		// Instead of reordering, this opens a now-playing menu for the dragged entry with editing
		// turned off; the target entry and the callback are not used.
		NowPlayingMenuPage fromEntryPage = new NowPlayingMenuPage(from)
		{
			@Override
			public boolean isEditable()
			{
				return false;
			}
		};
		PlayerController controller = PlayerManager.getController();
		if (controller != null)
		{
			// The current stream is attached only when a controller exists; the page is pushed
			// either way.
			fromEntryPage.setCurrentStream(controller.getCurrentStream());
		}
		fromEntryPage.resetPosition();
		ViewHandlerProvider.pushView(fromEntryPage);
	}

	public int addStation(MediaEntry media, StationObserver stationObserver)
	{
		return add(media, stationObserver);
	}

	public int createStation(MediaEntry context, Media.MediaType contextType, ContentObserver observer)
	{
		// The new station is described by its context: the context entry's MD_ID together with
		// contextType tells the service what the station is built from.
		ContentRequestParams params = ContentRequestParamsFactory.create();

		params.setType(Media.MediaType.MEDIA_STATION);
		params.setContextType(contextType);
		params.setContextId(context.getMetadata(Media.MetadataKey.MD_ID));

		return add(params, observer);
	}

	public int getTrack(Media media, EntryObserver observer)
	{
		ContentRequestParams params = ContentRequestParamsFactory.create();

		params.setType(Media.MediaType.MEDIA_TRACK);
		// Looks up a single track by the media's MD_ID through the inherited get.
		String id = media.getMetadata(Media.MetadataKey.MD_ID);
		params.setId(id);

		return get(params, observer);
	}

	public int addMedia(Media media, Media.MediaType type, ServiceRequestObserver observer)
	{
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(type);
		params.setId(media.getMetadata(Media.MetadataKey.MD_ID));

		return add(params, observer);
	}

	public int searchTracks(String searchTerm, int from, int count, ContentObserver observer, boolean autoComplete)
	{
		ContentRequestParams params = ContentRequestParamsFactory.create();
		// from and count become the request's start and count, and autoComplete sets the
		// service-specific autocomplete flag on an item search.
		params.setStart(from);
		params.setCount(count);
		params.setType(Media.MediaType.MEDIA_ITEM);
		params.setName(searchTerm);
		params.setPandoraAutoComplete(autoComplete);

		return search(params, observer);
	}

	public int updateStationSeed(Station station, Media stationSeed, ServiceRequestObserver requestObserver)
	{
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(Media.MediaType.MEDIA_STATION);
		// The station's MD_ID names the station to change, and the seed's MD_ID is sent as an item
		// context.
		params.setId(station.getMetadata(Media.MetadataKey.MD_ID));
		params.setContextType(Media.MediaType.MEDIA_ITEM);
		params.setContextId(stationSeed.getMetadata(Media.MetadataKey.MD_ID));

		return update(params, requestObserver);
	}

	public int removeStation(Station station, ServiceRequestObserver requestObserver)
	{
		return remove(station, requestObserver);
	}

	public int getStations(int startAt, int limit, ContentObserver observer, ContentRequestParams.SortField sortField)
	{
		ContentRequestParams params = ContentRequestParamsFactory.create();

		// startAt and limit become start and count, and the list order follows sortField.
		params.setStart(startAt);
		params.setCount(limit);
		params.setType(Media.MediaType.MEDIA_STATION);
		params.setSortField(sortField);

		return get(params, observer);
	}

	public int deleteTrack(Media media, ServiceRequestObserver observer)
	{
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(Media.MediaType.MEDIA_TRACK);
		params.setId(media.getMetadata(Media.MetadataKey.MD_ID));

		return remove(params, observer);
	}

	public int renameStation(Station station, String newName, ServiceRequestObserver observer)
	{
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(Media.MediaType.MEDIA_STATION);
		params.setId(station.getMetadata(Media.MetadataKey.MD_ID));
		params.setName(newName);

		return update(params, observer);
	}

	public int rateUp(Media media, MediaRequestObserver observer)
	{
		// rateUp and rateDown differ only in the value passed to Media.rate: 1 for up, 0 for down.
		return media.rate(1, observer);
	}

	public int rateDown(Media media, MediaRequestObserver observer)
	{
		return media.rate(0, observer);
	}

	@Override
	public BaseItem createNowPlayingView()
	{
		return new ConfigureServicePage(this);
	}

	/*
		Alexa stations follow the player's next/previous support,
		other entries allow next unless they are an ad
	 */

	public static boolean canPlayNext(Media entry)
	{
		boolean canPlayNext = false;
		if (MediaSource.isAlexaStation(entry))
		{
			canPlayNext = PandoraSource.isNextSupported(entry);
		}
		else
		{
			// The null check comes first, so getBoolMetadata is never called on a null entry and
			// null yields false.
			canPlayNext = ((entry != null) && !entry.getBoolMetadata(Media.MetadataKey.MD_AD));
		}
		return canPlayNext;
	}

	public static boolean canPlayPrevious(Media entry)
	{
		boolean canPlayPrevious = false;
		if (MediaSource.isAlexaStation(entry))
		{
			canPlayPrevious = PandoraSource.isPrevSupported(entry);
		}
		else
		{
			// Entries for which isAlexaStation is false never allow previous.
			canPlayPrevious = false;
		}
		return canPlayPrevious;
	}

	private static boolean isNextSupported(Media entry)
	{
		// The starting value is overwritten by the player's answer whenever a controller and
		// player exist, so the entry only matters when no player is available.
		boolean allow = (entry != null);
		PlayerController controller = PlayerManager.getController();
		if (controller != null)
		{
			MediaPlayer player = controller.getPlayer();
			if (player != null)
			{
				allow = player.isNextSupported();
			}
		}
		return allow;
	}

	private static boolean isPrevSupported(Media entry)
	{
		// Follows the same rule as isNextSupported, using the player's previous support.
		boolean allow = (entry != null);
		PlayerController controller = PlayerManager.getController();
		if (controller != null)
		{
			MediaPlayer player = controller.getPlayer();
			if (player != null)
			{
				allow = player.isPrevSupported();
			}
		}
		return allow;
	}

	private static boolean isCurrentStation(Station station)
	{
		boolean isCurrent = false;

		// A null station, or an empty id on either side, is never current; otherwise the ids are
		// compared case-insensitively.
		if (station != null)
		{
			String playingId = getPlayingStationId();
			String stationId = getEntryIdOrName(station);
			if (!TextFormat.isEmpty(stationId) && !TextFormat.isEmpty(playingId)
					&& TextFormat.equalsIgnoreCaseNonEmpty(stationId, playingId))
			{
				isCurrent = true;
			}
		}

		return isCurrent;
	}

	public static String getEntryIdOrName(MediaEntry station)
	{
		// Prefers MD_ID and falls back to MD_NAME when the id is empty; any exception, such as one
		// from a null station, yields an empty string.
		String ret = "";
		try
		{
			ret = station.getMetadata(Media.MetadataKey.MD_ID);
			if (TextFormat.isEmpty(ret))
			{
				ret = station.getMetadata(Media.MetadataKey.MD_NAME);
			}
		}
		catch (Exception e)
		{
			ret = "";
		}
		return ret;
	}

	/**
	 * Reports every entry as enabled, including null.
	 */
	public static boolean isEnabled2(Media entry)
	{
		return true;
	}

	public static String getPlayingStationId()
	{
		String id = "";
		PlayerController controller = PlayerManager.getController();
		if (controller != null)
		{
			MediaEntry entry = controller.getCurrentStream();
			// Only a PANDORA stream yields an id; otherwise the empty string comes back, which
			// isCurrentStation treats as not playing.
			if (MediaSource.getSource(entry) == MediaSource.PANDORA)
			{
				id = getEntryIdOrName(entry);
			}
		}
		return id;
	}

	/**
	 * Stops and clears playback if the station is playing, then deletes the station
	 */
	public static void removeCurrentStation(final Station station, final Runnable onComplete)
	{
		// Without a controller and a player nothing is stopped or deleted, and onComplete is not
		// run.
		PlayerController controller = PlayerManager.getController();
		if (controller != null)
		{
			MediaPlayer player = controller.getPlayer();
			if (player != null)
			{
				// Playback is stopped and cleared only for the station that is playing; a
				// non-success clear status shows the error and returns before the delete, so that
				// station is kept.
				if (isCurrentStation(station))
				{
					player.stop();

					int result = player.clearCurrentStream(new PlaylistModifierObserver()
					{
						@Override
						public void onModifyFailed()
						{
							AppLog.logInfo("pandora", "removeStation. Error occured while clearing current stream");
						}

						@Override
						public void onModifySucceeded()
						{
						}
					});
					if (!ErrorController.isSuccess(result))
					{
						ErrorController.showError(ErrorController.<Integer>createErrorWithArg(result, -10000));
						return;
					}
				}

				//Delete station
				PandoraSource source = ServiceProvider.getPandoraService();
				if (source != null)
				{
					int requestStatus = source.removeStation(station, new ServiceRequestObserver()
					{
						@Override
						public void onRequestResult(ContentService contentService, int error, Metadata metadata)
						{
							// Each result callback passes its error code to ErrorController.
							ErrorController.showError(ErrorController.<Integer>createErrorWithArg(error, -10000));
						}

						@Override
						public void onRequestFinished(ContentService contentService, Metadata metadata)
						{
							//Dismiss an already shown progress circle
							ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
							UiThread.postOnMain(onComplete);
						}
					});
					// The progress circle is raised only after a successful submission, and
					// onRequestFinished later dismisses it and posts onComplete to the main
					// thread.
					if (!ErrorController.isSuccess(requestStatus))
					{
						ErrorController.showError(ErrorController.<Integer>createErrorWithArg(requestStatus, -10000));
					}
					else
					{
						//show progress circle
						ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_delete_station)));
					}
				}
			}
		}
	}
}
