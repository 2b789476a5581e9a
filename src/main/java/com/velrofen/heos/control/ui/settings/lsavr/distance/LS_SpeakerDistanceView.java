/*
 * Shows a distance slider for each enabled speaker of a device, plus a feet/meters toggle. bind
 * reads the device model, which speakers are enabled and, for a surround group leader, what the
 * group adds. It then selects the presenter's current unit, which builds the items. The first
 * build fills the list, and later unit changes only switch the unit on existing items. A unit tap
 * is written to the device first, and the buttons and items change only on a success code;
 * initViews must run before bind because bind restyles the buttons it finds.
 */
package com.velrofen.heos.control.ui.settings.lsavr.distance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.util.ResourceHelper;

import app.ui.item.DistanceSettingItem;
import app.ui.item.ListItem;

import app.devices.SurroundSpeakerWrapper;
import app.devices.DeviceRegistry;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.util.DeviceController;
import app.devices.SoundbarDevice;

import app.status.ErrorController;

import app.settings.SpeakerGroupDescriber;


public class LS_SpeakerDistanceView extends BaseDataListView implements SurroundSpeakerWrapper.SurroundSpeakerListener
{
	private TextView feetButton;
	private TextView meterButton;
	
	/**
	 * Speaker presence flags are read once in bind; the rear pair counts only when both rear
	 * speakers are enabled.
	 */
	boolean hasFrontLeft, hasCenter, hasFrontRight, hasRearPair, hasSubwoofer;
	
	/**
	 * Set from the group describer: hasGroupLeft from its subwoofer result and hasGroupRight from
	 * its surrounds result. They add the subwoofer and rear items respectively.
	 */
	boolean hasGroupLeft, hasGroupRight;
	
	private SurroundSpeakerConfigCapability.Speaker frontLeftSpeaker = SurroundSpeakerConfigCapability.Speaker.SPKR_FRONT_LEFT;
	private SurroundSpeakerConfigCapability.Speaker frontRightSpeaker = SurroundSpeakerConfigCapability.Speaker.SPKR_FRONT_RIGHT;
	private SurroundSpeakerConfigCapability.Speaker centerSpeaker = SurroundSpeakerConfigCapability.Speaker.SPKR_CENTER;
	private SurroundSpeakerConfigCapability.Speaker rearLeftSpeaker = SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT;
	private SurroundSpeakerConfigCapability.Speaker rearRightSpeaker = SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_RIGHT;
	private SurroundSpeakerConfigCapability.Speaker subwooferSpeaker = SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER;
	/**
	 * True when any of the three model checks in bind matches; such devices get one combined front
	 * item instead of three.
	 */
	boolean isSpecialDevice = false;
	
	public LS_SpeakerDistanceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	//---------------------------------------------------------------
	// region Presentation
	//---------------------------------------------------------------
	
	private static DistanceSettingItem allDistanceItem;
	/**
	 * The items are static, so every instance of this view shares them, and onCancel clears them
	 * for all instances.
	 */
	private static DistanceSettingItem frontLeftItem;
	private static DistanceSettingItem centerItem;
	private static DistanceSettingItem frontRightItem;
	private static DistanceSettingItem rearLeftItem;
	private static DistanceSettingItem rearRightItem;
	private static DistanceSettingItem subwooferItem;
	/**
	 * Label of the combined front item: the default device name, replaced by the model name when
	 * the device is found.
	 */
	private String deviceName = "";
	
	
	//endregion
	//---------------------------------------------------------------
	// region Data Binding
	//---------------------------------------------------------------
	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		
		deviceName = getResources().getString(R.string.device_name_default);
		
		SoundbarDevice deviceController = DeviceRegistry.getDevice(getSource().getSpeakerId());
		if (deviceController != null)
		{
			isSpecialDevice = deviceController.isHeoseBar() || deviceController.isDt3dMini() || deviceController.isDenonBar550();
			deviceName = deviceController.getDeviceModelName();
		}
		
		// Registered before the flags are read; removed again in onRecycled.
		SurroundSpeakerWrapper.addListener(this);
		SurroundSpeakerWrapper source = getSource().getSurroundSpeaker();
		// Without a wrapper the flags keep their previous values, which are false on a fresh
		// instance.
		if (source != null)
		{
			hasFrontLeft = source.isSpeakerEnabled(frontLeftSpeaker);
			hasCenter = source.isSpeakerEnabled(centerSpeaker);
			hasFrontRight = source.isSpeakerEnabled(frontRightSpeaker);
			hasRearPair = source.isSpeakerEnabled(rearLeftSpeaker) && source.isSpeakerEnabled(rearRightSpeaker);
			hasSubwoofer = source.isSpeakerEnabled(subwooferSpeaker);
		}
		
		AiosDeviceWrapper adw = AiosDeviceManager.getDevice(getSource().getSpeakerId());
		// Group additions apply only when this device leads a surround group.
		if (adw != null && adw.isGroupLeader() && adw.getGroupType() == AiosDevice.GroupType.GT_SURROUND_GROUP)
		{
			SpeakerGroupDescriber describer = new SpeakerGroupDescriber(adw);
			// The describer visits each known device before its results are read.
			AiosDeviceManager.forEachDevice(describer);
			
			hasGroupLeft = describer.getSubwoofer();
			hasGroupRight = describer.getSurrounds();
		}
		
		// Selecting the stored unit also builds the item list on the first bind.
		updateUnitSelection(getSource().getDistanceUnit());
	}
	
	@Override
	public boolean accepts(int tag)
	{
		return isActive() && tag == getSource().getSpeakerId();
	}
	
	@Override
	public SpeakerDistancePresenter getSource()
	{
		return (SpeakerDistancePresenter) super.getSource();
	}
	
	public void updateUnitSelection(SurroundSpeakerConfigCapability.DistUnit unit)
	{
		// Both buttons are reset to the normal style before one is selected.
		feetButton.setSelected(false);
		feetButton.setTextAppearance(feetButton.getContext(), R.style.ButtonSelectorStyle_Normal);
		meterButton.setSelected(false);
		meterButton.setTextAppearance(meterButton.getContext(), R.style.ButtonSelectorStyle_Normal);
		
		TextView button = feetButton;
		
		// Only DU_METER picks the meter button; every other unit, feet included, falls back to
		// feet.
		switch (unit)
		{
			case DU_METER:
				button = meterButton;
		}
		
		button.setSelected(true);
		button.setTextAppearance(button.getContext(), R.style.ButtonSelectorStyle_Selected);
		
		rebuildDistanceItems(unit);
	}
	
	public void rebuildDistanceItems(SurroundSpeakerConfigCapability.DistUnit unit)
	{
		// The list is built only once; while items exist, a new unit is pushed to them instead.
		if (isEmpty())
		{
			int speakerId = getSource().getSpeakerId();
			// Every slider uses the same tick count from resources.
			int rightCount = ResourceHelper.getResources().getInteger(R.integer.speaker_distance_seekbar_tick_count);
			
			// The combined item carries the device name and is tied to the front-left speaker.
			allDistanceItem = new DistanceSettingItem(deviceName, unit, speakerId, SurroundSpeakerConfigCapability.Speaker.SPKR_FRONT_LEFT, rightCount);
			frontLeftItem = new DistanceSettingItem(ResourceHelper.getString(R.string.speakers_name_front_l), unit, speakerId, SurroundSpeakerConfigCapability.Speaker.SPKR_FRONT_LEFT, rightCount);
			centerItem = new DistanceSettingItem(ResourceHelper.getString(R.string.speakers_name_center), unit, speakerId, SurroundSpeakerConfigCapability.Speaker.SPKR_CENTER, rightCount);
			frontRightItem = new DistanceSettingItem(ResourceHelper.getString(R.string.speakers_name_front_r), unit, speakerId, SurroundSpeakerConfigCapability.Speaker.SPKR_FRONT_RIGHT, rightCount);
			rearLeftItem = new DistanceSettingItem(ResourceHelper.getString(R.string.speakers_name_sur_l), unit, speakerId, SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT, rightCount);
			rearRightItem = new DistanceSettingItem(ResourceHelper.getString(R.string.speakers_name_sur_r), unit, speakerId, SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_RIGHT, rightCount);
			subwooferItem = new DistanceSettingItem(ResourceHelper.getString(R.string.subwoofer), unit, speakerId, SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER, rightCount);
			
			// Special devices show the single combined item in place of front left, center and
			// front right, while the rear and subwoofer rules apply to all devices. For example, a
			// plain device with both fronts and a subwoofer enabled, center off and no rears or
			// group lists front left, front right and subwoofer.
			if (isSpecialDevice)
			{
				addItem(allDistanceItem);
			}
			else
			{
				if (hasFrontLeft)
					addItem(frontLeftItem);
				if (hasCenter)
					addItem(centerItem);
				if (hasFrontRight)
					addItem(frontRightItem);
			}
			
			// The two rear items always appear together, driven by the same condition.
			if (hasRearPair || hasGroupRight)
				addItem(rearLeftItem);
			
			if (hasRearPair || hasGroupRight)
				addItem(rearRightItem);
			
			if (hasSubwoofer || hasGroupLeft)
				addItem(subwooferItem);
		}
		else
		{
			// Only DistanceSettingItem entries change, and the enabled-speaker flags are not
			// re-read here, so the visible set stays as first built.
			for (ListItem item : getItems())
			{
				if (item instanceof DistanceSettingItem)
				{
					DistanceSettingItem distance = (DistanceSettingItem) item;
					distance.setDistUnit(unit);
				}
			}
		}
		
		// Called on both paths after the items are created or their unit changes.
		onVarietyChanged();
	}
	
	@Override
	public void onCancel()
	{
		// Click listeners are detached and all item references dropped before the base class
		// cancels.
		feetButton.setOnClickListener(null);
		feetButton = null;
		
		meterButton.setOnClickListener(null);
		meterButton = null;
		
		allDistanceItem = null;
		frontLeftItem = null;
		centerItem = null;
		frontRightItem = null;
		rearLeftItem = null;
		rearRightItem = null;
		subwooferItem = null;
		
		super.onCancel();
	}
	
	//endregion
	//---------------------------------------------------------------
	// region Initialization
	//---------------------------------------------------------------
	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		
		// The left button is feet and the right button is meters; the click listener picks the
		// unit by these ids.
		feetButton = (TextView) findViewById(R.id.btn_left);
		feetButton.setText(getResources().getString(R.string.distance_unit_feet));
		feetButton.setOnClickListener(new UnitClickListener());
		
		meterButton = (TextView) findViewById(R.id.btn_right);
		meterButton.setText(getResources().getString(R.string.distance_unit_meters));
		meterButton.setOnClickListener(new UnitClickListener());
		
		addBackButton();
		addCloseButton();
	}
	
	//endregion
	//---------------------------------------------------------------
	// region UnitClickListener
	//---------------------------------------------------------------
	private class UnitClickListener implements View.OnClickListener
	{
		private void onUnitSelected(SurroundSpeakerConfigCapability.DistUnit unit)
		{
			if (canSelectUnit(unit))
			{
				updateUnitSelection(unit);
			}
		}
		
		/**
		 * Writes the unit to the device and returns true only on a success code. It shows the
		 * error on failure and returns false with no message when there is no wrapper.
		 */
		private boolean canSelectUnit(SurroundSpeakerConfigCapability.DistUnit unit)
		{
			SurroundSpeakerWrapper speaker = getSource().getSurroundSpeaker();
			if (speaker != null)
			{
				int errorCode = speaker.setDistanceUnit(unit);
				if (ErrorController.isSuccess(errorCode))
				{
					return true;
				}
				else
				{
					ErrorController.showError(ErrorController.createError(errorCode));
				}
			}
			
			return false;
		}
		
		@Override
		public void onClick(View v)
		{
			// Any view other than the right button selects feet.
			if (v.getId() != R.id.btn_right)
				onUnitSelected(SurroundSpeakerConfigCapability.DistUnit.DU_FEET);
			else
				onUnitSelected(SurroundSpeakerConfigCapability.DistUnit.DU_METER);
		}
	}
	
	//endregion
	//---------------------------------------------------------------
	// region SurroundSpeakerListener Implementation
	//---------------------------------------------------------------
	@Override
	public void onSpeakerUpdated(SurroundSpeakerConfigCapability.Speaker speak)
	{
		// An update for any speaker only signals a change; the item set is not rebuilt.
		onVarietyChanged();
	}
	
	//endregion
	//---------------------------------------------------------------
	// region Recycling
	//---------------------------------------------------------------
	
	@Override
	public void onRecycled()
	{
		// Removes the registration made in bind.
		SurroundSpeakerWrapper.removeListener(this);
		super.onRecycled();
	}
	//endregion
	//---------------------------------------------------------------
	
}
