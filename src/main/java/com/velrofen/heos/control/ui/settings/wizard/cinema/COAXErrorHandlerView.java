/*
 * An error screen for a COAX connection that was not detected. initViews fetches the cinema
 * wizard, attaches the try-again action (which powers the TV off), and fills the message lines.
 * The secondary line names the TV's COAX input, read from the soundbar's TV configuration,
 * together with the device name. bind then fills two port labels and the image supplied by the
 * factory subclass. The two labels swap places when a HEOS bar is mounted above the TV. Going
 * back, or an isBound check, rewinds the wizard to input selection in NORMAL mode.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.browse2.BrowseItem;

import java.util.Locale;

import app.util.ResourceHelper;

import app.devices.TvConfigWrapper;
import app.util.DeviceController;

import app.settings.SettingsScreen;
import app.devices.SoundbarDevice;

public class COAXErrorHandlerView extends BaseDataView
{
	public static abstract class COAXErrorHandlerViewFactory extends SettingsScreen
	{
		public abstract int getImageResId();

		@Override
		public COAXErrorHandlerView getView()
		{
			COAXErrorHandlerView view = (COAXErrorHandlerView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return (view);
		}

		public int getLayoutId()
		{
			return (R.layout.wizard_view_cinema_bar_coax_connect_error);
		}

		@Override
		public int getWizardStepBit()
		{
			return 128;
		}
	}

	private AutoFitTextView tryAgainButton;
	private TextView messageText;
	private CinemaWizard cinemaController;
	private TextView secondaryText;
	private TextView tertiaryText;
	private ImageView imageView;
	private AutoFitTextView inputText;
	private AutoFitTextView inputTextSecondary;

	public COAXErrorHandlerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public COAXErrorHandlerViewFactory getSource()
	{
		return ((COAXErrorHandlerViewFactory) super.getSource());
	}

	/**
	 * Returns the TV configuration of the wizard's soundbar. It reads through cinemaController, so
	 * initViews calls it only after fetching the controller.
	 */
	private TvConfigWrapper getInputState()
	{
		SoundbarDevice deviceController = cinemaController.getDevice();
		if (cinemaController != null)
		{
			return deviceController.getTvConfig();
		}
		return null;
	}

	@Override
	public boolean isBound()
	{
		// Rewinds to input selection in NORMAL mode, the same as goBack, then reports not bound.
		cinemaController.rewindToSelectInput(CinemaWizard.WizardMode.NORMAL);
		return false;
	}

	@Override
	public void bind(BrowseItem data)
	{
		super.bind(data);
		// The generic port name and the TV's own name for its COAX input feed the two labels
		// below.
		String deviceDefaultString = ResourceHelper.getString(R.string.tv_coax_output_port_name);
		String inputString = cinemaController.getDevice().getTvConfig().getTvInputName(
	            TVConfigCapability.TVInput.TV_COAX, true);
		// The two labels swap places when the bar is mounted above the TV
		inputText = findViewById(R.id.inputText);
		if (inputText != null)
		{
			inputText.setText(isAboveTv() ? inputString : deviceDefaultString);
		}
		inputTextSecondary = findViewById(R.id.inputText2);
		if (inputTextSecondary != null)
		{
			inputTextSecondary.setText(isAboveTv() ? deviceDefaultString : inputString);
		}
		imageView = findViewById(com.onesignal.R.id.image);
		if (imageView != null)
		{
			imageView.setImageResource(getSource().getImageResId());
		}
	}

	public boolean isAboveTv()
	{
		// Only a HEOS bar model can count as above the TV. Every other model returns false before
		// its placement is read. For example, a HEOS bar whose placement is PLACEMENT_ABOVE_TV
		// returns true.
		ConfigDevice.DeviceModel deviceModel = cinemaController.getDevice().getDeviceModel();
		if (deviceModel != ConfigDevice.DeviceModel.DEVICE_HEOS_BAR) return false;
		SoundbarDevice deviceController = cinemaController.getDevice();
		return (deviceController == null ? false : deviceController.getPlacement() == ConfigDevice.Placement.PLACEMENT_ABOVE_TV);
	}

	@Override
	public void onCancel()
	{
		super.onCancel();
		tryAgainButton.setOnClickListener(null);
		tryAgainButton = null;
		cinemaController = null;
		messageText = null;
		secondaryText = null;
		tertiaryText = null;
		imageView = null;
		inputText = null;
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		// Fetched first, because the click listener and getInputState below both go through the
		// controller.
		cinemaController = WizardManager.findOrCreate(CinemaWizard.class);
		tryAgainButton = findViewById(R.id.try_again);
		tryAgainButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cinemaController.powerOffTv();
			}
		});
		messageText = findViewById(com.onesignal.R.id.message);
		if (messageText != null)
		{
			messageText.setText(ResourceHelper.getString(R.string.coax_error_not_connected));
		}
		secondaryText = findViewById(R.id.message_secondary);
		String inputName;

		TvConfigWrapper inputState = getInputState();
		inputName = inputState.getTvInputName(TVConfigCapability.TVInput.TV_COAX, true);
		// Puts the COAX input name and then the device name into the first message template, using
		// the default locale.
		String secondaryMessage = String.format(Locale.getDefault(),
				ResourceHelper.getString(R.string.coax_error_not_connected_message_1), inputName, cinemaController.getDeviceName());
		if (secondaryText != null)
		{
			secondaryText.setText(secondaryMessage);
		}
		tertiaryText = findViewById(R.id.message_tertiary);
		if (tertiaryText != null)
		{
			// The tertiary line is not used on this screen and is hidden.
			tertiaryText.setVisibility(View.GONE);
		}
		addBackButton();
		addCloseButton();
	}

	@Override
	protected void goBack()
	{
		cinemaController.rewindToSelectInput(CinemaWizard.WizardMode.NORMAL);
	}

	@Override
	protected void navigateHome()
	{
		cinemaController.completeSetup();
	}

}
