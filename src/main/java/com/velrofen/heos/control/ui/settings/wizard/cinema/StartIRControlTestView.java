/*
 * Shows the intro screen for the infrared remote test. initViews finds the buttons, text views and
 * controller. bind sets the image and texts and attaches the skip and next handlers. Skip goes
 * straight to turning off the TV speakers. Next goes to startAnyRemoteSetup or startLearnIr,
 * depending on the device type. Back and isBound rewind the wizard to input selection in NORMAL
 * mode.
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

public class StartIRControlTestView extends BaseDataView
{
	public static abstract class ViewFactory extends SettingsScreen
	{
		private int viewId;

		public ViewFactory(int viewId)
		{
			this.viewId = viewId;

		}

		@Override
		public int getWizardStepBit()
		{
			// This returns the same step bit, 128, as the other cinema factories here.
			return 128;
		}

		@Override
		public StartIRControlTestView getView()
		{
			StartIRControlTestView view = (StartIRControlTestView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public int getLayoutId()
		{
			return R.layout.wizard_view_cinema_bar_start_ir_test;
		}
	}

	private AutoFitTextView nextButton;

	private CinemaWizard controller;

	private TextView messageView;

	private TextView secondaryMessageView;

	private TextView tertiaryMessageView;

	private ImageView imageView;

	private AutoFitTextView skipButton;

	public StartIRControlTestView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isBound()
	{
		controller.rewindToSelectInput(CinemaWizard.WizardMode.NORMAL);
		return false;
	}

	@Override
	public void bind(BrowseItem sender)
	{
		super.bind(sender);

		// The image is looked up and set on every bind rather than in initViews, and a missing
		// image view is skipped.
		imageView = (ImageView) findViewById(com.onesignal.R.id.image);
		if (imageView != null)
		{
			imageView.setImageResource(R.drawable.steps_setup_remote_tv);
		}

		// The device name is read once and used in both the title and the message format strings.
		String deviceName = controller.getDeviceName();
		String title = String.format(Locale.getDefault(),
				ResourceHelper.getString(R.string.control_your_soundbar), deviceName);
		messageView.setText(title);

		String msg = String.format(Locale.getDefault(),
				ResourceHelper.getString(R.string.remote_control_message), deviceName);
		secondaryMessageView.setText(msg);

		// The third message line is not used on this screen.
		tertiaryMessageView.setVisibility(View.GONE);

		skipButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Skip leaves the IR test entirely and moves on to the TV speakers step.
				controller.startTurnOffTvSpeakers();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The device is read when the click happens. If isDenonBar550, isDt3dMini or
				// isDt3dWide is true, the flow goes to startAnyRemoteSetup; for any other device
				// it goes to startLearnIr.
				if (controller.getDevice().isDenonBar550() || controller.getDevice().isDt3dMini() || controller.getDevice().isDt3dWide())
				{
					controller.startAnyRemoteSetup();
				}
				else
				{
					controller.startLearnIr();
				}
			}
		});
	}

	@Override
	public void onCancel()
	{
		// Both button listeners are cleared before their fields are nulled, since the handlers
		// reference controller.
		skipButton.setOnClickListener(null);
		skipButton = null;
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

		skipButton = (AutoFitTextView) findViewById(R.id.skip);
		nextButton = (AutoFitTextView) findViewById(R.id.next);

		addBackButton();
		addCloseButton();

		// bind relies on controller and the message views set here, so initViews must come first.
		controller = WizardManager.findOrCreate(CinemaWizard.class);
		messageView = (TextView) findViewById(com.onesignal.R.id.message);
		secondaryMessageView = (TextView) findViewById(R.id.message_secondary);
		tertiaryMessageView = (TextView) findViewById(R.id.message_tertiary);

	}

	@Override
	protected void goBack()
	{
		// Back rewinds to input selection in NORMAL mode rather than popping one step.
		controller.rewindToSelectInput(CinemaWizard.WizardMode.NORMAL);
	}

	@Override
	protected void navigateHome()
	{
		controller.completeSetup();
	}

}
