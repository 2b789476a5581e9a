package app.devices;

import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayerObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.pages.BasePage;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.UiThread;

/**
 * Keeps one PlayerController per player the controller connects, and which of them is current
 * (the one the app shows and controls). The current player's id is stored in the preferences, so a
 * player connecting later with that id becomes current again.
 */
public class PlayerManager implements PlayerObserver
{
	private static final Map<Integer, PlayerController> players = new LinkedHashMap<>();
	private static int currentId;
	private static final List<BasePage<PlayerController>> pending = new ArrayList<>();

	// ------------------------------------------------------------------
	// Controller callbacks (on the worker thread; applied on the main thread)
	// ------------------------------------------------------------------

	@Override
	public void onPlayerConnected(final MediaPlayer player)
	{
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				int id = player.getId();
				synchronized (players)
				{
					if (players.containsKey(id))
					{
						return;
					}
					players.put(id, new PlayerController(player));
				}
				AppLog.logInfo("CurrentPlayer", String.format(Locale.US, "Player connected %d %s", id, player.getDeviceName()));
				if (id == currentId || (currentId == 0 && id == AppPreferences.getCurrentPlayerId()))
				{
					setCurrentPlayer(id);
				}
			}
		});
	}

	@Override
	public void onPlayerRenamed(String oldName, String newName)
	{
		AppLog.logInfo("CurrentPlayer", String.format("Player renamed %s -> %s", oldName, newName));
	}

	@Override
	public void onPlayerSelected(final MediaPlayer player, final boolean selected, boolean connected)
	{
		if (selected)
		{
			UiThread.postOnMain(new Runnable()
			{
				@Override
				public void run()
				{
					setCurrentPlayer(player.getId());
				}
			});
		}
	}

	@Override
	public void onPlayerAdded(int uniqueId, int playerState, String name, String ip, String udn)
	{
		AppLog.logInfo("CurrentPlayer", String.format(Locale.US, "Player added %d %s", uniqueId, name));
	}

	@Override
	public void onPlayerUpdated(int uniqueId, String name, String ip, String udn)
	{
		AppLog.logInfo("CurrentPlayer", String.format(Locale.US, "Player updated %d %s", uniqueId, name));
	}

	@Override
	public void onPlayerRemoved(final String udn)
	{
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				for (PlayerController player : getPlayers())
				{
					if (udn != null && udn.equals(player.getUuid()))
					{
						removePlayer(player.getPlayerId());
					}
				}
			}
		});
	}

	@Override
	public void onPlayerStateChanged(int uniqueId, int playerState, int index)
	{
	}

	@Override
	public void onPlayerError(int playerId)
	{
		AppLog.logInfo("CurrentPlayer", String.format(Locale.US, "Player error %d", playerId));
	}

	// ------------------------------------------------------------------
	// Players
	// ------------------------------------------------------------------

	private static List<PlayerController> getPlayers()
	{
		synchronized (players)
		{
			return new ArrayList<>(players.values());
		}
	}

	public static PlayerController getPlayer(int id)
	{
		synchronized (players)
		{
			return players.get(id);
		}
	}

	public static PlayerController getPlayerById(int id)
	{
		return getPlayer(id);
	}

	public static PlayerController getById(int id)
	{
		return getPlayer(id);
	}

	public static PlayerController findPlayer(int id)
	{
		return getPlayer(id);
	}

	public static PlayerController getController(int id)
	{
		return getPlayer(id);
	}

	public static PlayerController getPlayerController(int id)
	{
		return getPlayer(id);
	}

	public static PlayerController getPlayerByDeviceId(int id)
	{
		return getPlayer(id);
	}

	/**
	 * Drops and releases the player; it comes back when the controller connects it again.
	 */
	public static void removePlayer(int id)
	{
		PlayerController player;
		synchronized (players)
		{
			player = players.remove(id);
		}
		if (player != null)
		{
			player.release();
		}
		if (id == currentId)
		{
			clearCurrentPlayer();
		}
	}

	/**
	 * A player just set up: it becomes current now, or as soon as it connects.
	 */
	public static void addPlayer(int id)
	{
		setCurrentPlayer(id);
	}

	/**
	 * Tells the hosts that the player changed, so pages showing it redraw.
	 */
	public static void refreshPlayer(int id)
	{
		HostProvider.updateHosts(id, EventType.PLAYER_ADD_COMPLETE, HostProvider.HostFilter.ALL);
	}

	public static int getDiscoveredDeviceCount()
	{
		synchronized (players)
		{
			return players.size();
		}
	}

	public static boolean hasPlayers()
	{
		return getDiscoveredDeviceCount() > 0;
	}

	public static boolean hasPlayer()
	{
		return hasPlayers();
	}

	public static boolean hasNoPlayers()
	{
		return !hasPlayers();
	}

	/**
	 * Visits every player until the page stops.
	 */
	public static void forEachPlayer(BasePage<PlayerController> page)
	{
		for (PlayerController player : getPlayers())
		{
			if (page.isStopped())
			{
				break;
			}
			page.accept(player);
		}
	}

	public static void forEachController(BasePage<PlayerController> page)
	{
		forEachPlayer(page);
	}

	public static void addObserver(BasePage<PlayerController> page)
	{
		forEachPlayer(page);
	}

	/**
	 * Returns whether the page stopped the visit, i.e. found what it looked for.
	 */
	public static boolean visitPlayers(BasePage<PlayerController> page)
	{
		forEachPlayer(page);
		return page.isStopped();
	}

	// ------------------------------------------------------------------
	// The current player
	// ------------------------------------------------------------------

	public static PlayerController getCurrentPlayer()
	{
		return currentId != 0 ? getPlayer(currentId) : null;
	}

	public static PlayerController getActivePlayer()
	{
		return getCurrentPlayer();
	}

	public static PlayerController getActive()
	{
		return getCurrentPlayer();
	}

	public static PlayerController getCurrent()
	{
		return getCurrentPlayer();
	}

	public static PlayerController getCurrentController()
	{
		return getCurrentPlayer();
	}

	public static PlayerController getActiveController()
	{
		return getCurrentPlayer();
	}

	public static PlayerController getSelectedPlayer()
	{
		return getCurrentPlayer();
	}

	public static PlayerController getController()
	{
		return getCurrentPlayer();
	}

	public static boolean hasCurrentPlayer()
	{
		return getCurrentPlayer() != null;
	}

	public static boolean isConnected()
	{
		return hasCurrentPlayer();
	}

	public static boolean isReady()
	{
		PlayerController player = getCurrentPlayer();
		return player != null && player.isEnabled();
	}

	public static String getPlayerName()
	{
		PlayerController player = getCurrentPlayer();
		return player != null ? player.getDeviceName() : "";
	}

	/**
	 * Makes the player current: the former one is deactivated, the id is stored, the new one is
	 * activated and the hosts hear NEW_CURRENT. An id not connected yet stays current-to-be, and
	 * the pages waiting for a player run once it is there.
	 */
	public static void setCurrentPlayer(int id)
	{
		PlayerController former = getCurrentPlayer();
		if (former != null && former.getPlayerId() != id)
		{
			former.setActive(false);
		}
		currentId = id;
		AppPreferences.setCurrentPlayerId(id);
		PlayerController player = getCurrentPlayer();
		if (player == null)
		{
			return;
		}
		player.setActive(true);
		AppLog.logInfo("CurrentPlayer", String.format(Locale.US, "Current player %s", player));
		HostProvider.updateHosts(id, EventType.NEW_CURRENT, HostProvider.HostFilter.ALL);
		List<BasePage<PlayerController>> waiting;
		synchronized (pending)
		{
			waiting = new ArrayList<>(pending);
			pending.clear();
		}
		for (BasePage<PlayerController> page : waiting)
		{
			page.accept(player);
		}
	}

	public static void setCurrentPlayerId(int id)
	{
		setCurrentPlayer(id);
	}

	public static void selectPlayer(int id)
	{
		setCurrentPlayer(id);
	}

	public static void select(int id)
	{
		setCurrentPlayer(id);
	}

	public static void clearCurrentPlayer()
	{
		currentId = 0;
	}

	/**
	 * Runs the page on the current player; with none, nothing happens.
	 */
	public static void withCurrentPlayer(BasePage<PlayerController> page)
	{
		PlayerController player = getCurrentPlayer();
		if (player != null)
		{
			page.accept(player);
		}
	}

	public static void withPlayer(BasePage<PlayerController> page)
	{
		withCurrentPlayer(page);
	}

	public static void withController(BasePage<PlayerController> page)
	{
		withCurrentPlayer(page);
	}

	/**
	 * Runs the page on the current player, or keeps it until a player becomes current.
	 */
	public static void whenPlayerReady(BasePage<PlayerController> page)
	{
		PlayerController player = getCurrentPlayer();
		if (player != null)
		{
			page.accept(player);
		}
		else
		{
			synchronized (pending)
			{
				pending.add(page);
			}
		}
	}

	public static void clearPending()
	{
		synchronized (pending)
		{
			pending.clear();
		}
	}

	/**
	 * Passes a status to the current player's observers, e.g. after rating its track.
	 */
	public static void notifyStateChanged(int status)
	{
		PlayerController player = getCurrentPlayer();
		if (player != null)
		{
			player.onQueueIndexChanged(status);
		}
	}

	public static void notifyRequestCode(int code)
	{
		notifyStateChanged(code);
	}

	public static void refresh()
	{
		refreshPlayer(currentId);
	}
}
