/*
 * Describes one dialog button: its label, the slot it fills (positive, negative or neutral) and a
 * listener. A click first asks ErrorController to dismiss the dialog, then calls the onSelected
 * hook that subclasses override.
 */
package app.status;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class AlertButton
{
	private ButtonType type;
	private ButtonListener listener;
	private String label;

	public static enum ButtonType
	{
		POSITIVE,
		NEGATIVE,
		NEUTRAL;
	}

	public static class ButtonListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Dismissal is handled before onSelected, so a subclass returning false from
			// shouldDismiss keeps the dialog open and still receives the callback.
			ErrorController.dismissDialog((AlertDialog)dialog, shouldDismiss(), false);

			onSelected();
		}

		public boolean shouldDismiss()
		{
			return true;
		}

		public void onSelected()
		{
		}
	}

	public AlertButton(String label, ButtonListener listener, ButtonType type)
	{
		this.label = label;
		this.listener = listener;
		this.type = type;
	}

	public ButtonType getType()
	{
		return type;
	}

	public ButtonListener getListener()
	{
		return listener;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * Dropping the listener lets a reset Notice release whatever the anonymous listener captured.
	 */
	public void clearListener(){
		listener = null;
	}

}
