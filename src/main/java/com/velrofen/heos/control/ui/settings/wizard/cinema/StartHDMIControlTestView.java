/*
 * Shows the intro screen for the HDMI remote control test. initViews sets the image and all three
 * texts once, with the device name taken from the controller. bind only wires next to
 * startControlTestHdmi. Back and isBound do not pop one step; they rewind the wizard to input
 * selection in NORMAL mode. Close completes setup, and onCancel clears the listener and fields.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.browse2.BrowseItem;

import java.util.Locale;

import app.util.ResourceHelper;

import app.settings.SettingsScreen;

public class StartHDMIControlTestView extends BaseDataView
{
	public static abstract class ViewFactory extends SettingsScreen
	{
		@Override
		public int getWizardStepBit()
		{
			return 128;
		}

		@Override
		public StartHDMIControlTestView getView()
		{
			StartHDMIControlTestView view = (StartHDMIControlTestView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public int getLayoutId()
		{
			return R.layout.wizard_view_cinema_bar_start_hdmi_test;
		}
	}

	private AutoFitTextView nextButton;

	private CinemaWizard controller;

	private TextView messageView;

	private TextView secondaryMessageView;

	private TextView tertiaryMessageView;

	private ImageView imageView;

	public StartHDMIControlTestView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isBound()
	{
		// isBound rewinds to input selection in NORMAL mode, the same as goBack, and returns
		// false.
		controller.rewindToSelectInput(CinemaWizard.WizardMode.NORMAL);
		return false;
	}

	@Override
	public void bind(BrowseItem sender)
	{
		super.bind(sender);

		// setOnClickListener replaces any earlier handler, so binding again leaves one listener on
		// the button.
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				controller.startControlTestHdmi();
			}
		});
	}

	@Override
	public void onCancel()
	{
		nextButton.setOnClickListener(null);
		nextButton = null;
		messageView = null;
		secondaryMessageView = null;
		tertiaryMessageView = null;
		imageView = null;
		controller = null;
		super.onCancel();
	}

	@Override
	public void initViews(int slot)
	{
		super.initViews(slot);

		messageView = (TextView) findViewById(com.onesignal.R.id.message);
		secondaryMessageView = (TextView) findViewById(R.id.message_secondary);
		tertiaryMessageView = (TextView) findViewById(R.id.message_tertiary);
		nextButton = (AutoFitTextView) findViewById(R.id.next);
		imageView = (ImageView) findViewById(com.onesignal.R.id.image);
		// Only the image lookup is guarded. The three message views must exist in the layout, or
		// the setText calls below throw.
		if (imageView != null)
		{
			imageView.setImageResource(R.drawable.steps_setup_remote_tv);
		}

		addBackButton();
		addCloseButton();

		// The controller must be fetched before the messages are built, because getDeviceName is
		// called on it.
		controller = WizardManager.findOrCreate(CinemaWizard.class);

		messageView.setText(ResourceHelper.getString(R.string.test_your_remote));

		// The remote_control_message format gets the device name as its only argument.
		String msg = String.format(Locale.getDefault(),
				ResourceHelper.getString(R.string.remote_control_message), controller.getDeviceName());
		secondaryMessageView.setText(msg);

		tertiaryMessageView.setText(ResourceHelper.getString(R.string.analog_device_bar_turn_on_tv_message2));

	}

	@Override
	protected void goBack()
	{
		controller.rewindToSelectInput(CinemaWizard.WizardMode.NORMAL);
	}

	@Override
	protected void navigateHome()
	{
		controller.completeSetup();
	}

}
