/*
 * A help screen shown when remote volume control over HDMI did not work. It asks the user to turn
 * on HDMI control and shows a help picture and two further lines, the first containing the device
 * name. One button moves the cinema wizard to the IR control test. The other button, the back
 * action and an isBound check all step the wizard back to the previous step.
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

import java.util.Locale;

import app.util.ResourceHelper;

import app.setup.WizardManager;

import app.settings.SettingsScreen;

public class HDMIControlHelpView extends BaseDataView
{
	public static abstract class HDMIControlHelpViewFactory extends SettingsScreen
	{
		@Override
		public HDMIControlHelpView getView()
		{
			HDMIControlHelpView view = (HDMIControlHelpView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return (view);
		}

		public int getLayoutId()
		{
			return (R.layout.wizard_view_cinema_bar_remote_volume_help);
		}

		@Override
		public int getWizardStepBit()
		{
			return 128;
		}
	}

	private AutoFitTextView tryIrButton;
	private AutoFitTextView tryAgainButton;
	private CinemaWizard cinemaController;
	private TextView messageText;
	private TextView secondaryText;
	private TextView tertiaryText;
	private ImageView imageView;

	public HDMIControlHelpView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isBound()
	{
		// Steps the wizard back, then reports not bound.
		cinemaController.previousStep();
		return false;
	}

	@Override
	public void onCancel()
	{
		tryIrButton.setOnClickListener(null);
		tryIrButton = null;
		tryAgainButton.setOnClickListener(null);
		tryAgainButton = null;
		messageText = null;
		secondaryText = null;
		tertiaryText = null;
		imageView = null;
		cinemaController = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		tryIrButton = findViewById(R.id.help_try_ir);
		tryIrButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Moves the wizard to the IR control test instead of retrying HDMI.
				cinemaController.startIrControlTest();
			}
		});
		tryAgainButton = findViewById(R.id.help_try_again);
		tryAgainButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Trying again means returning to the previous wizard step.
				cinemaController.previousStep();
			}
		});
		messageText = findViewById(com.onesignal.R.id.message);
		secondaryText = findViewById(R.id.message_secondary);
		tertiaryText = findViewById(R.id.message_tertiary);
		imageView = findViewById(com.onesignal.R.id.image);
		if (imageView != null)
		{
			imageView.setImageResource(R.drawable.setup_tv_help);
		}
		addBackButton();
		addCloseButton();
		// Fetched before the texts below, because the secondary message needs the device name.
		cinemaController = WizardManager.findOrCreate(CinemaWizard.class);
		messageText.setText(ResourceHelper.getString(R.string.turn_on_hdmi));
		secondaryText.setText(ResourceHelper.getString(R.string.remote_volume_help_message_1));
		// Puts the device name into the first help message with the default locale. This text
		// replaces the one set on the line above.
		String secondary = String.format(Locale.getDefault(), ResourceHelper
				.getString(R.string.remote_volume_help_message_1), cinemaController.getDeviceName());
		secondaryText.setText(secondary);
		tertiaryText.setText(ResourceHelper.getString(R.string.remote_volume_help_message_2));
	}

	@Override
	protected void goBack()
	{
		cinemaController.previousStep();
	}

	@Override
	protected void navigateHome()
	{
		cinemaController.completeSetup();
	}

}
