package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;
import app.util.InterruptManager;

public class VolumeLimitView
	extends BaseDataListView
	implements InterruptManager.InterruptListener, VolumeLimitPage.VolumeLimitListener
{
	/**
	 * Instantiates a new View.
	 * 
	 * @param context	Reference to the context in which the View will be inflated.
	 * @param attrs		Device/state characteristics.
	 */
	public VolumeLimitView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		
		// Registering before refreshSelection lets the first selection update reach this view
		// through onVarietyChanged.
		getSource().setListener(this);
		getSource().refreshSelection();
		
		// Paired with removeListener in onRecycled; a bound view that is never recycled stays
		// registered with the InterruptManager.
		InterruptManager.addListener(this);
	}

	/**
	 * Receives a change to the InterruptManager. In response to the resume event, the View retrieves
	 * the latest setting data and updates the user interface accordingly.
	 * 
	 * @param event	An InterruptManager event.
	 */
	@Override
	public void onInterrupt(InterruptManager.InterruptEvent event)
	{
		if (event == InterruptManager.InterruptEvent.UI_RESUME)
		{
			// Re-reads the device limit on resume, since it may have changed while the UI was
			// paused.
			getSource().refreshSelection();
		}
	}

	@Override
	public VolumeLimitPage getSource()
	{
		return (VolumeLimitPage) super.getSource();
	}

	/**
	 * Establishes the view state, adds the back button.
	 * 
	 * @param layoutId	A layout resource id.
     * @see             BaseDataView
	 */
	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);

		addBackButton();
	}

	/** Disassociates the View from the InterruptManager listener. */
	@Override
	public void onRecycled()
	{
		// Listeners are detached before super.onRecycled so a recycled view gets no further
		// callbacks.
		InterruptManager.removeListener(this);

		getSource().setListener(null);

		super.onRecycled();
	}
}
