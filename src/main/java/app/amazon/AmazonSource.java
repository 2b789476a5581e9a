/*
 * Adapts a content service for one streaming source to the app's browse, queue and now-playing
 * screens. Browse pages are anonymous AmazonBrowseBase subclasses whose sendRequest delegates to
 * getLinkItems or getContainerItems; these build ContentRequestParams and pass them to the
 * inherited get. Rating, adding by id and search likewise go through the inherited add and search.
 * buildOptionsDialog turns a JSON payload into notice buttons that open a URL, stop a device, or
 * post a request whose PostObserver restarts playback on success. Static helpers decide next,
 * previous and repeat behavior from the current player.
 */
package app.amazon;

import app.browse2.BaseItem;
import app.browse2.BaseRequestPage;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.pages.BasePage;
import app.settings.ConfigureServicePage;
import app.settings.screen.GridScreen;
import app.settings.screen.LinkScreen;
import app.source.MediaSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.amazon2.AmazonBrowseBase;
import app.amazon2.AmazonBrowsePage;
import app.amazon2.AmazonMoreInfo;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.EnvironmentType;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.phone.R;

import theme.SourceTheme;

import analytics.AnalyticsScreen;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmazonSource extends ServiceWrapper {


	/**
	 * Every media item counts as playable; the argument is not inspected.
	 */
	public static boolean isPlayable(Media media) {

		return true;
	}


	/**
	 * The result starts as whether media is non-null. When current is non-null and a player is
	 * current, it is replaced by that player's isNextSupported. Example: media null, current set,
	 * player supports next gives true; with no current player, the media check stands.
	 */
	public static boolean canPlayNext(Media media, Media current) {

		boolean existMedia = false;

		if (media != null) {
			existMedia = true;
		}
		if (current != null) {

			PlayerController controller = PlayerManager.getCurrentPlayer();

			if (controller != null) {

				MediaPlayer player = controller.getPlayer();
				existMedia = player != null && player.isNextSupported();
			}
		}
		return existMedia;
	}

	/**
	 * With no current entry the result is whether media is non-null. With a current entry,
	 * previous is considered only when that entry's type is "playlist" or media is an Alexa item,
	 * and then the current player's isPrevSupported decides; with no player the media check
	 * stands. Any other current entry returns false.
	 */
	public static boolean canPlayPrevious(Media media, Media current) {

		boolean existMedia = false;

		if (media != null) {
			existMedia = true;
		}
		if (current != null) {
			if (TextFormat.equalsIgnoreCaseNonEmpty(current.getMetadata(com.velrelor.aios.aci.Media.MetadataKey.MD_TYPE), "playlist") ||
				MediaSource.isAlexaMedia(media)) {

				PlayerController controller = PlayerManager.getCurrentPlayer();
				if (controller != null) {

					MediaPlayer player = controller.getPlayer();
					return player != null && player.isPrevSupported();

				}
			} else {
				return false;
			}
		}
		return existMedia;
	}



	public AmazonSource(ContentService service) {

		super(service);
	}


	/**
	 * Only NORMAL and REPEAT_QUEUE alternate; any other mode maps to NORMAL, so repeated calls
	 * cycle through just these two states.
	 */
	public static PlayerController.RepeatMode nextRepeatMode(PlayerController.RepeatMode mode) {

		switch (mode) {
			case NORMAL:
				return PlayerController.RepeatMode.REPEAT_QUEUE;
			case REPEAT_QUEUE:
				return PlayerController.RepeatMode.NORMAL;
			default:
				return PlayerController.RepeatMode.NORMAL;
		}
	}

	public static boolean isAmazonMedia(Media media) {

		return MediaSource.getSource(media) == MediaSource.AMAZON;
	}


	/**
	 * Looks up the player by device id and sends stop or play, matching the action
	 * case-insensitively; other actions or a null device do nothing. Package-private so
	 * PlayRunnable can resume playback after a post.
	 */
	final void controlDevice(String action, AiosDevice device) {
		if (device != null) {
			PlayerController controller = PlayerManager.getPlayerByDeviceId(device.getId(false));
			if (TextFormat.equalsIgnoreCaseNonEmpty(action, "stop")) {
				controller.stop();
			} else if (TextFormat.equalsIgnoreCaseNonEmpty(action, "play")) {
				controller.play();
			}
		}
	}

	/**
	 * The request goes through the service registered with ServiceProvider, not necessarily this
	 * instance, with a PostObserver that resumes playback on the device once the server finishes.
	 * With no registered service the code stays OK and nothing is logged; a failing immediate code
	 * is only logged.
	 */
	private void postAmazonRequest(String data, AiosDevice device) {

		int resultCode = Status.Result.OK.getValue();
		PostObserver observer = new PostObserver(this, device);

		AmazonSource amazonContent = ServiceProvider.getAmazonService();
		if (amazonContent != null) {
			resultCode = amazonContent.addLinkById(data, observer);
		}
		if (!ErrorController.isSuccess(resultCode)) {
			AppLog.logInfo("Error", String.format("Amazon Post returned Error %d", resultCode));
		}
	}

	@Override
	public MediaSource getServiceKey() {

		return MediaSource.AMAZON;
	}

	/**
	 * Pages through a given container; the metadata from getNextRef decides the context id used by
	 * getContainerItems.
	 */
	@Override
	public BaseRequestPage createContainerView(final MediaContainer startingContainer) {

		return new AmazonBrowseBase() {


			@Override
			protected int sendRequest(int startIndex, int count) {

				return AmazonSource.this.getContainerItems(startIndex, count, getNextRef(), startingContainer, this);
			}

		};
	}

	/**
	 * Reports the screen name and sets the title before building the top-level list of link items;
	 * the wrapping page reports an empty title.
	 */
	@Override
	public BaseItem createBrowseView() {

		AnalyticsReporter.sendScreenName(ScreenName.screenAmazon);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenAmazon.getValue());

		AmazonBrowseBase amazonBrowseBase = new AmazonBrowseBase() {

			@Override
			protected int sendRequest(int startIndex, int count) {

				return AmazonSource.this.getLinkItems(startIndex, count, this);
			}
		};

		return new AmazonBrowsePage(amazonBrowseBase, true) {

			@Override
			public String getTitle() {
				return "";
			}
		};
	}

	/**
	 * Same link listing as the browse view, but returned without the AmazonBrowsePage wrapper.
	 */
	@Override
	public BaseRequestPage createDetailView() {

		return new AmazonBrowseBase() {


			@Override
			protected int sendRequest(int startIndex, int count) {

				return AmazonSource.this.getLinkItems(startIndex, count, this);
			}
		};
	}

	@Override
	public ServiceType getServiceType() {

		return ServiceType.AMAZON;
	}

	/**
	 * data is compared with the active entry's username, so it is treated as the user who signed
	 * out.
	 */
	@Override
	public void onQueryChanged(final String data) {

		super.onQueryChanged(data);

		// clear the active player's Amazon stream if it belongs to the signed-out user
		PlayerManager.whenPlayerReady(new BasePage<PlayerController>() {

			@Override
			public void handle(PlayerController object) {

				// Built first so both clear callbacks and the fallback path below run the same
				// task.
				final SignOutClearTask task = new SignOutClearTask(data, object.getDeviceId()) {

					@Override
					public boolean matchesUser(Media media) {

						return isAmazonMedia(media);
					}

					@Override
					public String getServiceName() {

						return "amazon";
					}
				};

				Media activeEntry = object.getActiveEntry();
				String username = "";

				if (activeEntry != null) {
					username = activeEntry.getUsername();
				}

				int resultCode = Status.Result.EMPTY.getValue();

				// The stream is cleared only when the active entry comes from this source and its
				// username equals data, ignoring case.
				if (activeEntry != null) {

					if (isAmazonMedia(activeEntry) && TextFormat.equalsIgnoreCaseNonEmpty(username, data)) {

						resultCode = object.clearCurrentStream(new PlaylistModifierObserver() {

							@Override
							public void onModifyFailed() {

								AppLog.logInfo("amazon", "Failed to clear stream on SignOut");
								UiThread.postOnMain(task);
							}

							@Override
							public void onModifySucceeded() {

								AppLog.logInfo("amazon", "Success to clear stream on SignOut");
								UiThread.postOnMain(task);
							}
						});

					}

				}

				// If resultCode is not a success, whether still EMPTY because no clear was
				// attempted or a failure returned by clearCurrentStream, the task runs at once on
				// this thread instead of being posted from a callback.
				if (!ErrorController.isSuccess(resultCode)) {
					AppLog.logInfo("amazon", String.format("Failed to clear stream on SignOut %d", resultCode));
					task.run();
				}
			}
		});
	}

	@Override
	public BaseItem createOtherView() {

		return new GridScreen();
	}

	@Override
	public BaseItem createDefaultView(boolean firstSelected) {

		return new LinkScreen(firstSelected, true);
	}

	/**
	 * Sends a "-1" rating built from the from entry. On finish, onSuccess is posted to the main
	 * thread, any description in the reply is shown as a centered short toast, and the player
	 * manager is notified with 11. On a result callback, onFailure is posted and an error shown.
	 * If the request cannot be sent, the same error appears and onFailure runs directly on the
	 * calling thread.
	 */
	@Override
	public void onEntryMoved(MediaEntry from, MediaEntry to, final Runnable onSuccess, final Runnable onFailure) {

		// Only this handler, not onEntryMoveRequested, clears pending player state before rating.
		PlayerManager.clearPending();

		int resultCode = rateTrack("-1", from, to, new ServiceRequestObserver() {

			@Override
			public void onRequestFinished(ContentService service, Metadata metadata) {

				UiThread.postOnMain(onSuccess);
				if (metadata != null) {
					String text = metadata.getMetadata(Metadata.MetadataKey.MD_DESC);

					if (!TextFormat.isEmpty(text)) {
						Toast suc = Toast.makeText(ContextRegistry.getApplicationContext(),
							text, Toast.LENGTH_SHORT);
						suc.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						suc.show();
					}

				}

				PlayerManager.notifyRequestCode(11);
			}

			@Override
			public void onRequestResult(ContentService service, int result, Metadata metadata) {

				UiThread.postOnMain(onFailure);
				ErrorController.showError(ErrorController.createErrorWithArg(result, -130000));

			}
		});

		if (!ErrorController.isSuccess(resultCode)) {
			ErrorController.showError(ErrorController.createErrorWithArg(resultCode, -130000));
			onFailure.run();
		}
	}

	/**
	 * Mirrors onEntryMoved with rating "1" and notification 12, without clearing pending player
	 * state.
	 */
	@Override
	public void onEntryMoveRequested(MediaEntry media, MediaEntry split, final Runnable onSuccess, final Runnable onFailure) {

		int resultCode = rateTrack("1", media, split, new ServiceRequestObserver() {

			@Override
			public void onRequestFinished(ContentService service, Metadata metadata) {

				UiThread.postOnMain(onSuccess);

				if (metadata != null) {
					String text = metadata.getMetadata(Metadata.MetadataKey.MD_DESC);

					if (!TextFormat.isEmpty(text)) {
						Toast suc = Toast.makeText(ContextRegistry.getApplicationContext(),
							text, Toast.LENGTH_SHORT);
						suc.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						suc.show();
					}

				}


				PlayerManager.notifyRequestCode(12);
			}

			@Override
			public void onRequestResult(ContentService service, int result, Metadata metadata) {

				UiThread.postOnMain(onFailure);
				ErrorController.showError(ErrorController.createErrorWithArg(result, -130000));

			}
		});

		if (!ErrorController.isSuccess(resultCode)) {
			ErrorController.showError(ErrorController.createErrorWithArg(resultCode, -130000));
			onFailure.run();
		}
	}

	/**
	 * Null metadata leaves the notice untouched. Timeout and priority are set before parsing, so
	 * they stay even when the JSON fails to parse; a parse error is only logged.
	 */
	public void buildOptionsDialog(Notice notice, Metadata data, final AiosDevice device) {

		if (data != null) {

			notice.setTimeout(0);
			notice.setPriority(Notice.Priority.HIGH);

			// undo doubled backslashes before parsing the JSON
			final String response = data.getMetadata(Metadata.MetadataKey.MD_DESC).replace("\\\\", "\\");

			try {

				JSONObject jsonObj = new JSONObject(response);

				// optString gives an empty string for a missing key, so an absent name or
				// description keeps whatever the notice already holds.
				String title = jsonObj.optString("Name").toString();

				if (!TextFormat.isEmpty(title)) {
					notice.setTitle(title);
				}

				String body = jsonObj.optString("Description").toString();

				if (!TextFormat.isEmpty(body)) {
					notice.setMessage(body);
				}

				JSONArray optionsArray = jsonObj.optJSONArray("Options");

				// The first button is NEUTRAL, the second POSITIVE, the third NEGATIVE; options
				// past the third are ignored. Example: four options give neutral, positive and
				// negative buttons, and the fourth is dropped.
				AlertButton.ButtonType type = AlertButton.ButtonType.NEUTRAL;

				if (optionsArray != null && optionsArray.length() > 0) {

					for (int i = 0; i < optionsArray.length(); i++) {

						if (i < 3) {


							// getJSONObject throws if an entry is not an object, which stops the
							// loop after any buttons already added.
							JSONObject obj = optionsArray.getJSONObject(i);

							String buttonText = obj.optString("Name");
							String requestType = obj.optString("RequestType");
							final String reqData = obj.optString("Url");
							final String action = obj.optString("Action");

							if (i == 1) {
								type = AlertButton.ButtonType.POSITIVE;
							} else if (i == 2) {
								type = AlertButton.ButtonType.NEGATIVE;
							}

							final String finalRequest = requestType;

							notice.addAction(new AlertButton(buttonText, new AlertButton.ButtonListener() {

								@Override
								public void onSelected() {

									// A "stop" action stops the device first; then a non-empty Url
									// is opened as a view intent when RequestType is "www", or
									// posted by id when it is "post", both compared ignoring case.
									if (TextFormat.equalsIgnoreCaseNonEmpty(action, "stop")) {
										controlDevice(action, device);
									}

									if (TextFormat.equalsIgnoreCaseNonEmpty("www", finalRequest) && !TextFormat.isEmpty(reqData)) {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										Uri uri = Uri.parse(reqData);
										intent.setData(uri);
										ViewHandlerProvider.dispatchIntent(intent);

									} else if (TextFormat.equalsIgnoreCaseNonEmpty("post", finalRequest) && !TextFormat.isEmpty(reqData)) {

										postAmazonRequest(reqData, device);
									}
								}
							}

								, type));
						}
					}

				} else {

					// With no options, a single dismiss button with no listener is added.
					notice.addAction(new AlertButton(ResourceHelper.getString(R.string.dismiss), null, type));

				}

			} catch (JSONException e) {

				AppLog.logInfo("Error", e.toString());
			}

		}
	}

	/**
	 * The context id comes from the paging metadata's MD_ID when non-empty, otherwise from the
	 * starting container. Example: meta null uses the starting container's id.
	 */
	public int getContainerItems(int startIndex, int numOfItems, Metadata meta,
		MediaContainer startingContainer, ContentObserver observer) {

		//	Request the items of the container with given parameters and observer
		ContentRequestParams params = ContentRequestParamsFactory.create();

		params.setType(com.velrelor.aios.aci.Media.MediaType.MEDIA_MIXED);
		params.setContextType(com.velrelor.aios.aci.Media.MediaType.MEDIA_LINK);

		String id = "";

		if (meta != null) {
			id = meta.getMetadata(Metadata.MetadataKey.MD_ID);
		}

		if (TextFormat.isEmpty(id)) {
			params.setContextId(startingContainer.getMetadata(com.velrelor.aios.aci.Media.MetadataKey.MD_ID));
		} else {
			params.setContextId(id);
		}

		params.setStart(startIndex);
		params.setCount(numOfItems);
		params.setUserRequest(true);

		return get(params, observer);
	}

	/**
	 * Top-level link listing; no context id is set, unlike getContainerItems.
	 */
	public int getLinkItems(int startIndex, int numOfItems, ContentObserver observer) {

		// Request the link items with given parameters and observer
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(com.velrelor.aios.aci.Media.MediaType.MEDIA_LINK);
		params.setStart(startIndex);
		params.setCount(numOfItems);
		params.setUserRequest(true);

		return get(params, observer);
	}

	/**
	 * Alexa stations can never be inserted and Alexa tracks always can. Other entries follow the
	 * base rule when the current player supports playing to the queue; otherwise they are allowed
	 * only at an insertion point whose type is "playlist".
	 */
	@Override
	public boolean canInsertAt(MediaEntry toInsert, MediaEntry insertionPoint) {

		if (!MediaSource.isAlexaStation(toInsert)) {
			if (MediaSource.isAlexaTrack(toInsert)) {
				return true;
			}
			PlayerController controller = PlayerManager.getCurrentPlayer();

			if (controller != null && controller.getPlayer().supportPlayAmazonToQueue()) {
				return super.canInsertAt(toInsert, insertionPoint);
			} else {
				return insertionPoint != null &&
					TextFormat.equalsIgnoreCaseNonEmpty(insertionPoint.getMetadata(Media.MetadataKey.MD_TYPE), "playlist");
			}
		} else {
			return false;
		}
	}

	/**
	 * Parsed as station OR (not a track AND a deletion point exists AND it is not a playlist),
	 * since && binds tighter than ||. Alexa stations are always deletable; Alexa tracks never.
	 */
	@Override
	public boolean canDelete(MediaEntry toDelete, MediaEntry deletionPoint) {

		return MediaSource.isAlexaStation(toDelete) || !MediaSource.isAlexaTrack(toDelete) && deletionPoint != null &&
			!TextFormat.equalsIgnoreCaseNonEmpty(deletionPoint.getMetadata(Media.MetadataKey.MD_TYPE), "playlist");
	}

	/**
	 * Callers check the immediate code with ErrorController.isSuccess; the server outcome arrives
	 * on the observer.
	 */
	public int addLinkById(String pid, ServiceRequestObserver observer) {

		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(com.velrelor.aios.aci.Media.MediaType.MEDIA_LINK);
		params.setId(pid);
		params.setUserRequest(true);

		return add(params, observer);
	}

	/**
	 * Searches by name only, with no media type set, using the custom report filter.
	 */
	public int searchByName(String query, ContentObserver observer) {

		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setName(query);
		params.setUserRequest(true);
		params.setFilter(ContentRequestParams.Filter.FILTER_REPORT_CUSTOM);

		return search(params, observer);

	}

	/**
	 * Rates the from entry as a track, with its album id as station extra context; value is "1" or
	 * "-1" from the move handlers.
	 */
	public int rateTrack(String value, MediaEntry from, MediaEntry to, ServiceRequestObserver observer) {

		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(com.velrelor.aios.aci.Media.MediaType.MEDIA_RATING);
		params.setContextId(from.getMetadata(Media.MetadataKey.MD_ID));
		params.setContextType(com.velrelor.aios.aci.Media.MediaType.MEDIA_TRACK);
		params.setExtraContextId(from.getMetadata(Media.MetadataKey.MD_ALBUM_ID));
		params.setExtraContextType(com.velrelor.aios.aci.Media.MediaType.MEDIA_STATION);
		params.setValue(value);
		params.setUserRequest(true);

		return add(params, observer);
	}


	@Override
	public BaseItem createNowPlayingView() {

		// Any build type that is not production turns dev mode on.
		boolean isDevMode = !EnvironmentType.isProduction(AppPreferences.getBuildType());
		return new ConfigureServicePage(this, isDevMode);
	}

	@Override
	public int getNavbarLogo() {

		return R.drawable.navbar_logo_amazonmusic;
	}

	@Override
	public int getSourceLogo() {

		return R.drawable.musicsource_logo_amazonmusic;
	}

	@Override
	public int getLegacyId() {

		return -130000;
	}

	@Override
	public int getSettingsLogo() {

		return R.drawable.settings_logo_amazonmusic;
	}

	@Override
	public boolean isSearchable() {

		return true;
	}

	@Override
	public SourceTheme getHeaderInfo() {

		// Two header categories, each with alternative titles; only the first passes the extra
		// true flag.
		return new SourceTheme(R.color.light_palette_level_7, R.color.light_palette_level_0, R.color.light_palette_level_7, R.drawable.v3_play_track_dark, Arrays.asList(
			new SourceTheme.ThemeCategory("New Music", Arrays.asList(new String[]{"New", "New Tracks"}), true),
			new SourceTheme.ThemeCategory("Recommended", Arrays.asList(new String[]{"Recommended", "Tracks Just For You"}))
		));
	}

	@Override
	public boolean isOfflineCapable() {

		return true;
	}

	@Override
	public int getPosition() {

		return R.color.non_heos_source_amazonmusic;
	}

	/**
	 * A null from means the callback is never invoked. Otherwise the item's position is reset and
	 * reported absent before it is handed to the callback.
	 */
	@Override
	public void onEntryReorder(MediaEntry from, MediaEntry to, ResultCallback callback) {

		if (from != null) {

			BaseItem moreInfo = new AmazonMoreInfo(from, to, true) {

				@Override
				public boolean hasPosition() {

					return false;
				}
			};
			moreInfo.resetPosition();
			callback.onResult(moreInfo);
		}
	}

	@Override
	public int getItemCount() {

		return R.drawable.musicsource_logo_high_contrast_amazonmusic;
	}


}
