/*
 * Displays the center-speaker page and keeps it in step with the device. bind makes this view the
 * presenter's change listener, builds the items, then registers for speaker updates. onRecycled
 * removes both registrations, so each bind pairs with a recycle. Device updates rebuild the items
 * only when they concern the presenter's speaker.
 */
package com.velrofen.heos.control.ui.settings.lsavr.center;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

import app.devices.SurroundSpeakerWrapper;

public class LS_CenterSpeakerSetupView extends BaseDataListView implements CenterSpeakerSetupPresenter.CenterSpeakerChangeListener,
		SurroundSpeakerWrapper.SurroundSpeakerListener
{
	
	public LS_CenterSpeakerSetupView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	//---------------------------------------------------------------
	// region Data Binding
	//---------------------------------------------------------------
	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		getSource().setListener(this);
		getSource().refreshItems();
		SurroundSpeakerWrapper.addListener(this);
	}
	
	@Override
	public boolean accepts(int tag)
	{
		// Only an active view takes events whose tag equals the presenter's device id.
		return isActive() && tag == getSource().getSpeakerId();
	}
	
	@Override
	public CenterSpeakerSetupPresenter getSource()
	{
		return (CenterSpeakerSetupPresenter) super.getSource();
	}
	
	//endregion
	//---------------------------------------------------------------
	// region Initialization
	//---------------------------------------------------------------
	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		// Back and close buttons are added once, at layout time.
		addBackButton();
		addCloseButton();
	}
	
	//endregion
	//---------------------------------------------------------------
	// region SurroundSpeakerListener Implementation
	//---------------------------------------------------------------
	@Override
	public void onSpeakerUpdated(SurroundSpeakerConfigCapability.Speaker speak)
	{
		// Updates for other speaker positions are ignored; a match rebuilds the whole item list.
		if (speak == getSource().speaker)
			getSource().refreshItems();
	}
	
	//endregion SurroundSpeakerListener Implementation
	//---------------------------------------------------------------
	// region Recycling
	//---------------------------------------------------------------
	
	@Override
	public void onRecycled()
	{
		// Undoes both registrations made in bind before the base class recycles the view.
		SurroundSpeakerWrapper.removeListener(this);
		getSource().setListener(null);
		super.onRecycled();
	}
	
	//endregion Recycling
	//---------------------------------------------------------------
	
}
