package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

/**
 * Snapshots the controller value once at construction; getCurrentValue does not follow later
 * setValue calls.
 */
public class AudioDelayPage
	extends SettingsScreen
{
	private AudioDelayController controller;
	private int currentValue;

	/**
	 * Instantiate a settings page controller for audio delay, obtains the current value from the controller.
	 * @param controller	A settings controller.
     */
	public AudioDelayPage(AudioDelayController controller)
	{
		this.controller = controller;
		this.currentValue = controller.getValue();
	}

	/**
	 * Gets the (string) title for the audio delay settings page.
	 *
	 * @return	The (string) title for the audio delay page.
	 * @see		ResourceHelper
     */
	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.audio_delay);
	}

	public AudioDelayController getController()
	{
		return controller;
	}

	public int getCurrentValue()
	{
		return currentValue;
	}

	/**
	 * Gets the view for the audio delay settings page.
	 *
	 * @return 	The view for the audio delay settings page.
	 * @see AudioDelayView
	 */
	@Override
	public AudioDelayView getView()
	{
		AudioDelayView view = (AudioDelayView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		
		return view;
	}

	/**
	 * Gets a layout id.
	 * @return 	A layout id.
     */
	public int getLayoutId()
	{
		return R.layout.settings_view_audio_delay;
	}

	/** Define methods to implement <em>AudioDelayController</em> objects. */
	public static abstract class AudioDelayController
	{
		public abstract int getValue();
		public abstract void setValue(int value);

		/**
		 * Default range for subclasses to override, in the order the returned array gives it: 5,
		 * 0, 500.
		 */
		public int[] getRange()
		{
			// Three entries; the order is fixed, so callers index into this array by position.
			return new int[] { 5, 0, 500 };
		}
	}
}
