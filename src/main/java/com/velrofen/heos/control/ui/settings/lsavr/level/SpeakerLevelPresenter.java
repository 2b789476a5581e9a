/*
 * Builds one level row per speaker a soundbar device reports, and runs a test tone across those
 * rows. The constructor reads the model, the enabled speakers and, for a surround group leader,
 * the grouped speakers. It adds rows in front-left, center, front-right, rear-left, rear-right,
 * subwoofer order. startTestTone reveals the row controls and posts a task that turns the tone on
 * for front-left; on success that task selects the matching row. stopTestTone hides the controls,
 * clears the selection and posts a task that turns the tone off. Tasks look the device up by id
 * when they run.
 */
package com.velrofen.heos.control.ui.settings.lsavr.level;

import android.widget.TextView;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability.Speaker;
import com.velrofen.heos.phone.R;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SurroundSpeakerWrapper;
import app.settings.BaseSettingsPage;
import app.settings.SpeakerGroupDescriber;
import app.status.ErrorController;
import app.surround.SpeakerLevelRow;
import app.ui.item.ListItem;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.UiThread;

import java.util.Locale;
import app.devices.SoundbarDevice;

/**
 * Settings page listing level rows per speaker with test tone control. Each instance keeps its own
 * listener and rows.
 */
public class SpeakerLevelPresenter extends BaseSettingsPage
{
	/*--------------------------------------------------------------
	 * Members
	 */

	private TextView titleView;
	private int deviceId;
	private SpeakerLevelListener listener;
	/**
	 * True for three bar models. These get one front row named after the device instead of
	 * separate left, center and right rows, and front-left lookups go to barItem.
	 */
	boolean isBarDevice = false;
	boolean isLsAvrDevice = false;
	private SpeakerLevelRow barItem;
	private SpeakerLevelRow frontLeftItem;
	private SpeakerLevelRow centerItem;
	private SpeakerLevelRow frontRightItem;
	private SpeakerLevelRow rearLeftItem;
	private SpeakerLevelRow rearRightItem;
	private SpeakerLevelRow subwooferItem;
	/**
	 * Speaker constants compared with == in rowFor and the tasks.
	 */
	private Speaker frontLeftSpeaker = Speaker.SPKR_FRONT_LEFT;
	private Speaker frontRightSpeaker = Speaker.SPKR_FRONT_RIGHT;
	private Speaker centerSpeaker = Speaker.SPKR_CENTER;
	private Speaker rearLeftSpeaker = Speaker.SPKR_REAR_LEFT;
	private Speaker rearRightSpeaker = Speaker.SPKR_REAR_RIGHT;
	private Speaker subwooferSpeaker = Speaker.SPKR_SUBWOOFER;
	private Speaker[] speakerOrder = {
		frontLeftSpeaker, centerSpeaker, frontRightSpeaker, rearLeftSpeaker, rearRightSpeaker, subwooferSpeaker };


	/*--------------------------------------------------------------
	 * Construction
	 */

	/**
	 * public constructor
	 */
	public SpeakerLevelPresenter(int deviceId)
	{
		this.deviceId = deviceId;

		String deviceName = ResourceHelper.getString(R.string.device_name_default);

		SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());
		if(device != null)
		{

			isBarDevice = (device.getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR ||
					device.getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DT_3DMINI
					|| device.getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550);

			isLsAvrDevice =  (device.getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_LS_AVR);

			deviceName = device.getDeviceModelName();

			// All presence flags stay false when the wrapper is missing and can only become true
			// when it is present. The front rows below can therefore call getMaxLevel without
			// their own null check.
			boolean hasFrontLeft = false;
			boolean hasCenter = false;
			boolean hasFrontRight = false;
			boolean hasSurround = false;
			boolean hasSubwoofer = false;
			SurroundSpeakerWrapper speakerConfig = device.getSurroundSpeaker();
			if(speakerConfig != null)
			{
				hasFrontLeft = speakerConfig.isSpeakerEnabled(frontLeftSpeaker);
				hasCenter = speakerConfig.isSpeakerEnabled(centerSpeaker);
				hasFrontRight = speakerConfig.isSpeakerEnabled(frontRightSpeaker);

				// Surround rows count as present only when both rear speakers are enabled.
				hasSurround = speakerConfig.isSpeakerEnabled(rearLeftSpeaker) && speakerConfig.isSpeakerEnabled(rearRightSpeaker);

				hasSubwoofer = speakerConfig.isSpeakerEnabled(subwooferSpeaker);
			}

			boolean groupSubwoofer = false;
			boolean groupSurrounds = false;
			AiosDeviceWrapper soundbar = AiosDeviceManager.getDevice(getDeviceId());

			// Grouped speakers count only when this device leads a surround group. The describer
			// visits every device, then reports whether the group has a subwoofer and surrounds.
			if(soundbar != null && soundbar.isGroupLeader() && soundbar.getGroupType() == AiosDevice.GroupType.GT_SURROUND_GROUP)
			{
				SpeakerGroupDescriber describer = new SpeakerGroupDescriber(soundbar);
				AiosDeviceManager.forEachDevice(describer);
				groupSubwoofer = describer.getSubwoofer();
				groupSurrounds = describer.getSurrounds();
			}



			// A bar device gets a single row driven by the front-left speaker and labelled with
			// the model name. Any other device gets one row per enabled front speaker.
			if(isBarDevice && speakerConfig != null)
			{
				// Each row ranges from -max/2 to +max/2 around 0, e.g. a max level of 24 gives -12
				// to 12. The task is given the field before it is assigned, so it holds null and
				// looks the row up by speaker when it runs.
				barItem = new SpeakerLevelRow(new EnableTestToneTask(frontLeftSpeaker, barItem), deviceName,
						-speakerConfig.getMaxLevel(frontLeftSpeaker) / 2, 0, speakerConfig.getMaxLevel(frontLeftSpeaker) / 2, deviceId, frontLeftSpeaker);
				addItem(barItem);
			}
			else
			{
				// front left
				if(hasFrontLeft)
				{
					// Integer division truncates toward zero, so an odd max such as 25 gives the
					// range -12 to 12.
					frontLeftItem = new SpeakerLevelRow(new EnableTestToneTask(frontLeftSpeaker, frontLeftItem),
							ResourceHelper.getString(R.string.speakers_name_front_l), -speakerConfig.getMaxLevel(
							frontLeftSpeaker) / 2,
							0, speakerConfig.getMaxLevel(frontLeftSpeaker) / 2, deviceId, frontLeftSpeaker);
					addItem(frontLeftItem);
				}

				// center
				if(hasCenter)
				{
					centerItem = new SpeakerLevelRow(new EnableTestToneTask(centerSpeaker, centerItem),
							ResourceHelper.getString(R.string.speakers_name_center),
							-speakerConfig.getMaxLevel(centerSpeaker) / 2, 0, speakerConfig.getMaxLevel(centerSpeaker) / 2, deviceId, centerSpeaker);
					addItem(centerItem);
				}

				// front right
				if(hasFrontRight)
				{
					frontRightItem = new SpeakerLevelRow(new EnableTestToneTask(frontRightSpeaker, frontRightItem),
							ResourceHelper.getString(R.string.speakers_name_front_r), -speakerConfig.getMaxLevel(
							frontRightSpeaker) / 2, 0,
							speakerConfig.getMaxLevel(frontRightSpeaker) / 2, deviceId, frontRightSpeaker);
					addItem(frontRightItem);
				}
			}

			// rear left
			if((hasSurround || groupSurrounds) && speakerConfig != null)
			{
				rearLeftItem = new SpeakerLevelRow(new EnableTestToneTask(rearLeftSpeaker, rearLeftItem),
						ResourceHelper.getString(R.string.speakers_name_sur_l), -speakerConfig.getMaxLevel(
						rearLeftSpeaker) / 2, 0,
						speakerConfig.getMaxLevel(rearLeftSpeaker) / 2, deviceId, rearLeftSpeaker);
				addItem(rearLeftItem);
			}

			// rear right
			if((hasSurround || groupSurrounds) && speakerConfig != null)
			{
				rearRightItem = new SpeakerLevelRow(new EnableTestToneTask(rearRightSpeaker, rearRightItem),
						ResourceHelper.getString(R.string.speakers_name_sur_r), -speakerConfig.getMaxLevel(
						rearRightSpeaker) / 2, 0,
						speakerConfig.getMaxLevel(rearRightSpeaker) / 2, deviceId, rearRightSpeaker);
				addItem(rearRightItem);
			}

			// subwoofer
			if((hasSubwoofer || groupSubwoofer) && speakerConfig != null)
			{
				subwooferItem = new SpeakerLevelRow(new EnableTestToneTask(subwooferSpeaker, subwooferItem),
						ResourceHelper.getString(R.string.subwoofer),
						-speakerConfig.getMaxLevel(subwooferSpeaker) / 2, 0, speakerConfig.getMaxLevel(subwooferSpeaker) / 2, deviceId, subwooferSpeaker);
				addItem(subwooferItem);
			}
		}
	}


	/*--------------------------------------------------------------
	 * Implementation
	 */

	/**
	 * Selects one of the speaker level items
	 * @param item the item to select
	 */
	private void selectItem(SpeakerLevelRow item)
	{
		// Exactly the given row ends up selected. Passing null, or a row not in the list,
		// deselects every level row. The listener is told afterwards.
		for(ListItem i : getItems())
		{
			if(i instanceof SpeakerLevelRow)
			{
				((SpeakerLevelRow)i).setSelected(i == item);
			}
		}

		if(listener != null)
		{
			listener.onVarietyChanged();
		}
	}


	/**
	 * Returns the row shown for a speaker, or null if there is none
	 */
	private SpeakerLevelRow rowFor(Speaker speaker)
	{
		// On a bar device, front-left maps to the single bar row. A speaker with no row built, or
		// one outside these six, gives null.
		if(speaker == frontLeftSpeaker)
		{
			return isBarDevice ? barItem : frontLeftItem;
		}
		if(speaker == centerSpeaker)
		{
			return centerItem;
		}
		if(speaker == frontRightSpeaker)
		{
			return frontRightItem;
		}
		if(speaker == rearLeftSpeaker)
		{
			return rearLeftItem;
		}
		if(speaker == rearRightSpeaker)
		{
			return rearRightItem;
		}
		return speaker == subwooferSpeaker ? subwooferItem : null;
	}


	/*--------------------------------------------------------------
	 * Operations
	 */

	/**
	 * Stops the test tone procedure
	 */
	public void stopTestTone()
	{
		AppLog.logInfo("SpeakerLevel", String.format(Locale.US, "Test Tone Procedure Cancelled."));
		setTestToneActive(false);
		selectItem(null);
		// The rows are reset at once; the device call itself is posted to the main thread.
		UiThread.postOnMain(new DisableTestToneTask());
	}

	/**
	 * Returns the id of the device connected
	 */
	public int getDeviceId()
	{
		return deviceId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LS_SpeakerLevelView getView()
	{
		LS_SpeakerLevelView v = (LS_SpeakerLevelView)createInflater().inflate(getLayoutId(), null);
		v.initViews(getLayoutId());
		// The view's title is set to the test tone text, and titleView is held until cancel.
		titleView = (TextView)v.findViewById(com.onesignal.R.id.title);
		titleView.setText(ResourceHelper.getString(R.string.test_tone));
		return v;
	}

	/**
	 * Sets the current event listener
	 * @param listener the speaker listener
	 */
	public void setListener(SpeakerLevelListener listener)
	{
		// Each presenter keeps its own listener.
		this.listener = listener;
	}

	/**
	 * Updates the test tone active state
	 * @param active whether the test tone process is active
	 */
	public void setTestToneActive(boolean active)
	{
		// Only the rows' control visibility changes here; no device call is made.
		for(ListItem i : getItems())
		{
			if(i instanceof SpeakerLevelRow)
			{
				((SpeakerLevelRow)i).setControlsVisible(active);
			}
		}

		if(listener != null)
		{
			listener.onVarietyChanged();
		}
	}

	/**
	 * Starts the test tone procedure
	 */
	public void startTestTone()
	{
		AppLog.logInfo("SpeakerLevel", String.format(Locale.US, "Test Tone Procedure Started."));
		setTestToneActive(true);
		// Unlike the constructor's tasks, this one gets a row that already exists, so the tone
		// starts on front-left and that row is selected. On a non-bar device without a front-left
		// row, the item is null and rowFor also returns null, so success clears the selection.
		UiThread.postOnMain(new EnableTestToneTask(frontLeftSpeaker, isBarDevice ? barItem : frontLeftItem));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancel()
	{
		titleView = null;
		// Clearing the rows drops this instance's references.
		barItem = null;
		frontLeftItem = null;
		centerItem = null;
		frontRightItem = null;
		rearLeftItem = null;
		rearRightItem = null;
		subwooferItem = null;
		super.cancel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.levels);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLayoutId()
	{
		return R.layout.settings_view_speaker_level;
	}

	/*--------------------------------------------------------------
	 * Inner Classes
	 */

	/**
	 * Implemented by listeners
	 */
	public interface SpeakerLevelListener
	{
		void onVarietyChanged();
	}

	/**
	 * Enables test tone for a speaker
	 */
	private class EnableTestToneTask implements Runnable
	{

		/**
		 * Set by the constructor and replaced in run when speaker is null. The item may be null,
		 * and then run falls back to rowFor.
		 */
		SpeakerLevelRow item;
		Speaker speaker;

		public EnableTestToneTask(Speaker speaker, SpeakerLevelRow item)
		{
			this.speaker = speaker;
			this.item = item;
		}

		@Override
		public void run()
		{
			// The device is looked up when the task runs, so nothing happens if it or its wrapper
			// is gone by then.
			SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());
			if(device != null)
			{
				SurroundSpeakerWrapper speakerConfig = device.getSurroundSpeaker();
				if(speakerConfig != null)
				{
					// A null speaker falls back to front-left and frontLeftItem. On a bar device
					// that row is null, so selection goes through rowFor to barItem.
					if(speaker == null)
					{
						speaker = frontLeftSpeaker;
						item = frontLeftItem;
					}
					// The device returns a status code. Only a code that ErrorController counts as
					// success changes the selection; anything else is shown as an error and the
					// selection stays as it was.
					int ret = speakerConfig.enableTestTone(speaker, true);
					AppLog.logInfo("SpeakerLevel", String.format(Locale.US, "%s.enableTestTone(%s, true)=%d", speaker.name(), device.toString(), ret));
					if(ErrorController.isSuccess(ret))
					{
						selectItem(item != null ? item : rowFor(speaker));
					}
					else
					{
						ErrorController.showError(ErrorController.createError(ret));
					}
				}
			}
		}
	}

	/**
	 * Disables test tone for a speaker
	 */
	private class DisableTestToneTask implements Runnable
	{

		@Override
		public void run()
		{
			SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());
			if(device != null)
			{
				SurroundSpeakerWrapper speakerConfig = device.getSurroundSpeaker();
				if(speakerConfig != null)
				{
					// Always addresses front-left, whichever speaker was under test, and the
					// result is only logged.
					int ret = speakerConfig.enableTestTone(Speaker.SPKR_FRONT_LEFT, false);
					AppLog.logInfo("SpeakerLevel", String.format(Locale.US, "%s.enableTestTone(FRONT_LEFT, false)=%d", device.toString(), ret));
				}
			}
		}
	}
}
