package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.phone.R;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

/**
 * The VolumeLimitPage class is a controller for volume limit settings pages.
 */
public class VolumeLimitPage
	extends BaseSettingsPage
{
	private VolumeLimitListener listener;
	private int playerId;

	/**
	 * Create a controller object for a volume limit settings page.
	 * @param id	A device id.
     */
	public VolumeLimitPage(int id)
	{
		// Item positions 0 to 4 must match the index each VolumeLimitOption carries, because
		// selectItem selects by position.
		playerId = id;
		// "Off" writes a limit of 100, which refreshSelection maps back to position 0.
		addItem(new IconItem(ResourceHelper.getString(R.string.off),
				0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new VolumeLimitOption(100, 0)));
		addItem(new IconItem("95%",
				0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new VolumeLimitOption(95, 1)));
		addItem(new IconItem("90%",
				0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new VolumeLimitOption(90, 2)));
		addItem(new IconItem("85%",
				0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new VolumeLimitOption(85, 3)));
		addItem(new IconItem("80%",
				0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new VolumeLimitOption(80, 4)));
	}

	/**
	 * Select an item in the volume limit items list.
	 * @param index	An item list index.
     */
	private void selectItem(int index)
	{
		// Clears every tick first, so at most one item is marked after this runs.
		for (ListItem li : getItems())
		{
			li.setSelected(false);
			((IconItem) li).setIconRes(0);
		}
		IconItem ii = (IconItem) getItem(index);
		// An index outside the list leaves every item unselected, but the listener is still
		// notified.
		if (ii != null)
		{
			ii.setSelected(true);
			ii.setIconRes(R.drawable.cell_background_selected_tick);
		}
		notifyListener();
	}

	/** Notify variety change. */
	private void notifyListener()
	{
		if (listener != null)
		{
			listener.onVarietyChanged();
		}
	}

	/**
	 * Gets the view for the volume limit settings page.
	 * @see VolumeLimitView 
	 */
	@Override
	public VolumeLimitView getView()
	{
		VolumeLimitView view = (VolumeLimitView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	/**
	 * Mark the selected volume limit for the player.
     */
	public void refreshSelection()
	{
		// An unknown player falls back to "Off".
		SoundbarDevice dc = DeviceRegistry.getDevice(playerId);
		if (dc != null)
		{
			int selection = 0;
			int level = dc.getVolumeLimit();
			// Rounds levels up to the next listed step; for example 87 selects 90% (index 2), 80
			// or less selects 80%, and 100 or more selects Off.
			if (level < 100)
			{
				selection = 4;
				if (level > 80)
					selection = 3;
				if (level > 85)
					selection = 2;
				if (level > 90)
					selection = 1;
			}
			selectItem(selection);
		}
		else
			selectItem(0);
	}

	/** Set listener to be notified when variety changes. */
	public void setListener(VolumeLimitListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Gets the (string) title for the volume limit settings page.
	 * @return 	The (string) title for the volume limit settings page.
	 * @see		ResourceHelper
     */
	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.volume_limit);
	}

	/**
	 * Gets a layout id.
	 * @return 	A layout id.
     */
	@Override
	public int getLayoutId()
	{
		return R.layout.settings_view_volume_limit;
	}

	/**
    * This interface defines the method that needs to be implemented; onVarietyChanged()
    * is a callback that must be invoked when the variety changes.
    *
     */
	public interface VolumeLimitListener
	{
		void onVarietyChanged();
	}

	/**
	 * The VolumeLimitOption class is a controller to handle user menu selection.
	 * Implements <em>Runnable</em>. 
	 */
	class VolumeLimitOption
		implements Runnable
	{
		private int index;
		private int limitPercent;

		/**
		 * Create an option object for a volume limit settings page.
		 * @param limit		limit in percentage (0-100%).
		 * @param limitId	the index of the item.
     	 */
		public VolumeLimitOption(int limit, int limitId)
		{
			limitPercent = limit;
			index = limitId;
		}

		@Override
		public void run()
		{
			// The tick moves only after the device accepts the limit; on failure an error is shown
			// and the selection is left unchanged.
			SoundbarDevice dc = DeviceRegistry.getDevice(playerId);
			if (dc != null)
			{
				int result = dc.setVolumeLimit(limitPercent);
				if (!ErrorController.isSuccess(result))
				{
					ErrorController.showError(ErrorController.createError(result));
					return;
				}
				selectItem(index);
			}
		}
	}
}
