package app.source;

import android.os.SystemClock;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Track;
import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BaseRequestPage;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.ui.item.ListItem;
import app.user.UserManager;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import options.OptionsList;
import app.status.ErrorController;
import theme.SourceTheme;

import java.util.ArrayList;

import nowplaying.MoreInfoPanel;
import java.util.Locale;

/**
 * <p>Base class for all services that can be shown in the app.</p>
 * <p>It wraps around a {@link com.velrelor.aios.aci.ContentService} in order to be able to add custom behaviors (such as generating a view).</p>
 */
public abstract class ServiceWrapper implements ContentService, Comparable<ServiceWrapper> {

	/**
	 * Determines the order in which a {@link ServiceWrapper} should appear while drawn in a {@link java.util.Collection}
	 */
	public enum ServiceType {
		AVRINPUTS,
		QUICKSELECTS,
		PANDORA,
		SPOTIFY,
		TUNEIN,
		AMAZON,
		DEEZER,
		NAPSTER,
		IHEART,
		TELDAVIA,
		SOUNDCLOUD,
		TIDAL,
		WIMP,
		RDIO,
		RHAPSODY,
        DRALERIX,
		ELDANIX,
		JUKE,
		AWA,
		QQMUSIC,
		XIMALAYA,
		TV,
		THIS_PHONE,
		LOCAL,
		USB,
		PLAYLIST,
		HISTORY,
		AUX,
		FAVOURITES,
		HIFICD,
		HIFITUNER,
		UNKNOWN,
        BLUETOOTH,
        AIRPLAY,
		SIRI,
		ALEXA,
		MORE_MUSIC,
		;

		/**
		 * Builds a fingerprint of the enum itself: every constant name is joined in declaration
		 * order with a leading "_" and the whole string is hashed. Adding, removing, renaming or
		 * reordering any constant changes the result, so stored data keyed by it can tell that the
		 * set of types is different.
		 */
		public static String joinNames() {
			String id = "";
			for (ServiceType s : ServiceType.values()) {
				// Starting from "", the first pass gives "_AVRINPUTS", the second
				// "_AVRINPUTS_QUICKSELECTS", and so on for every value.
				id = String.format(Locale.US, "%s_%s", id, s.name());
			}
			return TextFormat.md5(id);
		}
	}

	private int serviceId;

	private ContentService service;
	private long createdAt;

	public ServiceWrapper(ContentService service) {
		this.service = service;
		// The id is read once and cached, so getId() keeps returning this value even if the
		// wrapped service later reports a different one.
		this.serviceId = service.getId();
		// Monotonic time since boot, which does not move when the wall clock is changed.
		createdAt = SystemClock.elapsedRealtime();
	}

	/**
	 * Convert the inner {@link com.velrelor.aios.aci.Media} to a display-friendly string that represents the type of item it is.
	 * @param media A {@link com.velrelor.aios.aci.Media}
	 * @return A string that represents the type of {@link com.velrelor.aios.aci.Media} this is.
	 */
	public static String mediaTypeLabel(Media media) {
		// Checks run in this order and the first match wins, so a media object that is an instance
		// of several of these types gets the earlier label. Anything else, including null, gets an
		// empty string.
		return Track.class.isInstance(media) ? ResourceHelper.getString(R.string.track) :
				   Album.class.isInstance(media) ? ResourceHelper.getString(R.string.album) :
						   Playlist.class.isInstance(media) ? ResourceHelper.getString(R.string.playlist) :
								   Station.class.isInstance(media) ? ResourceHelper.getString(R.string.station) :
										   Artist.class.isInstance(media) ? ResourceHelper.getString(R.string.artist) :
												   "";
	}

	/**
	 * @return Determines the order this {@link ServiceWrapper} should be presented in.
	 */
	public int sortOrder() {
		// The position comes from stored preferences keyed by service type, so two wrappers with
		// the same type always sort to the same place.
		return AppPreferences.getTileOrder(getServiceType());
	}

	/**
	 * @return The inner {@link com.velrelor.aios.aci.ContentService} being wrapped.
	 */
	public ContentService getService() {
		return service;
	}

	/**
	 * @return The remaining trial countdown of the current logged in user.
	 */
	public int currentTrialCountdown() {
		// Any exception from the wrapped service, or from looking up the user, is treated as no
		// trial time left (0) and never reaches the caller.
		int countdown;
		try {
			countdown = service.getTrialCountdown(UserManager.getUser());
		} catch (Exception e) {
			countdown = 0;
		}
		return countdown;
	}

	/**
	 * @return true IF the {@link ServiceWrapper} is enabled for the current user (always true in demo mode).
	 */
	public boolean isEnabledForCurrentUser() {
		// Demo mode counts as enabled without asking the service, so the login state of the user
		// is ignored.
		if (DeviceController.isDemoMode()) {
			return true;
		}
		boolean result;
		try {
			// Goes through this class's isEnabled, which returns false for a null user before the
			// wrapped service is called.
			result = isEnabled(UserManager.getUser());
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * @return true IF the {@link ServiceWrapper} is currently hidden from the user session.
	 */
	public boolean isHiddenForCurrentUser() {
		boolean result;
		try {
			// A failure while checking is treated as "not hidden", so the service stays visible
			// when the check throws.
			result = service.isHidden(UserManager.getUser());
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * @return true IF the {@link ServiceWrapper} is being used during a trial period.
	 */
	public boolean isTrialForCurrentUser() {
		boolean result;
		try {
			result = service.isTrialAccount(UserManager.getUser());
		} catch (Exception e) {
			// A failure while checking is treated as "not a trial".
			result = false;
		}
		return result;
	}

	/**
	 * Create an appropriate view with contents for the current state of this {@link ServiceWrapper}.
	 *
	 * @param showNowPlaying true to create the "now playing" view instead of the browse view.
	 *
	 * @return a view with contents for the current state of this {@link ServiceWrapper}.
	 */
	public BaseItem createView(boolean showNowPlaying) {
		BaseItem item;
		// A disabled service can still show its browse view, but only outside now-playing, when no
		// login is required, a login is available, and the subclass allows browsing. Every other
		// case falls back to the default view.
		if (isEnabledForCurrentUser()) {
			if (showNowPlaying) {
				// Build the nowplaying view
				item = createNowPlayingView();
			} else {
				// Build the browse view
				item = createBrowseView();
			}
		} else if (!showNowPlaying && !loginRequired() && loginAvailable() && isBrowsable()) {
			// Build the browse view
			item = createBrowseView();
		} else {
			// Build the default view
			item = createDefaultView(showNowPlaying);
		}
		// The browse is started here, after the view has been chosen. Subclass create methods
		// return the view without loading it, and a view with no data source is returned as it is.
		if (item instanceof MediaBrowseContent) {
			BaseRequestPage rp = ((MediaBrowseContent)item).getDataSource();
			if (rp != null) {
				rp.startBrowse();
			}
		}
		return item;
	}

	/**
	 * @return the key identifying this {@link ServiceWrapper}.
	 */
	public abstract MediaSource getServiceKey();

	/**
	 * @return the {@link ServiceType} of this {@link ServiceWrapper}.
	 */
	public abstract ServiceType getServiceType();

	/**
	 * Create the browse view for this {@link ServiceWrapper}.
	 *
	 * @return the browse view for this {@link ServiceWrapper}.
	 */
	public abstract BaseItem createBrowseView();

	/**
	 * Create the default view for this {@link ServiceWrapper}.
	 *
	 * @param isMoreInfo The {@code showNowPlaying} flag passed to {@link #createView(boolean)}
	 *
	 * @return the default view for this {@link ServiceWrapper}.
	 */
	public abstract BaseItem createDefaultView(boolean isMoreInfo);

	/**
	 * Create the "now playing" view for this {@link ServiceWrapper}.
	 *
	 * @return the "now playing" view for this {@link ServiceWrapper}.
	 */
	public abstract BaseItem createNowPlayingView();

	/**
	 * @return the header info for this {@link ServiceWrapper} (or null).
	 */
	public SourceTheme getHeaderInfo() {
		return null;
	}

	/**
	 * Search this {@link ServiceWrapper}.
	 *
	 * @param requestParams The {@link ContentRequestParams} of the request.
	 * @param observer A {@link ContentObserver} for when the server responds.
	 *
	 * @return the result code of the request.
	 */
	@Override
	public int search(ContentRequestParams requestParams, ContentObserver observer) {
		return service.search(requestParams, observer);
	}

	/**
	 * IF this {@link ServiceWrapper} supports search.
	 *
	 * @return true IF this {@link ServiceWrapper} supports search.
	 */
	public boolean isSearchable() {
		return false;
	}

	/**
	 * IF this {@link ServiceWrapper} supports off-line media.
	 *
	 * @return true IF this {@link ServiceWrapper} supports off-line media.
	 */
	public boolean isOfflineCapable() {
		return false;
	}

	/**
	 * Callback for when the search text is changed/updated.
	 *
	 * @param newText The new search text.
	 */
	public void onQueryChanged(String newText) {

	}

	/**
	 * Add the options of this {@link ServiceWrapper} (does nothing by default).
	 *
	 * @param entry The options entry.
	 */
	public void addOptions(OptionsList.Entry entry) {

	}

	/**
	 * {@link #onEntryAdd(com.velrelor.aios.aci.MediaEntry, Runnable, Runnable)}
	 */
	@Override
	public int add(Media media, ContentObserver observer) {
		return service.add(media, observer);
	}

	/**
	 * {@link #onEntryAdd(com.velrelor.aios.aci.MediaEntry, Runnable, Runnable)}
	 */
	@Override
	public int add(Media media, ServiceRequestObserver observer) {
		return service.add(media, observer);
	}

	/**
	 * {@link #onEntryAdd(com.velrelor.aios.aci.MediaEntry, Runnable, Runnable)}
	 */
	@Override
	public int add(ContentRequestParams requestParams, ContentObserver observer) {
		return service.add(requestParams, observer);
	}

	/**
	 * {@link #onEntryAdd(com.velrelor.aios.aci.MediaEntry, Runnable, Runnable)}
	 */
	@Override
	public int add(ContentRequestParams requestParams, ServiceRequestObserver observer) {
		return service.add(requestParams, observer);
	}

	/**
	 * Callback for a request to add a {@link MediaEntry}
	 *
	 * @param entry The {@link MediaEntry} to add.
	 * @param onSuccess The callback to execute IF the add is successful.
	 * @param onFailure The callback to execute IF the add is unsuccessful.
	 */
	public void onEntryAdd(MediaEntry entry, Runnable onSuccess, Runnable onFailure) {

	}

	/**
	 * {@link #onEntryDelete(com.velrelor.aios.aci.MediaEntry, Runnable, Runnable)}
	 */
	@Override
	public int remove(Media media, ServiceRequestObserver observer) {
		return service.remove(media, observer);
	}

	/**
	 * {@link #onEntryDelete(com.velrelor.aios.aci.MediaEntry, Runnable, Runnable)}
	 */
	@Override
	public int remove(ContentRequestParams requestParams, ServiceRequestObserver observer) {
		return service.remove(requestParams, observer);
	}

	/**
	 * Callback for a request to delete a {@link MediaEntry}
	 *
	 * @param entry The {@link MediaEntry} to delete.
	 * @param onSuccess The callback to execute IF the delete is successful.
	 * @param onFailure The callback to execute IF the delete is unsuccessful.
	 */
	public void onEntryDelete(MediaEntry entry, Runnable onSuccess, Runnable onFailure) {

	}

	/**
	 * {@link #onEntryReorder(com.velrelor.aios.aci.MediaEntry, com.velrelor.aios.aci.MediaEntry, ResultCallback)}
	 */
	@Override
	public int update(ContentRequestParams requestParams, ServiceRequestObserver observer) {
		return service.update(requestParams, observer);
	}

	/**
	 * Callback for a request to reorder a {@link MediaEntry}
	 *
	 * @param entry The {@link MediaEntry} to reorder.
	 * @param newEntryParent The new parent {@link MediaEntry} of this {@link MediaEntry}.
	 * @param onComplete The callback to execute upon completion.
	 */
	public void onEntryReorder(MediaEntry entry, MediaEntry newEntryParent, ResultCallback onComplete) {

	}

	/**
	 * Check if a {@link MediaEntry} can be added.
	 *
	 * @param entry The {@link MediaEntry} to check.
	 * @param parent The {@link MediaEntry} it's about to be added to.
	 *
	 * @return true IF the {@link MediaEntry} can be added (and false otherwise).
	 */
	public boolean canAdd(MediaEntry entry, MediaEntry parent) {
		return true;
	}

	/**
	 * Check if a {@link MediaEntry} is allowed to be removed.
	 *
	 * @param entry The {@link MediaEntry} to check.
	 * @param parent The {@link MediaEntry} it's currently a child of.
	 *
	 * @return true IF the {@link MediaEntry} can be removed (and false otherwise).
	 */
	public boolean canRemove(MediaEntry entry, MediaEntry parent) {
		return false;
	}

	/**
	 * Check if a {@link MediaEntry} can be dropped here.
	 *
	 * @param entry The {@link MediaEntry} to check.
	 * @param parent The {@link MediaEntry} it's about to be added to.
	 *
	 * @return true IF the {@link MediaEntry} can be added (and false otherwise).
	 */
	public boolean canDrop(MediaEntry entry, MediaEntry parent) {
		return false;
	}

	/**
	 * Check if a {@link MediaEntry} can be edited/moved.
	 *
	 * @param entry The {@link MediaEntry} to check.
	 * @param parent The {@link MediaEntry} it's about to be dropped into.
	 *
	 * @return true IF the {@link MediaEntry} can be moved (and false otherwise).
	 */
	public boolean canEdit(MediaEntry entry, MediaEntry parent) {
		return true;
	}

	/**
	 * Check if two {@link MediaEntry}'s are allowed to be swapped with one another.
	 *
	 * @param source The {@link MediaEntry} that will swap positions with the {@code target}.
	 * @param target The {@link MediaEntry} that will swap positions with the {@code source}.
	 *
	 * @return true IF the two {@link MediaEntry}'s can be swapped (and false otherwise).
	 */
	public boolean canMove(MediaEntry source, MediaEntry target) {
		return true;
	}

	/**
	 * Check if a {@link MediaEntry} is allowed to be deleted in {@code target} context.
	 *
	 * @param source The {@link MediaEntry} to check.
	 * @param target The {@link MediaEntry} that is it currently in.
	 *
	 * @return true IF the {@link MediaEntry} can be deleted (and false otherwise).
	 */
	public boolean canDelete(MediaEntry source, MediaEntry target) {
		return false;
	}

	/**
	 * IF it's legal to insert a {@link MediaEntry} at a given position.
	 *
	 * @return true IF it's legal to insert a {@link MediaEntry} at a given position.
	 */
	public boolean canInsertAt(MediaEntry source, MediaEntry target) {
		// By default, inserting is allowed only when there is no target entry, for example at the
		// end of the list.
		return target == null;
	}

	/**
	 * Check if a {@link MediaEntry} can be played.
	 *
	 * @param source The {@link MediaEntry} to check.
	 * @param target The {@link MediaEntry} that is it currently in.
	 *
	 * @return true IF the {@link MediaEntry} can be played (and false otherwise).
	 */
	public boolean canPlay(MediaEntry source, MediaEntry target) {
		return false;
	}

	/**
	 * Callback for when a {@link MediaEntry} is dropped on top of this one.
	 *
	 * @param newCurrentChild The {@link MediaEntry} being moved
	 * @param newEntryParent The {@link MediaEntry} it's about to be moved in to
	 * @param onSuccess The callback to execute upon successful completion
	 * @param onFailure The callback to execute upon unsuccessful completion
	 */
	public void onEntryMoved(MediaEntry newCurrentChild, MediaEntry newEntryParent, Runnable onSuccess, Runnable onFailure) {

	}

	/**
	 * Callback for when a {@link MediaEntry} is dropped on top of this one.
	 *
	 * @param newCurrentChild The {@link MediaEntry} being moved
	 * @param newEntryParent The {@link MediaEntry} it's about to be moved in to
	 * @param onSuccess The callback to execute upon successful completion
	 * @param onFailure The callback to execute upon unsuccessful completion
	 */
	public void onEntryMoveRequested(MediaEntry newCurrentChild, MediaEntry newEntryParent, final Runnable onSuccess, final Runnable onFailure) {

	}

	/**
	 * @return the amount of children this container has.
	 */
	public int getItemCount() {
		return 0;
	}

	/**
	 * @return the user's position within this container.
	 */
	public int getPosition() {
		return 0;
	}

	/**
	 * @return the depth of this service (0 by default).
	 */
	public int getDepth() {
		return 0;
	}

	/**
	 * The Now Playing info panel hands its callback here so the service can refresh the panel's
	 * items (getCategories) when their state changes; services without such state ignore it.
	 */
	public void onStateChanged(MoreInfoPanel.MoreInfoCallback callback) {
	}

	/**
	 * @return a list of categories for the {@link ServiceWrapper} (empty by default).
	 */
	public ArrayList<ListItem> getCategories(int parentPosition) {
		return new ArrayList<>();
	}

	/**
	 * @return the service unique ID.
	 */
	@Override
	public int getId() {
		// NOTE: Implemented by ContentService Interface
		return serviceId;
	}

	/**
	 * @return the display-friendly label for this service.
	 */
	@Override
	public String getName() {
		// NOTE: Implemented by ContentService Interface
		return service.getName();
	}

	/**
	 * @return the home URL of this service (or null).
	 */
	@Override
	public String getHomeUrl() {
		// NOTE: Implemented by ContentService Interface
		return service.getHomeUrl();
	}

	/**
	 * Get the client configuration settings.
	 *
	 * @return client configuration settings
	 */
	@Override
	public String getConfigSettings() {
		// NOTE: Implemented by ContentService Interface
		return service.getConfigSettings();
	}

	/**
	 * @return true IF this service is enabled.
	 */
	@Override
	public boolean isEnabled(User user) {
		// NOTE: Implemented by ContentService Interface
		boolean enabled = false;
		// A null user gives false without calling the wrapped service.
		if (user != null) {
			enabled = service.isEnabled(user);
		}
		return enabled;
	}

	/**
	 * @return true IF this service is hidden.
	 */
	@Override
	public boolean isHidden(User user) {
		// NOTE: Implemented by ContentService Interface
		boolean hidden;
		try {
			// Unlike isEnabled, a null user is passed on to the service, and any exception is read
			// as "not hidden".
			hidden = service.isHidden(user);
		} catch (Exception e) {
			hidden = false;
		}
		return hidden;
	}

	/**
	 * IF this {@link ServiceWrapper} can be browsed without being enabled for the current user.
	 *
	 * @return true IF this {@link ServiceWrapper} can be browsed.
	 */
	public boolean isBrowsable() {
		return true;
	}

	/**
	 * @return the promo string for this service and user (maybe null).
	 */
	@Override
	public String getPromoStatus(User user) {
		// NOTE: Implemented by ContentService Interface
		String status = "";
		// A null user gives an empty string, not null. The wrapped service may still return null
		// for a real user.
		if (user != null) {
			status = service.getPromoStatus(user);
		}
		return status;
	}

	/**
	 * @return true IF this service is a trial for the given user.
	 */
	@Override
	public boolean isTrialAccount(User user) {
		// NOTE: Implemented by ContentService Interface
		boolean result = false;
		if (user != null) {
			result = service.isTrialAccount(user);
		}
		return result;
	}

	/**
	 * @return the trial countdown for the given user.
	 */
	@Override
	public int getTrialCountdown(User user) {
		// NOTE: Implemented by ContentService Interface
		int result = 0;
		// A null user gives a countdown of 0.
		if (user != null) {
			result = service.getTrialCountdown(user);
		}
		return result;
	}

	/**
	 * @return true IF a login is available.
	 */
	@Override
	public boolean loginAvailable() {
		// NOTE: Implemented by ContentService Interface
		return service.loginAvailable();
	}

	/**
	 * @return true IF a login is required to activate the service.
	 */
	@Override
	public boolean loginRequired() {
		// NOTE: Implemented by ContentService Interface
		return service.loginRequired();
	}

	/**
	 * Hide the service.
	 *
	 * @param requestParams The {@link User} of the request.
	 * @param observer A {@link ServiceRequestObserver} for when the server responds.
	 */
	@Override
	public int hide(User requestParams, ServiceRequestObserver observer) {
		// NOTE: Implemented by ContentService Interface
		return service.hide(requestParams, observer);
	}

	/**
	 * Show the service.
	 *
	 * @param requestParams The {@link User} of the request.
	 * @param observer A {@link ServiceRequestObserver} for when the server responds.
	 */
	@Override
	public int show(User requestParams, ServiceRequestObserver observer) {
		// NOTE: Implemented by ContentService Interface
		return service.show(requestParams, observer);
	}

	/**
	 * Request an activation code for this service.
	 *
	 * @param observer A {@link MetadataObserver} for when the server responds.
	 */
	@Override
	public int getActivationCode(MetadataObserver observer) {
		// NOTE: Implemented by ContentService Interface
		return service.getActivationCode(observer);
	}

	/**
	 * Get the user-displayable user-friendly version of the service's user name
	 *
	 *
	 * @param user The {@link User} for this request.
	 *
	 * @return user name
	 */

	@Override
	public String getServiceUserName(User user) {
		// NOTE: Implemented by ContentService Interface
		return service.getServiceUserName(user);
	}

	/**
	 * Request the OAuth URL of this service.
	 *
	 * @param observer A {@link MetadataObserver} for when the server responds.
	 */
	@Override
	public int retrieveOAuthUrl(MetadataObserver observer) {
		// NOTE: Implemented by ContentService Interface
		return service.retrieveOAuthUrl(observer);
	}

	@Override
	public int createPlaylist(String name, ContentObserver observer) {
		// NOTE: Implemented by ContentService Interface
		return service.createPlaylist(name, observer);
	}

	@Override
	public void cancel(int requestId) {
		// NOTE: Implemented by ContentService Interface
		if (ErrorController.isSuccess(requestId) && requestId > 0) {
			service.cancel(requestId);
		}
	}

	@Override
	public int get(ContentRequestParams requestParams, ContentObserver observer) {
		return service.get(requestParams, observer);
	}

	@Override
	public int compareTo(ServiceWrapper other) {
		// Equal sort orders give 0, so tied services keep their relative order in a stable sort.
		int mine = sortOrder();
		int theirs = other.sortOrder();
		return mine > theirs ? 1 : (mine < theirs ? -1 : 0);
	}

	@Override
	public String toString() {
		// Locale.US keeps the digits of the id in ASCII whatever the device locale is.
		return String.format(Locale.US, "Service{%s:%d}", getName(), getId());
	}

	/**
	 * @return The R.drawable id of the source logo.
	 */
	public int getSourceLogo() {
		// An empty drawable is the default, so subclasses without a logo still return a valid
		// resource id.
		return R.drawable.empty;
	}

	/**
	 * @return The R.color id of the source's colour (0: none).
	 */
	public int getSourceColor() {
		return 0;
	}

	/**
	 * @return The R.drawable id of the navbar logo.
	 */
	public int getNavbarLogo() {
		return R.drawable.empty;
	}

	/**
	 * @return The R.drawable id of the logo in the settings page.
	 */
	public int getSettingsLogo() {
		return R.drawable.empty;
	}

	public int getLegacyId() {
		return 0;
	}

	/**
	 * Create a view with the contents of a top level {@link MediaContainer}.
	 *
	 * @param container A top level {@link MediaContainer}.
	 *
	 * @return a view with the contents of a top level {@link MediaContainer} or null
	 */
	public BaseRequestPage createContainerView(MediaContainer container) {
		return null;
	}

	public BaseRequestPage createDetailView(){
		return null;
	}

	public BaseItem createOtherView() {
		return null;
	}

	/**
	 * Clear from a {@link PlayQueue} all items for a {@link ServiceWrapper} corresponding to a {@code userIdentifier}.
	 */
	public static abstract class SignOutClearTask implements Runnable {
		private int serviceId;
		private String username;

		/**
		 * @param username The {@code userIdentifier} to identify the specific user account for this {@link ServiceWrapper}.
		 * @param serviceId The ID used to look up the player.
		 */
		public SignOutClearTask(String username, int serviceId) {
			this.username = username;
			this.serviceId = serviceId;
		}

		/**
		 * Perform the operation.
		 */
		@Override
		public void run() {
			// The service id is used as the key to look up the player controller. Each missing
			// link in the chain (controller, player, queue) makes the task do nothing.
			PlayerController controller = PlayerManager.getController(serviceId);
			if (null != controller) {
				MediaPlayer player = controller.getPlayer();
				if (null != player) {

					PlayQueue playQueue = player.getPlayQueue();
					if (null != playQueue) {
						long numEntries = playQueue.getNumEntries();
						int numDeleted = 0;
						// Walks from the back of the queue so that each delete does not shift the
						// indexes still to be visited. Starting at numEntries, not numEntries - 1,
						// means the first lookup is one past the last entry, and that lookup is
						// skipped by the null check.
						for (int i = (int)numEntries; i >= 0; i-- ) {
							Media m = playQueue.getEntryByIndex(i);
							if (null != m && matchesUser(m)) {
								String user = m.getUsername();
								// Entries with an empty user name never match, so they are kept.
								if (TextFormat.equalsIgnoreCaseNonEmpty(user, username)) {
									playQueue.delete(i);
									numDeleted++;
								}
							}
						}
						// The queued deletes are sent in one execute call, and only when at least
						// one entry was removed. A failure is only logged.
						if (numDeleted > 0) {
							int requestId = playQueue.execute(new PlaylistModifierObserver() {
								@Override
								public void onModifySucceeded() {}
								@Override
								public void onModifyFailed() {
									AppLog.logInfo("ContentService", String.format("%s. Failed to clear queue on SignOut", getServiceName()));
								}
							});
							if (!ErrorController.isSuccess(requestId)) {
								AppLog.logInfo("ContentService", String.format("%sFailed to clear queue on SignOut %d", getServiceName(), requestId));
							}
						}
					}
				}
			}
		}

		public abstract boolean matchesUser(Media media);
		public abstract String getServiceName();
	}

	/**
	 * Callback for when {@link com.velrelor.aios.aci.Metadata} arrives that match the query used with a {@link ContentObserver} passed in to a {@link ContentService}.
	 */
	public static abstract class ArtistObserver extends BaseContentObserver {
		private Artist artist;

		@Override
		public void onArtist(Artist artist) {
			this.artist = artist;
		}

		@Override
		public void complete() {
			// The result is delivered on the main thread, so subclasses may touch the UI in
			// onArtistLoaded.
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					onArtistLoaded(artist);
				}
			});
		}

		public abstract void onArtistLoaded(Artist artist);
	}

	/**
	 * Callback for when {@link com.velrelor.aios.aci.Metadata} arrives that match the query used with a {@link ContentObserver} passed in to a {@link ContentService}.
	 */
	public static abstract class TrackObserver extends BaseContentObserver {
		private Track track;

		@Override
		public void onTrack(Track track) {
			this.track = track;
		}

		@Override
		public void complete() {
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					onTrackLoaded(track);
				}
			});
		}

		public abstract void onTrackLoaded(Track track);
	}

	/**
	 * Callback for when {@link com.velrelor.aios.aci.Metadata} arrives that match the query used with a {@link ContentObserver} passed in to a {@link ContentService}.
	 */
	public static abstract class StationObserver extends BaseContentObserver {
		private Station station;

		@Override
		public void onStation(Station station) {
			this.station = station;
		}

		@Override
		public void complete() {
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					onStationLoaded(station);
				}
			});
		}

		public abstract void onStationLoaded(Station station);
	}

	/**
	 * Callback for when {@link com.velrelor.aios.aci.Metadata} arrives that match the query used with a {@link ContentObserver} passed in to a {@link ContentService}.
	 */
	public static abstract class ShowObserver extends BaseContentObserver {
		private Show show;

		@Override
		public void onShow(Show show) {
			this.show = show;
		}

		@Override
		public void complete() {
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					onShowLoaded(show);
				}
			});
		}

		public abstract void onShowLoaded(Show show);
	}

	/**
	 * Callback for when {@link com.velrelor.aios.aci.Metadata} arrives that match the query used with a {@link ContentObserver} passed in to a {@link ContentService}.
	 */
	public static abstract class PlaylistObserver extends BaseContentObserver {
		private Playlist playlist;

		@Override
		public void onPlaylist(Playlist playlist) {
			this.playlist = playlist;
		}

		@Override
		public void complete() {
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					onPlaylistLoaded(playlist);
				}
			});
		}

		public abstract void onPlaylistLoaded(Playlist playlist);
	}

	/**
	 * Callback for when {@link com.velrelor.aios.aci.Metadata} arrives that match the query used with a {@link ContentObserver} passed in to a {@link ContentService}.
	 */
	public static abstract class EntryObserver extends BaseContentObserver {

		private MediaEntry entry;

		@Override
		public void onMediaEntry(MediaEntry entry) {
			this.entry = entry;
		}

		@Override
		public void complete() {
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					onEntryLoaded(entry);
				}
			});
		}

		@Override
		public void onTrack(Track track) {
			this.entry = track;
		}

		public abstract void onEntryLoaded(MediaEntry entry);
	}

	/**
	 * Callback for when {@link com.velrelor.aios.aci.Metadata} arrives that match the query used with a {@link ContentObserver} passed in to a {@link ContentService}.
	 */
	public static abstract class AlbumObserver extends BaseContentObserver {
		private Album album;

		@Override
		public void onAlbum(Album album) {
			this.album = album;
		}

		@Override
		public void complete() {
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					onAlbumLoaded(album);
				}
			});
		}

		public abstract void onAlbumLoaded(Album album);
	}

	/**
	 * Callback for when {@link com.velrelor.aios.aci.Metadata} arrives that match the query used with a {@link ContentObserver} passed in to a {@link ContentService}.
	 *
	 * @see {@link com.velrelor.aios.aci.ContentService#get(com.velrelor.aios.aci.ContentRequestParams, com.velrelor.aios.aci.ContentObserver)}
	 */
	public static abstract class ContainerObserver extends BaseContentObserver {
		private MediaContainer container;

		@Override
		public void onMediaContainer(MediaContainer container) {
			this.container = container;
		}

		@Override
		public void complete() {
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					onContainerLoaded(container);
				}
			});
		}

		public abstract void onContainerLoaded(MediaContainer container);
	}

	/**
	 * Callback for when a request completes processing on the server.
	 */
	public interface ResultCallback {
		/**
		 * Callback for when a request completes processing on the server.
		 */
		void onResult(BaseItem result);
	}
}
