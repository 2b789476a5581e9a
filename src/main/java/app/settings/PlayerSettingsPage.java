/*
 * List-based settings page for one player that listens for configuration events while it is
 * active. onReset registers a private listener with HostProvider, and onVisible and cancel
 * unregister it; the listener asks for CONFIG_OUT events and uses the player id as its priority.
 * On an event it exits toward the players page unless a wizard is showing or the last event time
 * set from outside is within a second.
 */
package app.settings;

import android.os.SystemClock;

import com.velrofen.heos.control.ui.settings.PlayerView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerManager;
import app.pages.JobPage;
import app.setup.WizardManager;
import app.devices.SoundbarDevice;

public class PlayerSettingsPage extends BaseSettingsPage {
	/**
	 * Set by callers through setLastEventTime and compared with SystemClock.elapsedRealtime, so it
	 * has to be a value on that clock.
	 */
	private long lastEventTime;
	private int playerId;
	private PlayerPageListener pageListener;

	public PlayerSettingsPage(int playerId) {
		super();
		this.playerId = playerId;
		this.pageListener = new PlayerPageListener();
	}

	@Override
	public void onVisible() {
		// PageStack calls this as the page leaves the stack, so config events arrive while the page
		// is on it, from onReset (its push) to here.
		HostProvider.unregisterHost(pageListener);
		super.onVisible();
	}

	public String getPlayerName() {
		SoundbarDevice device = DeviceRegistry.getDevice(getPlayerId());
		return device != null ? device.getName() : "";
	}

	public int getPlayerId() {
		return playerId;
	}

	@Override
	public PlayerView getView() {
		PlayerView view = (PlayerView) createInflater()
		    .inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public void setLastEventTime(long lastEventTime) {
		this.lastEventTime = lastEventTime;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	@Override
	public void cancel() {
		// Unregisters and clears the listener; an unregister after this passes null.
		HostProvider.unregisterHost(pageListener);
		this.pageListener = null;
		super.cancel();
	}

	@Override
	public String getTitle() {
		// Every title request also calls PlayerManager.select with this page's player id.
		PlayerManager.select(getPlayerId());
		SoundbarDevice result = DeviceRegistry.getDevice(getPlayerId());
		if (result != null) {
			// Compound devices show their zone name and other devices their model name; with no
			// registered device, getPlayerName finds none either and the title is empty.
			return result.isCompoundDevice() ? result.getZoneName() : result.getDeviceModelName();
		}
		return getPlayerName();
	}

	@Override
	public void onReset() {
		super.onReset();
		HostProvider.registerHost(pageListener);
	}

	@Override
	public int getLayoutId() {
		return R.layout.settings_view_player;
	}

	private class PlayerPageListener extends CapabilityProvider {
		@Override
		public int getEventMask() {
			return EventType.CONFIG_OUT.getValue();
		}

		@Override
		public int getPriority() {
			return getPlayerId();
		}

		@Override
		public boolean isUserSelectable() {
			return false;
		}

		@Override
		public String getName() {
			return "SettingsPlayerPage";
		}

		@Override
		public void handleEvent(int arg, EventType eventType) {
			// Go back to the device list unless a wizard is showing or the last event was under a second ago
			if (!WizardManager.isAnyWizardShowing()
			    && SystemClock.elapsedRealtime() - lastEventTime > 1000) {
				ViewHandlerProvider.tryExitWith(new JobPage() {
					@Override
					public boolean isOverLimit(BrowseItem item) {
						return item instanceof PlayersPage;
					}
				});
			}
		}
	}
}
