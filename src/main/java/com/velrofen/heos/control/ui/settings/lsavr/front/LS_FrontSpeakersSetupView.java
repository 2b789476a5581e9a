/*
 * Shows the front speakers page and keeps its crossover row in step with the device. bind attaches
 * the view to the presenter, builds the row and subscribes to surround speaker updates, and
 * onRecycled undoes the subscriptions.
 */
package com.velrofen.heos.control.ui.settings.lsavr.front;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

import app.devices.SurroundSpeakerWrapper;

public class LS_FrontSpeakersSetupView extends BaseDataListView
		implements FrontSpeakersPresenter.FrontSpeakersListener, SurroundSpeakerWrapper.SurroundSpeakerListener
{
	/*--------------------------------------------------------------
	 * Construction
	 */

	/**
	 * public constructor
	 */
	public LS_FrontSpeakersSetupView(Context context, AttributeSet attrs)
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
		getSource().setListener(this);
		// The row is built on every bind, after the listener is set, so this view is told of the
		// refresh.
		getSource().updateCrossover();
		SurroundSpeakerWrapper.addListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean accepts(int deviceId)
	{
		// Only an active view for the same device id takes events.
		return isActive() && deviceId == getSource().getDeviceId();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FrontSpeakersPresenter getSource()
	{
		return (FrontSpeakersPresenter)super.getSource();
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
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSpeakerUpdated(SurroundSpeakerConfigCapability.Speaker speaker)
	{
		// Updates for other speakers are ignored; only the front-left speaker rebuilds the
		// crossover row.
		if(speaker == getSource().frontLeftSpeaker) {
			getSource().updateCrossover();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRecycled()
	{
		SurroundSpeakerWrapper.removeListener(this);
		getSource().setListener(null);
		super.onRecycled();
	}
}
