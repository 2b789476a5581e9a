package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.settings.BaseSettingsPage;
import app.util.ResourceHelper;

/**
 * Settings page for one player's touch controls; the listener is stored but TouchControlsListener
 * declares no methods.
 */
public class TouchControlsPage extends BaseSettingsPage
{
	private TouchControlsListener listener;

	private int playerId;

	public TouchControlsPage(int playerId)
	{
		this.playerId = playerId;
	}

	/**
	 * Gets the view for the touch controls settings page.
	 * 
	 * @return	The view for the touch controls settings page.
	 * @see TouchControlsView
     */
	@Override
	public BaseDataView getView()
	{
		// The inflated layout must have a TouchControlsView root, or this cast throws
		// ClassCastException.
		TouchControlsView view = (TouchControlsView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		
		return view;
	}

	public int getPlayerId()
	{
		return playerId;
	}

	public void setListener(TouchControlsListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Gets the (string) title for the touch controls settings page.
	 *
	 * @return 	The (string) title for the touch controls settings page.
	 * @see 	ResourceHelper
     */
	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.touch_controls);
	}

	/**
	 * Gets a layout id.
	 * @return	A layout id.
     */
	@Override
	public int getLayoutId()
	{
		return R.layout.settings_view_touch_controls;
	}

	public interface TouchControlsListener
	{
	}
}
