/*
 * Shows the speaker level page and drives its test tone from a switch. bind subscribes to
 * presenter events and to surround speaker updates, and the switch starts or stops the presenter's
 * test tone. onRecycled stops any tone, undoes the subscriptions and releases the switch.
 */
package com.velrofen.heos.control.ui.settings.lsavr.level;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.devices.SurroundSpeakerWrapper;

public class LS_SpeakerLevelView extends BaseDataListView implements SpeakerLevelPresenter.SpeakerLevelListener,
		SurroundSpeakerWrapper.SurroundSpeakerListener
{
	/*--------------------------------------------------------------
	 * Members
	 */

	private boolean testToneActive;
	private CustomSwitch testToneSwitch;


	/*--------------------------------------------------------------
	 * Construction
	 */

	/**
	 * public constructor
	 */
	public LS_SpeakerLevelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	/*--------------------------------------------------------------
	 * Operations
	 */

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		SurroundSpeakerWrapper.addListener(this);
		getSource().setListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean accepts(int deviceId)
	{
		return isActive() && deviceId == getSource().getDeviceId();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SpeakerLevelPresenter getSource()
	{
		return (SpeakerLevelPresenter)super.getSource();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		addBackButton();
		addCloseButton();

		// setup action for test tone switch
		testToneSwitch = (CustomSwitch)findViewById(R.id.testToneToggle);
		testToneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean val)
			{
				// The flag is toggled rather than copied from val, and setChecked then makes the
				// switch show the flag. Each change event therefore flips the tone between started
				// and stopped.
				testToneActive = !LS_SpeakerLevelView.this.testToneActive;
				testToneSwitch.setChecked(testToneActive);
				if(testToneActive)
				{
					getSource().startTestTone();
				}
				else
				{
					getSource().stopTestTone();
				}
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSpeakerUpdated(SurroundSpeakerConfigCapability.Speaker speaker)
	{
		// Any speaker's update refreshes the list, not only one speaker's.
		onVarietyChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRecycled()
	{
		// The tone is stopped first, while this view is still the presenter's listener, so it is
		// told of the reset before the subscriptions are removed.
		getSource().stopTestTone();
		SurroundSpeakerWrapper.removeListener(this);
		getSource().setListener(null);
		if(testToneSwitch != null)
		{
			// The switch is released only if initViews found it.
			testToneSwitch.release();
		}
		testToneSwitch = null;
		super.onRecycled();
	}
}
