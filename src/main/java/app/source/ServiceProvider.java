/*
 * Tracks the music services the controller reports, keyed by their media source, and fans the
 * controller's callbacks out to two listener lists on the main thread. Each added service's name
 * is matched to a source and wrapped in a service-specific class, and that class is what the typed
 * getters cast back to. Change listeners hear about services being added, made ready, changing
 * status or being removed. Session listeners hear sign-in results and sign-outs, and those that
 * are SessionListeners also hear about removals. Both lists are copied under their own lock before
 * they are walked, so callbacks may register or unregister listeners while they run.
 */
package app.source;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.ServiceObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.amazon.AmazonSource;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.eldanix.EldaNixSource;
import app.musicsource.NapsterMusicSource;
import app.musicsource.RhapsodyMusicSource;
import app.pages.BasePage;
import app.rdio.RdioSource;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.UiThread;
import deezer.source.DeezerSource;

/**
 * Keeps one ServiceWrapper per music service the controller reports, and tells listeners when a
 * service comes, goes or signs in. Callbacks from the controller are forwarded on the main thread.
 */
public class ServiceProvider implements ServiceObserver
{
	/**
	 * Told when a service is added, removed or changes state.
	 */
	public interface ServiceChangeListener
	{
		/**
		 * added is true for additions and also for ready and status callbacks; it is false only
		 * when a service is removed.
		 */
		void onServiceChanged(ServiceWrapper service, boolean added);
	}

	/**
	 * Told when a service signs in or out. A listener that is not persistent is dropped by
	 * clearAll.
	 */
	public interface ServiceSessionListener
	{
		/**
		 * success comes from ErrorController.isSuccess(result), so a non-negative result such as
		 * the in-progress code counts as a sign-in.
		 */
		void onServiceLogin(ServiceWrapper service, boolean success, int result);

		default void onServiceLogout(ServiceWrapper service)
		{
		}

		/**
		 * clearAll keeps listeners that answer true here; others must register again after it
		 * runs.
		 */
		default boolean isPersistent()
		{
			return false;
		}
	}

	/**
	 * A session listener that is told only while active, and also when a service goes away.
	 */
	public interface SessionListener extends ServiceSessionListener
	{
		/**
		 * Checked on each login and removal callback; an inactive listener skips both but still
		 * gets onServiceLogout.
		 */
		boolean isActive();

		void onServiceRemoved(ServiceWrapper service);
	}

	/**
	 * At most one wrapper per source, so a second service matching the same source replaces the
	 * first. The map is concurrent, so readers iterate without locking while controller callbacks
	 * write.
	 */
	private static final Map<MediaSource, ServiceWrapper> services = new ConcurrentHashMap<>();
	/**
	 * Guarded by synchronizing on the list itself; it is never iterated directly while it can
	 * change.
	 */
	private static final List<ServiceChangeListener> changeListeners = new ArrayList<>();
	/**
	 * Guarded by synchronizing on the list itself, the same way as changeListeners.
	 */
	private static final List<ServiceSessionListener> sessionListeners = new ArrayList<>();

	/**
	 * The source a service stands for, found from its name the way media origins are matched;
	 * null for a service the app does not know.
	 */
	private static MediaSource sourceOf(ContentService service)
	{
		// Lower-casing and removing spaces lets a service name such as "Tune In" become "tunein",
		// which contains the lower-cased enum name of TUNEIN.
		String name = service.getName() != null ? service.getName().toLowerCase(Locale.US).replace(" ", "") : "";
		// Sources are tried in declaration order and the first match wins, so a name containing
		// two source names maps to the earlier one.
		for (MediaSource source : MediaSource.values())
		{
			String display = MediaSource.getDisplayName(source).toLowerCase(Locale.US).replace(" ", "");
			// A source whose display name is empty is never matched, even when the service name
			// contains its enum name.
			if (!display.isEmpty() && (name.contains(source.name().toLowerCase(Locale.US)) || name.contains(display)))
			{
				return source;
			}
		}
		return null;
	}

	private static ServiceWrapper wrap(MediaSource source, ContentService service)
	{
		// The fallback wrapper is still built for listeners, although the service is not stored.
		if (source == null)
		{
			return new UnknownMusicSource(service);
		}
		switch (source)
		{
			case PANDORA: return new PandoraSource(service);
			case RHAPSODY: return new RhapsodyMusicSource(service);
			case SPOTIFY: return new SpotifySource(service);
			case TUNEIN: return new TuneInMusicSource(service);
			case DEEZER: return new DeezerSource(service);
			case NAPSTER: return new NapsterMusicSource(service);
			case SOUNDCLOUD: return new SoundCloudSource(service);
			case TIDAL: return new TidalSource(service);
			case WIMP: return new WimpMusicSource(service);
			case RDIO: return new RdioSource(service);
			case AMAZON: return new AmazonSource(service);
			case DRALERIX: return new DraleRixService(service);
			case ELDANIX: return new EldaNixSource(service);
			case JUKE: return new JukeSource(service);
			case AWA: return new AwaSource(service);
			case QQMUSIC: return new QqMusicSource(service);
			case XIMALAYA: return new XimalayaMusicSource(service);
			case IHEART: return new IHeartSource(service);
			// A known source without its own case, such as TELDAVIA, is stored as an
			// UnknownMusicSource; that is why getSiriusService returns a plain ServiceWrapper
			// without a cast.
			default: return new UnknownMusicSource(service);
		}
	}

	private static ServiceWrapper find(ContentService service)
	{
		// Lookup is by controller id, not by name, so a service whose name matched no source is
		// never found here, and its later callbacks are ignored.
		for (ServiceWrapper wrapper : services.values())
		{
			if (wrapper.getId() == service.getId())
			{
				return wrapper;
			}
		}
		return null;
	}

	@Override
	public void onServiceAdded(ContentService service)
	{
		MediaSource source = sourceOf(service);
		ServiceWrapper wrapper = wrap(source, service);
		AppLog.logInfo("Service", String.format(Locale.US, "Service added %s (%d)", service.getName(), service.getId()));
		// Unknown services are not kept: nothing can open them.
		if (source != null)
		{
			services.put(source, wrapper);
		}
		// Listeners are told even about unknown services, which then cannot be found by id
		// afterwards.
		notifyChanged(wrapper, true);
	}

	@Override
	public void onServiceRemoved(ContentService service)
	{
		final ServiceWrapper wrapper = find(service);
		if (wrapper == null)
		{
			return;
		}
		// Removing through the values view deletes the entry whatever source key it was stored
		// under.
		services.values().remove(wrapper);
		notifyChanged(wrapper, false);
		// Posted after the change notification, so change listeners run before
		// SessionListener.onServiceRemoved.
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				for (ServiceSessionListener listener : sessionCopy())
				{
					// Plain ServiceSessionListeners are not told about removals; only active
					// SessionListeners are.
					if (listener instanceof SessionListener && ((SessionListener) listener).isActive())
					{
						((SessionListener) listener).onServiceRemoved(wrapper);
					}
				}
			}
		});
	}

	@Override
	public void onServiceReady(ContentService service)
	{
		ServiceWrapper wrapper = find(service);
		if (wrapper != null)
		{
			notifyChanged(wrapper, true);
		}
	}

	/**
	 * The result of signing in to the service.
	 */
	@Override
	public void onServiceSelected(ContentService service, final int result)
	{
		final ServiceWrapper wrapper = find(service);
		if (wrapper == null)
		{
			return;
		}
		// The wrapper is looked up on the caller's thread, so a service removed before the posted
		// task runs is still reported with its old wrapper.
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				for (ServiceSessionListener listener : sessionCopy())
				{
					// Plain session listeners are always told; SessionListeners only while
					// isActive is true.
					if (!(listener instanceof SessionListener) || ((SessionListener) listener).isActive())
					{
						listener.onServiceLogin(wrapper, ErrorController.isSuccess(result), result);
					}
				}
			}
		});
	}

	@Override
	public void onServiceStatusChanged(ContentService service, int status)
	{
		ServiceWrapper wrapper = find(service);
		if (wrapper != null)
		{
			notifyChanged(wrapper, true);
		}
	}

	/**
	 * Tells the session listeners that the user signed out of a service.
	 */
	public static void notifyLogout(final ServiceWrapper wrapper)
	{
		// Unlike login and removal, logout reaches every session listener, whether active or not.
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				for (ServiceSessionListener listener : sessionCopy())
				{
					listener.onServiceLogout(wrapper);
				}
			}
		});
	}

	private static void notifyChanged(final ServiceWrapper wrapper, final boolean added)
	{
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				List<ServiceChangeListener> copy;
				synchronized (changeListeners)
				{
					// The snapshot lets a listener remove itself inside onServiceChanged without a
					// ConcurrentModificationException, and the lock is not held while callbacks
					// run.
					copy = new ArrayList<>(changeListeners);
				}
				for (ServiceChangeListener listener : copy)
				{
					listener.onServiceChanged(wrapper, added);
				}
			}
		});
	}

	private static List<ServiceSessionListener> sessionCopy()
	{
		synchronized (sessionListeners)
		{
			return new ArrayList<>(sessionListeners);
		}
	}

	public static void addChangeListener(ServiceChangeListener listener)
	{
		synchronized (changeListeners)
		{
			// Registering the same listener twice has no effect, so it is called once per event.
			if (!changeListeners.contains(listener))
			{
				changeListeners.add(listener);
			}
		}
	}

	public static void removeChangeListener(ServiceChangeListener listener)
	{
		synchronized (changeListeners)
		{
			changeListeners.remove(listener);
		}
	}

	/**
	 * This and the other wrappers below are aliases; all of them go through addChangeListener or
	 * removeChangeListener.
	 */
	public static void registerServiceChangeListener(ServiceChangeListener listener)
	{
		addChangeListener(listener);
	}

	public static void unregisterServiceChangeListener(ServiceChangeListener listener)
	{
		removeChangeListener(listener);
	}

	public static void subscribe(ServiceChangeListener listener)
	{
		addChangeListener(listener);
	}

	public static void unsubscribe(ServiceChangeListener listener)
	{
		removeChangeListener(listener);
	}

	public static void addSessionListener(ServiceSessionListener listener)
	{
		synchronized (sessionListeners)
		{
			if (!sessionListeners.contains(listener))
			{
				sessionListeners.add(listener);
			}
		}
	}

	public static void removeSessionListener(ServiceSessionListener listener)
	{
		synchronized (sessionListeners)
		{
			sessionListeners.remove(listener);
		}
	}

	/**
	 * These aliases, like addObserver and removeObserver, all reach the same deduplicated session
	 * list.
	 */
	public static void registerListener(ServiceSessionListener listener)
	{
		addSessionListener(listener);
	}

	public static void unregisterListener(ServiceSessionListener listener)
	{
		removeSessionListener(listener);
	}

	public static void addObserver(ServiceSessionListener listener)
	{
		addSessionListener(listener);
	}

	public static void removeObserver(ServiceSessionListener listener)
	{
		removeSessionListener(listener);
	}

	/**
	 * Drops every listener except persistent session listeners; the services stay.
	 */
	public static void clearAll()
	{
		synchronized (changeListeners)
		{
			changeListeners.clear();
		}
		synchronized (sessionListeners)
		{
			// The list is iterated through a copy because entries are removed from it during the
			// loop.
			for (ServiceSessionListener listener : new ArrayList<>(sessionListeners))
			{
				if (!listener.isPersistent())
				{
					sessionListeners.remove(listener);
				}
			}
		}
	}

	/**
	 * Visits the services in their sort order until the page stops. With includeHidden false,
	 * services hidden for the current user are skipped.
	 */
	public static void iterateServices(BasePage<ServiceWrapper> page, boolean includeHidden)
	{
		// The snapshot is taken from the concurrent map at call time; services added during the
		// walk are not visited.
		List<ServiceWrapper> list = new ArrayList<>(services.values());
		// Sorting relies on ServiceWrapper's natural ordering.
		Collections.sort(list);
		for (ServiceWrapper wrapper : list)
		{
			// Stopped is checked before each service, so a page that stops inside accept receives
			// nothing more.
			if (page.isStopped())
			{
				break;
			}
			if (includeHidden || !wrapper.isHiddenForCurrentUser())
			{
				page.accept(wrapper);
			}
		}
	}

	public static ServiceWrapper getServiceById(int id)
	{
		for (ServiceWrapper wrapper : services.values())
		{
			if (wrapper.getId() == id)
			{
				return wrapper;
			}
		}
		return null;
	}

	/**
	 * A task that opens the service's page (its now-playing page when asked) at the given
	 * position; negative positions are not set. It does nothing when the service is gone.
	 */
	public static Runnable createServiceOpener(final int serviceId, final boolean showNowPlaying, final int position)
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				// The service is looked up when the task runs, not when it is created, so a
				// service removed in between leaves the task doing nothing.
				ServiceWrapper service = getServiceById(serviceId);
				BaseItem item = service != null ? service.createView(showNowPlaying) : null;
				if (item != null)
				{
					item.setPosition(position);
					ViewHandlerProvider.pushView(item);
				}
			}
		};
	}

	/**
	 * The entry of the player can be played (and paused) from here: the player can play it and,
	 * for a streaming service, the service is present.
	 */
	public static boolean isMediaPlayable(PlayerController player)
	{
		// A null player or an entry the player cannot play is never playable, whatever its source.
		if (player == null || !player.isEntryPlayable())
		{
			return false;
		}
		MediaEntry entry = player.getCurrentEntry();
		MediaSource source = MediaSource.getSource(entry);
		// Sources that are not streaming services need no stored wrapper; a streaming source needs
		// its service present in the map.
		return !MediaSource.isStreamingService(source) || services.containsKey(source);
	}

	/**
	 * The legacy id of the service behind a source (the offset of its error codes), 0 when the
	 * source is no service.
	 */
	public static int errorCodeForService(MediaSource source)
	{
		// When no service stands for the source the offset is 0, so ErrorController shows the bare
		// result code.
		ServiceWrapper service = MediaSource.getService(source);
		return service != null ? service.getLegacyId() : 0;
	}

	public static boolean isAmazonService(ServiceWrapper service)
	{
		return service != null && service.getServiceKey() == MediaSource.AMAZON;
	}

	public static boolean isDeezerService(ServiceWrapper service)
	{
		return service != null && service.getServiceKey() == MediaSource.DEEZER;
	}

	public static boolean isTidalService(ServiceWrapper service)
	{
		return service != null && service.getServiceKey() == MediaSource.TIDAL;
	}

	public static boolean isXimalayaService(ServiceWrapper service)
	{
		return service != null && service.getServiceKey() == MediaSource.XIMALAYA;
	}

	public static PandoraSource getPandoraService()
	{
		// The cast holds because wrap builds a PandoraSource for this key; the same applies to
		// each typed getter below. It returns null while the service is absent.
		return (PandoraSource) services.get(MediaSource.PANDORA);
	}

	public static RhapsodyMusicSource getRhapsodyService()
	{
		return (RhapsodyMusicSource) services.get(MediaSource.RHAPSODY);
	}

	public static SpotifySource getSpotifyService()
	{
		return (SpotifySource) services.get(MediaSource.SPOTIFY);
	}

	public static TuneInMusicSource getTuneInService()
	{
		return (TuneInMusicSource) services.get(MediaSource.TUNEIN);
	}

	/**
	 * The radio service of the home page.
	 */
	public static TuneInMusicSource getRadioSource()
	{
		return getTuneInService();
	}

	public static DeezerSource getDeezerService()
	{
		return (DeezerSource) services.get(MediaSource.DEEZER);
	}

	public static NapsterMusicSource getNapsterService()
	{
		return (NapsterMusicSource) services.get(MediaSource.NAPSTER);
	}

	public static IHeartSource getIHeartService()
	{
		return (IHeartSource) services.get(MediaSource.IHEART);
	}

	public static ServiceWrapper getSiriusService()
	{
		return services.get(MediaSource.TELDAVIA);
	}

	public static SoundCloudSource getSoundCloudService()
	{
		return (SoundCloudSource) services.get(MediaSource.SOUNDCLOUD);
	}

	public static TidalSource getTidalService()
	{
		return (TidalSource) services.get(MediaSource.TIDAL);
	}

	public static WimpMusicSource getWimpService()
	{
		return (WimpMusicSource) services.get(MediaSource.WIMP);
	}

	public static RdioSource getRdioService()
	{
		return (RdioSource) services.get(MediaSource.RDIO);
	}

	public static AmazonSource getAmazonService()
	{
		return (AmazonSource) services.get(MediaSource.AMAZON);
	}

	public static DraleRixService getDraleRixService()
	{
		return (DraleRixService) services.get(MediaSource.DRALERIX);
	}

	public static EldaNixSource getEldaNixService()
	{
		return (EldaNixSource) services.get(MediaSource.ELDANIX);
	}

	public static JukeSource getJukeService()
	{
		return (JukeSource) services.get(MediaSource.JUKE);
	}

	public static AwaSource getAwaService()
	{
		return (AwaSource) services.get(MediaSource.AWA);
	}

	public static QqMusicSource getQqService()
	{
		return (QqMusicSource) services.get(MediaSource.QQMUSIC);
	}

	public static XimalayaMusicSource getXimalayaService()
	{
		return (XimalayaMusicSource) services.get(MediaSource.XIMALAYA);
	}
}
