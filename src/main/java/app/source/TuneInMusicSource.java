/*
 * Wraps a ContentService as a music source: it builds the root, detail and container browse views,
 * turns the now-playing state into the list of more-info actions, and adds or removes favorites
 * with a progress indicator and notices. Each fetch method fills a ContentRequestParams from
 * ContentRequestParamsFactory and sends it through get, or search for searchPage, returning that
 * call's int. The browse views and the Link, Report, Schedule and Similar loaders call these
 * methods from sendRequest with the page offset and limit. getCategories creates the runners that
 * push those pages, and its favorite callbacks add TuneInPage conditions that createBrowseView
 * clears when the root page is built again.
 */
package app.source;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Stream;
import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView;
import com.velrofen.heos.control.ui.media.tunein.TuneInPage;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import tunein.TuneInService;
import app.browse2.BaseItem;
import app.browse2.BaseRequestPage;
import app.browse2.ViewHandlerProvider;
import app.nowplay.NowPlayViewModel;
import app.settings.ConfigureServicePage;
import app.status.AlertButton;
import app.status.AlertButton.ButtonListener;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconItem;
import app.ui.item.ContainerIconCell;
import app.ui.item.ListItem;
import app.ui.item.ListItemComparators;
import app.ui.item.SeparatorItem;
import app.user.UserManager;
import app.analytics.Analytics;
import app.util.AppLog;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;
import analytics.AnalyticsScreen;
import theme.SourceTheme;
import nowplaying.MoreInfoPanel;
import ui.tunein.MorePage;

public class TuneInMusicSource extends ServiceWrapper {
	/**
	 * Set by onStateChanged through setListener.
	 */
	private MoreInfoPanel.MoreInfoCallback listener;
	/**
	 * Last level passed to getCategories, stored through setLevel before the action list is built.
	 */
	private int level;

	/**
	 * Sorts in place with the comparator from ListItemComparators.getSortKeyComparator;
	 * Collections.sort is stable, so items with equal keys keep their order.
	 */
	public static void sortItems(List<ListItem> items) {
		Collections.sort(items, ListItemComparators.getSortKeyComparator());
	}
	/**
	 * Media for which MediaSource.isAlexaMedia is true fits only a non-null station context, and
	 * any other media fits only when there is no context at all. Example: a regular item with a
	 * station context gives false, and the same item with a null context gives true.
	 */
	public static boolean isCompatibleStation(Media mediaItem, Media contextItem) {
		if(MediaSource.isAlexaMedia(mediaItem)) {
			return contextItem != null && contextItem.isStation();
		}
		else {
			return contextItem == null;
		}
	}
	
	/**
	 * Same test as isCompatibleStation, branch for branch.
	 */
	public static boolean isCompatibleStationAlt(Media mediaItem, Media contextItem) {
		if(MediaSource.isAlexaMedia(mediaItem)) {
			return contextItem != null && contextItem.isStation();
		}
		else {
			return contextItem == null;
		}
	}
	
	/**
	 * Same test as isCompatibleStation, branch for branch.
	 */
	public static boolean isCompatibleStationPair(Media mediaItem, Media contextItem) {
		if(MediaSource.isAlexaMedia(mediaItem)) {
			return contextItem != null && contextItem.isStation();
		}
		else {
			return contextItem == null;
		}
	}

	/**
	 * Arrow row whose action is a LinkRunner; level becomes the runner's index, which the pushed
	 * view uses as its position.
	 */
	private IconItem chooseStreamItem(Media mediaItem, int level, Media.MediaType type, String contextId) {
		String title = ResourceHelper.getString(R.string.choose_stream);
		IconItem chooseStreamItem = (IconItem)new IconItem(title, 0).setArrowVisible(true);
		chooseStreamItem.setAction(new LinkRunner(this, type, contextId, mediaItem, level));
		return chooseStreamItem;
	}
	
	/**
	 * Same row shape as chooseStreamItem, but its ReportRunner pushes a ReportProblemPage fed by
	 * fetchReportPage.
	 */
	private IconItem reportProblemItem(Media mediaItem, int level, Media.MediaType type, String contextId) {
		String title = ResourceHelper.getString(R.string.report_a_problem);
		IconItem chooseStreamItem = (IconItem) new IconItem(title, 0).setArrowVisible(true);
		chooseStreamItem.setAction(new ReportRunner(this, type, contextId, mediaItem, level));
		return chooseStreamItem;
	}
	
	/**
	 * Row whose ScheduleRunner pushes a ScheduleView listing the results of fetchSchedulePage.
	 */
	private IconItem viewScheduleItem(Media mediaItem, int level, Media.MediaType type, String contextId) {
		String title = ResourceHelper.getString(R.string.view_schedule_menu);
		IconItem chooseStreamItem = (IconItem) new IconItem(title, 0).setArrowVisible(true);
		chooseStreamItem.setAction(new ScheduleRunner(this, type, contextId, mediaItem, level));
		return chooseStreamItem;
	}
	
	/**
	 * Row whose SimilarRunner pushes a SimilarView over fetchSimilarPage; getCategories adds this
	 * row even when the now-playing item has no station.
	 */
	private IconItem youMayAlsoLikeItem(Media mediaItem, int level, Media.MediaType type, String contextId) {
		String title = ResourceHelper.getString(R.string.you_may_also_like);
		IconItem item = (IconItem) new IconItem(title, 0).setArrowVisible(true);
		item.setAction(new SimilarRunner(this, type, contextId, mediaItem, level));
		return item;
	}

	public static boolean isTuneInMedia(Media entry) {
		return MediaSource.getSource(entry) == MediaSource.TUNEIN;
	}
	
	/**
	 * Tags a root list item by testing its title, lower-cased in the default locale, against
	 * keywords in a fixed order; the first match sets the item id and, for a ContainerIconCell, an
	 * icon and a localized replacement title. Only the search test uses a localized string, and
	 * the others compare against English literals.
	 */
	public static void applyRootCategory(ListItem item) {
		String text = item.getTitle().toLowerCase(Locale.getDefault());
		// Search is tested first, so a title containing the localized search word wins over every
		// keyword below; it is the only branch that sets an icon on a plain IconItem, and it
		// leaves the title as it was.
		if(TextFormat.containsNonEmpty(text, ResourceHelper.getString(R.string.search).toLowerCase(Locale.getDefault()))) {
			item.setItemId(1);
			if(item instanceof IconItem) {
				((IconItem) item).setIconRes(R.drawable.search_magnifying_glass);
			}
		} else if(TextFormat.containsNonEmpty(text, "favorites")) {
			// Shares id 1 with the search branch.
			item.setItemId(1);
			if(item instanceof ContainerIconCell) {
				ContainerIconCell iconItem = (ContainerIconCell)item;
				iconItem.setIconRes(R.drawable.services_icon_my_favorites);
				iconItem.setCustomTitle(ResourceHelper.getString(R.string.my_favorites_tunein_root));
			}
		} else if(TextFormat.containsNonEmpty(text, "local")) {
			// Order matters: "Local Music" matches here and gets id 2, never reaching the music
			// branch.
			item.setItemId(2);
			if(item instanceof ContainerIconCell) {
				ContainerIconCell iconItem = (ContainerIconCell)item;
				iconItem.setIconRes(R.drawable.services_icon_local_radio);
				iconItem.setCustomTitle(ResourceHelper.getString(R.string.local_radio_tunein_root));
			}
		} else if(TextFormat.containsNonEmpty(text, "recents")) {
			item.setItemId(3);
			if(item instanceof ContainerIconCell) {
				ContainerIconCell iconItem = (ContainerIconCell)item;
				iconItem.setIconRes(R.drawable.services_icon_recents);
				iconItem.setCustomTitle(ResourceHelper.getString(R.string.recents_tunein_root));
			}
		} else if(TextFormat.containsNonEmpty(text, "trending")) {
			item.setItemId(4);
			if(item instanceof ContainerIconCell) {
				ContainerIconCell iconItem = (ContainerIconCell)item;
				iconItem.setIconRes(R.drawable.services_icon_trending);
				iconItem.setCustomTitle(ResourceHelper.getString(R.string.trending_tunein_root));
			}
		} else if(TextFormat.containsNonEmpty(text, "music")) {
			item.setItemId(5);
			if(item instanceof ContainerIconCell) {
				ContainerIconCell iconItem = (ContainerIconCell)item;
				iconItem.setIconRes(R.drawable.services_icon_music);
				iconItem.setCustomTitle(ResourceHelper.getString(R.string.music_tunein_root));
			} 
		} else if(TextFormat.containsNonEmpty(text, "talk") && !TextFormat.containsNonEmpty(text, "news")) {
			item.setItemId(6);
			if(item instanceof ContainerIconCell) {
				ContainerIconCell iconItem = (ContainerIconCell)item;
				iconItem.setIconRes(R.drawable.services_icon_talk_radio);
				iconItem.setCustomTitle(ResourceHelper.getString(R.string.talk_tunein_root));
			}
		} else if(TextFormat.containsNonEmpty(text, "sports")) {
			item.setItemId(7);
			if(item instanceof ContainerIconCell) {
				ContainerIconCell iconItem = (ContainerIconCell)item;
				iconItem.setIconRes(R.drawable.services_icon_sports);
				iconItem.setCustomTitle(ResourceHelper.getString(R.string.sports_tunein_root));
			}
		} else if(TextFormat.containsNonEmpty(text, "news")) {
			item.setItemId(8);
			if(item instanceof ContainerIconCell) {
				ContainerIconCell iconItem = (ContainerIconCell)item;
				iconItem.setIconRes(R.drawable.services_icon_news);
				iconItem.setCustomTitle(ResourceHelper.getString(R.string.news_and_talk_tunein_root));
			}
		} else if(TextFormat.containsNonEmpty(text, "location")) {
			item.setItemId(9);
			if(item instanceof ContainerIconCell) {
				ContainerIconCell iconItem = (ContainerIconCell)item;
				iconItem.setIconRes(R.drawable.services_icon_by_location);
				iconItem.setCustomTitle(ResourceHelper.getString(R.string.by_location_tunein_root));
			}
		} else if(TextFormat.containsNonEmpty(text, "language")) {
			item.setItemId(10);
			if(item instanceof ContainerIconCell) {
				ContainerIconCell iconItem = (ContainerIconCell)item;
				iconItem.setIconRes(R.drawable.services_icon_language);
				iconItem.setCustomTitle(ResourceHelper.getString(R.string.by_language_tunein_root));
			}
		} else if(TextFormat.containsNonEmpty(text, "podcasts")) {
			item.setItemId(11);
			if(item instanceof ContainerIconCell) {
				ContainerIconCell iconItem = (ContainerIconCell)item;
				iconItem.setIconRes(R.drawable.services_icon_podcasts);
				iconItem.setCustomTitle(ResourceHelper.getString(R.string.podcasts_tunein_root));
			}
		} else {
			// A title matching no keyword gets id 100 and keeps its icon and title.
			item.setItemId(100);
		}
	}
	
	public TuneInMusicSource(ContentService service) {
		super(service);
	}

	private void setListener(MoreInfoPanel.MoreInfoCallback listener) {
		this.listener = listener;
	}
	private void setLevel(int level) {
		this.level = level;
	}

	@Override
	public BaseRequestPage createContainerView(final MediaContainer mediaContainer) {
		return new TuneInBrowseView() {
			@Override
			protected int sendRequest(int offset, int limit) {
				// The container's MD_URL metadata is read on every page request and sent as the
				// context id, with MEDIA_LINK as the context type.
				return fetchContextPage(offset, limit, this, mediaContainer.getMetadata(Media.MetadataKey.MD_URL));
			}
		};
	}

	@Override
	public MediaSource getServiceKey() {
		return MediaSource.TUNEIN;
	}

	@Override
	public BaseItem createBrowseView() {
		// Records the screen and sets the bar title before the root list is built.
		Analytics.trackScreen(ScreenName.screenTuneIn);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenTuneIn.getValue());
		TuneInBrowseView v = new TuneInBrowseView() {
			
			@Override
			protected int sendRequest(int offset, int limit) {
				// hasNamedUser is evaluated on each page request, so a sign-in between pages
				// changes the requests that follow.
				return fetchLinkPage(offset, limit, this, hasNamedUser());
			}

			@Override
			protected void cancelServerRequest(int position) {
				// Page cancellations on the root list are routed to this source's cancel with the
				// same position.
				TuneInMusicSource.this.cancel(position);
			}
		};
		// Root page wrapper with autoRefresh true and an empty title.
		TuneInPage tpv = new TuneInPage(v, true) {

			@Override
			public String getTitle() {
				return "";
			}
			
		};
		// reset pending page conditions before the root page is shown
		TuneInPage.clearConditions();  
		return tpv;
	}

	@Override
	public BaseRequestPage createDetailView() {
		return new TuneInBrowseView() {
			@Override
			protected int sendRequest(int offset, int limit) {
				// Same link request as the root view, without a cancel override or a page wrapper.
				return fetchLinkPage(offset, limit, this, hasNamedUser());
			}
		};
	}

	@Override
	public boolean canMove(MediaEntry item, MediaEntry below) {
		// A move is refused only when there is no entry below, that is a move to the end of the
		// list.
		if (below == null) {
			return false;
		}
		return true;
	}

	@Override
	public boolean canInsertAt(MediaEntry item, MediaEntry below) {
		// Same rule as isCompatibleStation: isAlexaMedia entries may only go directly above a
		// station, and all others only at the end, where below is null.
		if (MediaSource.isAlexaMedia(item)) {
			return below != null && below.isStation();
		} else {
			return below == null;
		}
	}

	@Override
	public ServiceType getServiceType() {
		return ServiceType.TUNEIN;
	}

	@Override
	public BaseItem createDefaultView(boolean forMusicSource) {
		return new TuneInService(forMusicSource);
	}

	@Override
	public void onStateChanged(MoreInfoPanel.MoreInfoCallback listener) {
		// Stores the callback in the listener field.
		setListener(listener);
	}

	/**
	 * Adds the item to the service favorites while a progress indicator with CLOSE_SUCCESS is
	 * shown. The notice title is the station title for a Station and the album name for anything
	 * else.
	 */
	public void addToFavorites(Media item, final ButtonListener onError, final ButtonListener onSuccess) {
		Status.Result.OK.getValue();
		// Title for both notices, fixed before the request so the callbacks can capture it as
		// final.
		final String title; {
			if(Station.class.isInstance(item)) {
				title = item.getTitle();
			}
			else {
				title = item.getAlbumName();
			}
		}
		
		ServiceRequestObserver callback = new ServiceRequestObserver() {
			@Override
			public void onRequestResult(ContentService contentService, int resultCode, Metadata metadata) {
				// Shows the couldn't-add notice whatever resultCode holds; an OK button that runs
				// onError is added only when onError is given.
				String message = ResourceHelper.getString(R.string.tune_couldnt_add);
				Notice error = new Notice(title, message);
				if (onError != null) {
					AlertButton okButton = new AlertButton(ResourceHelper.getString(R.string.ok), onError, AlertButton.ButtonType.POSITIVE);
					error.addAction(okButton);
				}
				ErrorController.showError(error);
			}
			
			@Override
			public void onRequestFinished(ContentService service, Metadata metadata) {
				// Closes the progress indicator raised below, then posts the added notice to the
				// main thread through UiThread.postOnMain; onSuccess, if given, runs from that
				// notice's OK button.
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				UiThread.postOnMain(new Runnable() {
					@Override
					public void run() {
						String message = ResourceHelper.getString(R.string.tune_added);
						Notice error = new Notice(title, message);
						if (onSuccess != null) {
							AlertButton okButton = new AlertButton(ResourceHelper.getString(R.string.ok), onSuccess, AlertButton.ButtonType.POSITIVE);
							error.addAction(okButton);
						}
						ErrorController.showError(error);
					}
				});
			}
		};
		// The progress indicator goes up before the request is sent.
		ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_add_to_favorites)));
		// add returns a status code at once; when ErrorController.isSuccess rejects it, an error
		// notice is built from that code and the same constant that getLegacyId returns.
		final int result = add(item, callback);
		if (!ErrorController.isSuccess(result)) {
			Notice error = ErrorController.createErrorWithArg(result, -30000);
			if (onError != null) {
				AlertButton okButton = new AlertButton(ResourceHelper.getString(R.string.ok), onError, AlertButton.ButtonType.POSITIVE);
				error.addAction(okButton);
			}
			ErrorController.showError(error);
		}
	}

	/**
	 * Removes the item with the same progress and notice flow as addToFavorites; showNotice
	 * chooses between a removed notice whose OK button runs onRemove and posting onRemove
	 * directly.
	 */
	public void removeFromFavorites(Media item, final ButtonListener onError, final Runnable onRemove, final boolean showNotice) {
		Status.Result.OK.getValue();
		final String title; {
			if(Station.class.isInstance(item)) {
				title = item.getTitle();
			}
			else {
				title = item.getAlbumName();
			}
		}
		
		ServiceRequestObserver callback = new ServiceRequestObserver() {
			@Override
			public void onRequestResult(ContentService contentService, int resultCode, Metadata metadata) {
				String message = ResourceHelper.getString(R.string.tune_couldnt_remove);
				Notice error = new Notice(title, message);
				if (onError != null) {
					AlertButton okButton = new AlertButton(ResourceHelper.getString(R.string.ok), onError, AlertButton.ButtonType.POSITIVE);
					error.addAction(okButton);
				}
				ErrorController.showError(error);
			}
			
			@Override
			public void onRequestFinished(ContentService service, Metadata metadata) {
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				Runnable runme;
				// Example: getCategories passes showNotice true, so the removed notice appears and
				// its OK button runs the callback that adds ON_ROOT and ON_PRESETS and leaves the
				// page.
				if(showNotice) {
					runme = new Runnable() {
						@Override
						public void run() {
							String message = ResourceHelper.getString(R.string.tune_removed);
							Notice error = new Notice(title, message);
							
							// With no onRemove, the removed notice is shown without an OK action.
							if (onRemove != null) {
								AlertButton okButton = new AlertButton(ResourceHelper.getString(R.string.ok), new ButtonListener() {
									@Override
									public void onSelected() {
										onRemove.run();
									}
								}, AlertButton.ButtonType.POSITIVE);
								error.addAction(okButton);
							}
							ErrorController.showError(error);
						}
					};
				}
				else {
					// Without a notice, onRemove itself is posted and runs when the main thread
					// takes it.
					runme = onRemove;
				}
				UiThread.postOnMain(runme);
			}
		};
		
		ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_remove_from_favorites)));
		final int result = this.remove(item, callback);
		// Same immediate status check as addToFavorites, with the same error notice and optional
		// onError button.
		if (!ErrorController.isSuccess(result)) {
			Notice error = ErrorController.createErrorWithArg(result, -30000);
			if (onError != null) {
				AlertButton okButton = new AlertButton(ResourceHelper.getString(R.string.ok), onError, AlertButton.ButtonType.POSITIVE);
				error.addAction(okButton);
			}
			ErrorController.showError(error);
		}
	}

	/**
	 * Free-text search for one media type; unlike the fetch methods it sends no context and goes
	 * through search instead of get.
	 */
	public int searchPage(int offset, int limit, ContentObserver observer, String searchterm, Media.MediaType type) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(type);
		params.setName(searchterm);
		params.setStart(offset);
		params.setCount(limit);
		return search(params, observer);
	}	
	
	/**
	 * The first int is sent as the start and the second as the count, whatever their names;
	 * FILTER_NEW is added only when newContent is true.
	 */
	public int fetchTrackPage(int limit, int offset, ContentObserver observer, boolean newContent, Media.MediaType contextType, String contextId) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(Media.MediaType.MEDIA_TRACK);
		params.setContextId(contextId);
		params.setContextType(contextType);
		if (newContent) params.setFilter(ContentRequestParams.Filter.FILTER_NEW);
		params.setStart(limit);
		params.setCount(offset);
		return get(params, observer);
	}
	
	/**
	 * As in fetchTrackPage, the first int becomes the start: ReportLoader passes (offset, limit),
	 * so a page at offset 20 with limit 10 requests start 20 and count 10 of the context's
	 * MEDIA_LINK entries under FILTER_REPORT.
	 */
	public int fetchReportPage(int limit, int offset, ContentObserver observer, Media.MediaType contextType, String contextId) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(Media.MediaType.MEDIA_LINK);
		params.setContextId(contextId);
		params.setContextType(contextType);
		params.setFilter(ContentRequestParams.Filter.FILTER_REPORT);
		params.setStart(limit);
		params.setCount(offset);
		return get(params, observer);
	}
	
	/**
	 * Requests MEDIA_LINK entries with no context; the user-request flag is set only when
	 * requestName is true and demo mode is off, and otherwise it is left unset rather than set to
	 * false.
	 */
	public int fetchLinkPage(int offset, int limit, ContentObserver observer, boolean requestName) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(Media.MediaType.MEDIA_LINK);
		if(requestName && !DeviceController.isDemoMode()) {
			params.setUserRequest(Boolean.TRUE);
		}
		params.setStart(offset);
		params.setCount(limit);
		return get(params, observer);
	}
	
	/**
	 * Schedule for a show or station context: MEDIA_MIXED entries under FILTER_SCHEDULE.
	 */
	public int fetchSchedulePage(int offset, int limit, ContentObserver observer, Media.MediaType contextType, String contextId) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(Media.MediaType.MEDIA_MIXED);
		params.setContextId(contextId);
		params.setContextType(contextType);
		params.setFilter(ContentRequestParams.Filter.FILTER_SCHEDULE);
		params.setStart(offset);
		params.setCount(limit);
		return get(params, observer);
	}
	
	/**
	 * Stream list for the context under FILTER_DETAILED; LinkLoader calls this for the
	 * choose-stream page.
	 */
	public int fetchDetailedPage(int offset, int limit, ContentObserver observer, Media.MediaType contextType, String contextId) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(Media.MediaType.MEDIA_STREAM);
		params.setContextId(contextId);
		params.setContextType(contextType);
		params.setFilter(ContentRequestParams.Filter.FILTER_DETAILED);
		params.setStart(offset);
		params.setCount(limit);
		return get(params, observer);
	}
	
	/**
	 * The context type is also used as the requested type, so a MEDIA_SHOW context asks for
	 * MEDIA_SHOW items under FILTER_SIMILAR.
	 */
	public int fetchSimilarPage(int offset, int limit, ContentObserver observer, Media.MediaType contextType, String contextId) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(contextType);
		params.setContextId(contextId);
		params.setContextType(contextType);
		params.setFilter(ContentRequestParams.Filter.FILTER_SIMILAR);
		params.setStart(offset);
		params.setCount(limit);
		return get(params, observer);
	}
	
	/**
	 * Browses inside a container: contextId is the container's MD_URL, and the context type is
	 * always MEDIA_LINK.
	 */
	public int fetchContextPage(int offset, int limit, ContentObserver observer, String contextId) {
		ContentRequestParams params = ContentRequestParamsFactory.create();
		params.setType(Media.MediaType.MEDIA_MIXED);
		params.setContextId(contextId);
		params.setContextType(Media.MediaType.MEDIA_LINK);
		params.setStart(offset);
		params.setCount(limit);
		return get(params, observer);
	}
	
	/*
	 * True when there is a current user with a non-empty user name for this service.
	 */
	public boolean hasNamedUser() {
		User user = UserManager.getUser();
		// A null user short-circuits before getServiceUserName is called.
		return user != null && !TextFormat.isEmpty(getServiceUserName(user));
	}

	@Override
	public int getSourceLogo() {
		return R.drawable.musicsource_logo_tunein;
	}

	@Override
	public int getSettingsLogo() {
		return R.drawable.settings_logo_tunein;
	}

	@Override
	public int getNavbarLogo() {
		return R.drawable.navbar_logo_tunein;
	}

	@Override
	public int getPosition() {
		return R.color.non_heos_source_tunein;
	}

	@Override
	public int getItemCount() {
		return R.drawable.musicsource_logo_high_contrast_tunein;
	}

	@Override
	public boolean isSearchable() {
		return true;
	}

	@Override
	public BaseItem createNowPlayingView() {
		 return new ConfigureServicePage(this);
	}

	@Override
	public int getLegacyId() {
		// The same constant is passed to ErrorController.createErrorWithArg by both favorites
		// methods when the first status check fails.
		return -30000;
	}
    
    /**
     * TuneIn source theme.
     */
    @Override
    public SourceTheme getHeaderInfo() {
        // Two categories: Trending, matched by "trending" and given the extra true argument, and
        // Music, matched by either "Music" or "Top 40 & Pop Music".
        List<SourceTheme.ThemeCategory> categories = Arrays.asList(
            new SourceTheme.ThemeCategory("Trending", Collections.singletonList("trending"), true),
            new SourceTheme.ThemeCategory("Music", Arrays.asList("Music", "Top 40 & Pop Music"))
        );
        
        return new SourceTheme(
            R.color.light_palette_level_0,
            R.color.light_palette_level_7,
            R.color.light_palette_level_0,
            R.drawable.v3_play_track_light,
            categories
        );
    }

	@Override
	public void onEntryReorder(MediaEntry from, MediaEntry to, ResultCallback callback) {
		// Nothing is built and the callback is never called unless both entries are non-null.
		if (from != null && to != null) {
			// MorePage with autoRefresh off; its position is reset before it is handed to the
			// callback.
			BaseItem view = new MorePage(from, false, to) {
				@Override
				public boolean isAutoRefresh() {
					return false;
				}
			};
			view.resetPosition();
			callback.onResult(view);
		}
	}

	@Override
	public ArrayList<ListItem> getCategories(int level) {
		// The field gets level, but the runners built below receive the parameter itself as their
		// index.
		this.setLevel(level);
		NowPlayViewModel nowplay = NowPlayViewModel.getInstance();
		final ArrayList<ListItem> items = new ArrayList<ListItem>();
		
		// The presets-only flag of the TuneIn page last shown chooses between the remove and add
		// actions for presets.
		final boolean inPresets = nowplay.isMutedFlag();
		
		// entry is the current now-playing item and overriddenEntry the next one; the presets and
		// favorites actions and the context choice prefer overriddenEntry when it is non-null,
		// while the row runners still receive entry as their media.
		final Media entry = nowplay.getCurrentEntry();
		final Media overriddenEntry = nowplay.getNextEntry();
		boolean entryIsStation = entry instanceof Station;
		// Station rows appear only when the current item is a Station or the next item is a
		// Station or Stream; otherwise the list holds only the you-may-also-like row.
		boolean hasFavorites = entryIsStation || overriddenEntry instanceof Station || overriddenEntry instanceof Stream;
		
        if (hasFavorites) {
			// inPresets is read once here and captured, so tapping the row later still acts on the
			// state at build time, choosing remove when it is true and add when it is false.
			String title = inPresets ? ResourceHelper.getString(R.string.remove_from_my_presets) : ResourceHelper.getString(R.string.add_to_my_presets);
			ListItem item = new IconItem(title, 0)
					.setAction(new Runnable() {
						@Override
						public void run() {
							// DEMO MODE check
							if (DeviceController.isDemoMode()) return;
							final TuneInMusicSource service = ServiceProvider.getTuneInService();
							if(service != null) {
								// Removal picks overriddenEntry when set, else entry; because
								// showNotice is true, onRemove runs from the removed notice's OK
								// button, marks ON_ROOT and ON_PRESETS and leaves the page through
								// tryExit.
								if(inPresets) {
									Media itemToRemove;
									if(overriddenEntry == null) {
										itemToRemove = entry;
									}else {
										itemToRemove = overriddenEntry;
									}
									service.removeFromFavorites(itemToRemove, null, new Runnable() {
										@Override
										public void run() {
											// DEMO MODE check
											if (DeviceController.isDemoMode()) return;
											TuneInPage.addCondition(TuneInPage.PageCondition.ON_ROOT);
											TuneInPage.addCondition(TuneInPage.PageCondition.ON_PRESETS);
											ViewHandlerProvider.tryExit();

										}
									}, true);
								} else {
									Media itemToadd;
									if(overriddenEntry == null) {
										itemToadd = entry;
									}else {
										itemToadd = overriddenEntry;
									}
									// onError is null, so failure notices get no OK action from
									// here; the success notice's OK button adds ON_ROOT before
									// running the inherited onSelected.
									service.addToFavorites(itemToadd, null, new ButtonListener() {
										@Override
										public void onSelected() {
											// DEMO MODE check
											if (DeviceController.isDemoMode()) return;
											TuneInPage.addCondition(TuneInPage.PageCondition.ON_ROOT);
											super.onSelected();
										}
									});
								}
							} else {
								// When ServiceProvider has no service the row stays in the list
								// and only logs.
								AppLog.logInfo("tunein", "MoreView: Add/Remove: Service object not found");
							}
						}
					});
			items.add(item);
        }
        // Context for the row runners, tested in order: next item as Show, Station or Stream, then
        // current item as Show or Station, else the current item's album id. Shows send MD_ID with
        // MEDIA_SHOW, Stations MD_ID with MEDIA_STATION, and Streams and the fallback send
        // MD_ALBUM_ID with MEDIA_STATION. Example: a next item that is a Stream gives that
        // stream's MD_ALBUM_ID with MEDIA_STATION.
        Media.MediaType contextType = Media.MediaType.MEDIA_UNDEFINED;
        final String contextId;
        if(overriddenEntry instanceof Show) {
        	contextId = overriddenEntry.getMetadata(Media.MetadataKey.MD_ID);
        	contextType = Media.MediaType.MEDIA_SHOW;
        }
        else if(overriddenEntry instanceof Station) {
        	contextId = overriddenEntry.getMetadata(Media.MetadataKey.MD_ID);
        	contextType = Media.MediaType.MEDIA_STATION;
        } else if(overriddenEntry instanceof Stream) {
        	contextId = overriddenEntry.getMetadata(Media.MetadataKey.MD_ALBUM_ID);
        	contextType = Media.MediaType.MEDIA_STATION;
        } else if(entry instanceof Show) {
        	contextId = entry.getMetadata(Media.MetadataKey.MD_ID);
        	contextType = Media.MediaType.MEDIA_SHOW;
        } else if(entryIsStation) {
        	contextId = entry.getMetadata(Media.MetadataKey.MD_ID);
        	contextType = Media.MediaType.MEDIA_STATION;
        } else {
        	contextId = entry.getMetadata(Media.MetadataKey.MD_ALBUM_ID);
        	contextType = Media.MediaType.MEDIA_STATION;
        }
        if (hasFavorites) {
        	// Separator row whose action adds overriddenEntry, or entry when that is null, through
        	// UserManager.addToFavorites rather than through this source's addToFavorites.
        	ListItem item = new SeparatorItem(ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0);
        	item.setAction(new Runnable() {
				@Override
				public void run() {
					// DEMO MODE check
					if (DeviceController.isDemoMode()) return;
					UserManager.addToFavorites(overriddenEntry == null ? entry : overriddenEntry);
				}
			});
        	items.add(item);
        }
        
        // Row order is fixed: presets, favorites separator, choose stream, schedule, report, then
        // you-may-also-like; each runner gets entry as its media along with the context chosen
        // above.
        if (hasFavorites) items.add(chooseStreamItem(entry, level, contextType, contextId));
        if (hasFavorites) items.add(viewScheduleItem(entry, level, contextType, contextId));
        if (hasFavorites) items.add(reportProblemItem(entry, level, contextType, contextId));
        items.add(youMayAlsoLikeItem(entry, level, contextType, contextId));
        return items;
	}
}
