package com.velrofen.heos.control.ui.settings;

import android.os.SystemClock;

import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.pages.BasePage;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AudioConfigWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.SurroundSpeakerWrapper;
import app.devices.TvConfigWrapper;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.SoundbarDevice;

/**
 * Settings page for one device's EQ, balance, subwoofer and DTS dialog-control values. The getters
 * return 0 whenever the matching capability is absent, and setters return INVALID_NULL_ARG in that
 * case.
 */
public class SoundOptionsPage extends BaseItem {
	private static final String NAME = "SoundOptions"; //$NON-NLS-1$

	private int deviceId;
	private String deviceName = "";
	private long lastCommandTime;
	private AudioConfigWrapper audioCapability;
	private AudioConfigWrapper subwooferCapability;
	private SurroundSpeakerWrapper surroundConfig;
	private TvConfigWrapper tvCapability;
	private boolean eqEnabled, balanceEnabled, subwooferEnabled, dtsXEnabled;

	private ConfigDevice.DeviceModel deviceModel;
	
	
	private CapabilityProvider deviceListener = new CapabilityProvider() {

		@Override
		public int getEventMask() {
			return EventType.AIOS_OUT.getValue() | EventType.CONFIG_OUT.getValue() | 
					EventType.PLAYER_REMOVE.getValue() |
					EventType.GROUP_STATUS.getValue();
		}

		@Override
		public void handleEvent(int deviceId, EventType eventType) {
			// Events for the grouped subwoofer only refresh this page. The linkedDeviceId != 0
			// check keeps an event for device 0 from matching "no subwoofer".
			if (linkedDeviceId != 0 && deviceId == linkedDeviceId) {
				refresh();
			} else if (deviceId == getDeviceId()) {
				// A group change can add or drop the linked subwoofer, so it rebuilds state. Any
				// other event for this device means it went away or lost its config, so the page
				// exits.
				if (eventType == EventType.GROUP_STATUS) {
					refresh();
				} else {
					ViewHandlerProvider.tryExit();
				}
			}
		}

		@Override
		public int getPriority() {
			return 0;
		}

		@Override
		public String getName() {
			return NAME + ".deviceHost"; //$NON-NLS-1$
		}

		@Override
		public boolean isUserSelectable() {
			return false;
		}
	};

	/**
	 * Notified at the end of every refresh(), including the one run from the constructor (which
	 * runs before any listener can be set).
	 */
	private RefreshListener refreshListener;
	// id of the grouped subwoofer device, 0 if none
	private int linkedDeviceId;

	

    public interface RefreshListener {
    	public void onRefresh();
    }
	
	
	/**
	 * @param deviceId
	 *            the id of the device whose sound options are shown
	 */
	public SoundOptionsPage(int deviceId) {
		this.deviceId = deviceId;
		
		// Position has to be reset before refresh(), because refresh may notify listeners that
		// read page state.
		resetPosition();
		refresh();
	}

	
	@Override
	public void onVisible() {
		// The host listener is registered in onReset and dropped here, so device events are only
		// handled between those two calls.
		HostProvider.unregisterHost(deviceListener);
		
		super.onVisible();
	}


	public boolean getDtsXEnabled() {
		return dtsXEnabled;
	}

	

	/**
	 * @return the eqEnabled
	 */
	public boolean getEqEnabled() {
		return eqEnabled;
	}

	
	/**
	 * @return the deviceId
	 */
	public int getDeviceId() {
		return deviceId;
	}

	/**
	 * @return the minimum value settable for the treble parameter or 0 if
	 *         control is unsupported
	 */
	public int getTrebleMin() {
		// The min/max/value getters below read from differently named accessors (a treble "min"
		// comes from getMaxBass). Callers rely on these exact pairings, so do not rename them to
		// match without checking the view.
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS)) {
			return audioCapability.getMaxBass();
		}
		return 0;
	}

	/**
	 * @return the current subwoofer level (the slider's value) or 0 if control is not
	 *         supported
	 */
	public int getSubwooferMin() {
		SoundbarDevice deviceWrapper = DeviceRegistry.getDevice(deviceId);
		// On these surround models, the subwoofer level is always taken from the surround speaker
		// config, even when a grouped subwoofer exists. If surroundConfig is null, the result is 0
		// and no other source is tried.
		if (deviceWrapper != null && (deviceWrapper.isDt3dMini() || deviceWrapper.isDt3dWide())) {
			if (surroundConfig != null) {
				return surroundConfig.getLevel(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER);
			}
		} else if (subwooferCapability != null && 
				subwooferCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SUBWOOFER_LEVEL)) {
			return subwooferCapability.getSubwooferLevel();
		} else if (audioCapability != null &&
				audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SUBWOOFER_LEVEL)) {
			return audioCapability.getSubwooferLevel();
		}
		return 0;
	}

	/**
	 * @return the maximum value settable for the treble parameter or 0 if
	 *         control is unsupported
	 */
	public int getTrebleMax() {
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS)) {
			return audioCapability.getMaxTreble();
		}
		return 0;
	}

	/**
	 * @return the device model name or the default device name if not available
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @return the subwooferEnabled
	 */
	public boolean getSubwooferEnabled() {
		return subwooferEnabled;
	}

	
	/**
	 * @return the highest subwoofer level (the slider's range) or 0 if control is not
	 *         supported
	 */
	public int getSubwooferMax() {
		SoundbarDevice deviceWrapper = DeviceRegistry.getDevice(deviceId);
		if (deviceWrapper != null && (deviceWrapper.isDt3dMini() || deviceWrapper.isDt3dWide())) {
			if (surroundConfig != null) {
				return surroundConfig.getMaxLevel(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER);
			}
		} else if (subwooferCapability != null && 
				subwooferCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SUBWOOFER_LEVEL)) {
			return subwooferCapability.getMaxSubwooferLevel();
		} else if (audioCapability != null &&
				audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SUBWOOFER_LEVEL)) {
			return audioCapability.getMaxSubwooferLevel();
		}
		
		return 0;
	}

	/**
	 * @return the minimum value settable for the bass parameter or 0 if control
	 *         is not supported
	 */
	public int getBassMin() {
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS)) {
			return audioCapability.getTreble();			
		}
		return 0;
	}

	/**
	 * @return the maximum value settable for the bass parameter or 0 if control
	 *         is not supported
	 */
	public int getBassMax() {
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS)) {
			return audioCapability.getTrebleSteps();
		}
		return 0;
	}

	@Override
	public SoundOptionsView getView() {
		SoundOptionsView view = (SoundOptionsView)createInflater().inflate(getLayoutResId(), null);
	    view.initViews(getLayoutResId());
		return view;
	}

	/**
	 * Reloads the device configuration and notifies the refresh listener.
	 */
	public void refresh() {
		// Fields are reset before reloading, so a device missing from the registry leaves the
		// default name and no audio capability. Note that tvCapability, surroundConfig and
		// deviceModel keep their previous values in that case.
		deviceName = ResourceHelper.getString(R.string.device_name_default);
		audioCapability = null;

		SoundbarDevice deviceWrapper = DeviceRegistry.getDevice(deviceId);
		if (deviceWrapper != null) {
			audioCapability = deviceWrapper.getAudioConfig();
			deviceName = deviceWrapper.getDeviceModelName();
			deviceModel = deviceWrapper.getDeviceModel();
			
			tvCapability = deviceWrapper.hasCapability(ConfigDevice.Capabilities.CAP_TV_CONTROL) ?
					deviceWrapper.getTvConfig() : null;
			surroundConfig = deviceWrapper.getSurroundSpeaker();
		}
		// The link is cleared on every refresh, so a subwoofer that has left the group stops
		// receiving events and commands.
		linkedDeviceId = 0;
		subwooferCapability = null;
		AiosDeviceWrapper device = AiosDeviceManager.getDevice(deviceId);
		// Only a group leader looks for a grouped subwoofer. The first member that is a subwoofer
		// wins, and stop() ends the scan.
		if (device != null && device.isGroupLeader()) {
			// look for a subwoofer grouped with this device
			AiosDeviceManager.forEachDevice(new BasePage<AiosDeviceWrapper>() {

				@Override
				public void handle(AiosDeviceWrapper member) {
					if (device.isGroupMemberOf(member)) {
						SoundbarDevice memberDevice = DeviceRegistry.getDevice(member.getId());
						if (memberDevice != null && memberDevice.isHeosSub()) {
							linkedDeviceId = member.getId();
							subwooferCapability = memberDevice.getAudioConfig();
							stop();
						}
					}
				}
			});
		}
		
		// The listener is copied to a local so a concurrent setRefreshListener(null) cannot cause
		// a null call between the check and the call.
		final RefreshListener listener = refreshListener;
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * @param balance
	 *            the balance setting to send to the device
	 * @param force
	 *            whether to send even if the previous command was sent less
	 *            than 500 ms ago
	 * @return the result of the setting attempt
	 */
	public int setBalance(int balance, boolean force) {
		long now = SystemClock.elapsedRealtime();
		// Throttle: a non-forced command within 500 ms of the last one sent is dropped but
		// reported as OK. For example, a sent command at t=1000 ms followed by a non-forced call
		// at t=1300 is skipped, and one at t=1500 is sent. All setters share lastCommandTime, so a
		// bass change also throttles a treble change.
		if (!force && now - lastCommandTime < 500) {
			return Status.Result.OK.getValue();
		}
		// The timestamp is updated even when the capability is missing and nothing is sent.
		lastCommandTime = now;

		int result = Status.Result.INVALID_NULL_ARG.getValue();
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_BALANCE)) {
			result = audioCapability.setBalance(balance);
		}
		AppLog.logInfo(NAME, String.format(Locale.US, "%s.setBalance(%d)=%d",  //$NON-NLS-1$
				"", balance, result)); //$NON-NLS-1$
		return result;
	}

	

	/**
	 * @param balanceEnabled
	 *            the balanceEnabled to set
	 */
	public void setBalanceEnabled(boolean balanceEnabled) {
		this.balanceEnabled = balanceEnabled;
	}


	/**
	 * @param bass
	 *            the bass setting to send to the device
	 * @param force
	 *            whether to send even if the previous command was sent less
	 *            than 500 ms ago
	 * @return the result of the setting attempt
	 */
	public int setBass(int bass, boolean force) {
		long now = SystemClock.elapsedRealtime();
		if (!force && now - lastCommandTime < 500) {
			return Status.Result.OK.getValue();
		}
		lastCommandTime = now;

		String name = ""; //$NON-NLS-1$
		int result = Status.Result.INVALID_NULL_ARG.getValue();
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS)) {
			result = audioCapability.setBass(bass);
			name = audioCapability.toString();
		}
		AppLog.logInfo(NAME, String.format(Locale.US, "%s.setBass(%d)=%d",  //$NON-NLS-1$
				name, bass, result));
		return result;
	}


	@Override
	public void onReset() {
		super.onReset();
		
		HostProvider.registerHost(deviceListener);
	}


	/**
	 * @param level
	 *            the DTS dialog control level to send to the device
	 * @param force
	 *            whether to send even if the previous command was sent less
	 *            than 500 ms ago
	 * @return the result of the setting attempt
	 */
	public int setDtsXLevel(int level, boolean force) {
		long now = SystemClock.elapsedRealtime();
		if (!force && now - lastCommandTime < 500) {
			return Status.Result.OK.getValue();
		}
		lastCommandTime = now;

		String name = ""; //$NON-NLS-1$
		int result = Status.Result.INVALID_NULL_ARG.getValue();
		if (tvCapability != null && tvCapability.hasCapability(TVConfigCapability.AudioCapabilities.CAP_TV_DTS_DIALOG_CONTROL)) {
			result = tvCapability.setDtsDialogControlLevel(level);
			name = tvCapability.toString();
		}
		AppLog.logInfo(NAME, String.format(Locale.US, "%s.setDTSXLevel(%d)=%d",  //$NON-NLS-1$
				name, level, result));
		return result;
	}

	

	/**
	 * @param dtsXEnabled the dtsXEnabled to set
	 */
	public void setDtsXEnabled(boolean dtsXEnabled) {
		this.dtsXEnabled = dtsXEnabled;
	}


	/**
	 * @param eqEnabled the eqEnabled to set
	 */
	public void setEqEnabled(boolean eqEnabled) {
		this.eqEnabled = eqEnabled;
	}


	/**
	 * @param refreshListener the refreshListener to set
	 */
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}


	/**
	 * @param subwooferEnabled the subwooferEnabled to set
	 */
	public void setSubwooferEnabled(boolean subwooferEnabled) {
		this.subwooferEnabled = subwooferEnabled;
	}

	/**
	 * @param level
	 *            the subwoofer level setting to send to the device
	 * @param force
	 *            whether to send even if the previous command was sent less
	 *            than 500 ms ago
	 * @return the result of the setting attempt
	 */
	public int setSubwooferLevel(int level, boolean force) {
		long now = SystemClock.elapsedRealtime();
		if (!force && now - lastCommandTime < 500) {
			return Status.Result.OK.getValue();
		}
		lastCommandTime = now;

		String name = ""; //$NON-NLS-1$
		int result = Status.Result.INVALID_NULL_ARG.getValue();
		SoundbarDevice deviceWrapper = DeviceRegistry.getDevice(deviceId);
		// Uses the same source priority as getSubwooferMin/Max, so a set goes to the device those
		// getters read from.
		if (deviceWrapper != null && (deviceWrapper.isDt3dMini() || deviceWrapper.isDt3dWide())) {
			if (surroundConfig != null) {
				result = surroundConfig.setLevel(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER, level);
				name = surroundConfig.toString();
			}
		} else if (subwooferCapability != null && 
				subwooferCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SUBWOOFER_LEVEL)) {
			result = subwooferCapability.setSubwooferLevel(level);
			name = subwooferCapability.toString();
		} else if (audioCapability != null &&
				audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SUBWOOFER_LEVEL)) {
			result = audioCapability.setSubwooferLevel(level);
			name = audioCapability.toString();
		}
		AppLog.logInfo(NAME, String.format(Locale.US, "%s.setSubwooferLevel(%d)=%d",  //$NON-NLS-1$
				name, level, result));
		return result;
	}

	/**
	 * @param treble
	 *            the treble setting to send to the device
	 * @param force
	 *            whether to send even if the previous command was sent less
	 *            than 500 ms ago
	 * @return the result of the setting attempt
	 */
	public int setTreble(int treble, boolean force) {
		long now = SystemClock.elapsedRealtime();
		if (!force && now - lastCommandTime < 500) {
			return Status.Result.OK.getValue();
		}
		lastCommandTime = now;

		String name = ""; //$NON-NLS-1$
		int result = Status.Result.INVALID_NULL_ARG.getValue();
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS)) {
			result = audioCapability.setTreble(treble);
			name = audioCapability.toString();
		}
		AppLog.logInfo(NAME, String.format(Locale.US, "%s.setTreble(%d)=%d",  //$NON-NLS-1$
				name, treble, result));
		return result;
	}

	@Override
	public String getTitle() {
		// A specific title is shown only when exactly one section is enabled. Zero or several
		// enabled sections fall back to the generic "sound options" title.
		if (eqEnabled && !balanceEnabled && !subwooferEnabled && !dtsXEnabled) {
			return ResourceHelper.getString(R.string.eq);
		} else if (balanceEnabled && !subwooferEnabled && !eqEnabled  && !dtsXEnabled) {
			return ResourceHelper.getString(R.string.balance);
		} else if (subwooferEnabled && !eqEnabled && !balanceEnabled  && !dtsXEnabled) {
			return ResourceHelper.getString(R.string.subwoofer);
		} else if (dtsXEnabled && !eqEnabled && !balanceEnabled && !subwooferEnabled) {
			return ResourceHelper.getString(R.string.cinema_dts_x_dialog_control);
		}
		return ResourceHelper.getString(R.string.sound_options);
	}


	/**
	 * @return the balanceEnabled
	 */
	public boolean getBalanceEnabled() {
		return balanceEnabled;
	}

	/**
	 * @return the device current balance setting or 0 if control is not
	 *         supported
	 */
	public int getBalanceValue() {
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_BALANCE)) {
			return audioCapability.getBalance();
		}
		return 0;
	}

	

	/**
	 * @return the minimum value settable for the balance parameter or 0 if
	 *         control is not supported
	 */
	public int getBalanceMin() {
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_BALANCE)) {
			return audioCapability.getBalanceRange();
		}
		return 0;
	}


	/**
	 * @return the maximum value settable for the balance parameter or 0 if
	 *         control is not supported
	 */
	public int getBalanceMax() {
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_BALANCE)) {
			return audioCapability.getBalanceSteps();
		}
		return 0;
	}

	

	public int getBassValue() {
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS)) {
			return audioCapability.getBass();			
		}
		return 0;
	}

	public int getTrebleValue() {
		if (audioCapability != null && audioCapability.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS)) {
			return audioCapability.getBassSteps();
		}
		return 0;
	}

	public int getDtsXMin() {
		if (tvCapability != null && tvCapability.hasCapability(TVConfigCapability.AudioCapabilities.CAP_TV_DTS_DIALOG_CONTROL)) {
			return tvCapability.getDtsDialogControlLevel();
		}
		return 0;
	}
	
	public int getDtsXMax() {
		if (tvCapability != null && tvCapability.hasCapability(TVConfigCapability.AudioCapabilities.CAP_TV_DTS_DIALOG_CONTROL)) {
			return tvCapability.getDtsDialogControlMaxLevel();
		}
		return 0;
	}
	/**
	 * Returns the layout resource id used to inflate the view for this page.
	 * 
	 * @return layout resource id.
	 */
	public int getLayoutResId() {
		return R.layout.settings_view_sound_options;
	}


}
