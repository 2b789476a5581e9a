/*
 * Shows the wizard step that asks the user to press volume up or down on their remote, with an
 * animation. The nested factory inflates the layout and calls initViews, which finds the child
 * views and gets the CinemaWizard from WizardManager. bind then wires the help button, sets the
 * texts and starts the animation, so initViews must run before bind. The back button and isBound
 * pop a wizard step, close completes setup, and onCancel detaches the listener and drops every
 * view and controller reference.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.browse2.BrowseItem;

import app.util.ResourceHelper;

import app.settings.SettingsScreen;

public class RemoteVolumeTestHDMIView extends BaseDataView
{
	public static abstract class ViewFactory extends SettingsScreen
	{
		@Override
		public int getWizardStepBit()
		{
			// Each cinema screen factory in this package returns the same step bit, 128.
			return 128;
		}

		@Override
		public RemoteVolumeTestHDMIView getView()
		{
			// The view is inflated without a parent, and initViews runs right away with the layout
			// id as its slot, so the fields are set before any bind.
			RemoteVolumeTestHDMIView view = (RemoteVolumeTestHDMIView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public int getLayoutId()
		{
			return R.layout.wizard_view_cinema_bar_test_hdmi_volume;
		}
	}

	private TextView messageView;

	private TextView secondaryMessageView;

	private TextView tertiaryMessageView;

	private AutoFitTextView helpButton;

	private ImageView imageView;

	private CinemaWizard controller;

	public RemoteVolumeTestHDMIView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isBound()
	{
		// Calling isBound pops a wizard step, the same action as goBack, and then returns false.
		controller.popStep();
		return false;
	}

	@Override
	public void bind(BrowseItem sender)
	{
		super.bind(sender);

		helpButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// controller is read when the click happens, so the button must not be pressed
				// after onCancel has set controller to null.
				controller.startHdmiControlHelp();
			}
		});

		messageView.setText(ResourceHelper.getString(R.string.test_your_remote));
		secondaryMessageView.setText(ResourceHelper.getString(R.string.press_volume_up_or_down));

		// Only the first two message lines are used here; the third is removed from the layout.
		tertiaryMessageView.setVisibility(View.GONE);
		imageView.setImageResource(R.drawable.volume_test_animation);

		// The cast requires volume_test_animation to resolve to an AnimationDrawable, or it throws
		// ClassCastException. An AnimationDrawable does not run until start is called.
		AnimationDrawable volumeAnimation = (AnimationDrawable) imageView.getDrawable();
		volumeAnimation.start();

	}

	@Override
	public void onCancel()
	{
		// The listener is cleared before the fields are nulled, so the anonymous handler, which
		// holds this view and reaches controller, is no longer attached to the button.
		helpButton.setOnClickListener(null);
		helpButton = null;
		controller = null;
		messageView = null;
		secondaryMessageView = null;
		tertiaryMessageView = null;
		imageView = null;

		super.onCancel();
	}

	@Override
	public void initViews(int slot)
	{
		super.initViews(slot);

		helpButton = (AutoFitTextView) findViewById(R.id.help);
		// The image and main message ids come from com.onesignal.R, while the other ids come from
		// the app's own R class.
		imageView = (ImageView) findViewById(com.onesignal.R.id.image);
		messageView = (TextView) findViewById(com.onesignal.R.id.message);
		secondaryMessageView = (TextView) findViewById(R.id.message_secondary);
		tertiaryMessageView = (TextView) findViewById(R.id.message_tertiary);

		addBackButton();
		addCloseButton();

		// Every screen here gets its controller through WizardManager.findOrCreate with
		// CinemaWizard.class, so each one works with whichever instance WizardManager returns.
		controller = WizardManager.findOrCreate(CinemaWizard.class);
	}

	@Override
	protected void goBack()
	{
		controller.popStep();
	}

	@Override
	protected void navigateHome()
	{
		controller.completeSetup();
	}
}
