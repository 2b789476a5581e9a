/*
 * The opening screen of the home cinema setup. It offers to continue, which powers on the TV
 * through the cinema wizard, or to stop, which opens an abort notice. The notice has three
 * choices. Cancel runs no code. "Don't ask again" marks the device as CS_SETUP_DONE and cancels
 * the wizard. "Remind me later" stores the current time in the app preferences and cancels the
 * wizard. initViews also fills the intro texts with the device name and picks an illustration from
 * the device type and, for a HEOS bar, its placement.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.AppPreferences;
import app.util.ResourceHelper;
import app.util.AppLog;

import app.util.DeviceController;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.settings.SettingsScreen;

import app.setup.WizardManager;
import app.devices.SoundbarDevice;

public class FirstConfigureView extends BaseDataView
{
	public static abstract class FirstConfigureViewFactory extends SettingsScreen
	{
		@Override
		public FirstConfigureView getView()
		{
			FirstConfigureView view = (FirstConfigureView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return (view);
		}

		public int getLayoutId()
		{
			return (R.layout.wizard_view_cinema_bar_first_configure);
		}

		@Override
		public int getWizardStepBit()
		{
			return 128;
		}
	}

	private View laterButton;
	private View continueButton;
	private CinemaWizard cinemaController;
	private ImageView imageView;

	public FirstConfigureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void showAbortDialog()
	{
		// Without a device no notice is shown, and the click does nothing.
		final SoundbarDevice device = cinemaController.getDevice();
		if (device != null)
		{
			String deviceModelName = device.getDeviceModelName();
			String title = ResourceHelper.getString(R.string.surround_abort_configuration_title);
			// The model name fills both placeholders of the abort message.
			String message = String.format(Locale.US,
					ResourceHelper.getString(R.string.surround_abort_configuration_message),
					deviceModelName, deviceModelName);
			Notice notice = new Notice(title, message);
			notice.addAction(new AlertButton(ResourceHelper.getString(R.string.cancel),
					null, AlertButton.ButtonType.NEUTRAL));
			notice.addAction(new AlertButton(ResourceHelper.getString(R.string.dont_ask_me_again), new AlertButton.ButtonListener()
			{

				@Override
				public void onSelected()
				{
					// Sets the configuration status to CS_SETUP_DONE. A false result is only
					// logged, and the wizard is cancelled either way.
					if (!device.setConfigurationStatus(ConfigDevice.ConfigurationStatus.CS_SETUP_DONE, true))
					{
						AppLog.logInfo("Cinema",
								String.format(Locale.US, "%s.setConfigStatus(CS_SETUP_TV)=FALSE", device.toString()));
					}
					cinemaController.cancel();
				}
			}, AlertButton.ButtonType.POSITIVE));
			notice.addAction(new AlertButton(ResourceHelper.getString(R.string.remind_me_later), new AlertButton.ButtonListener()
			{

				@Override
				public void onSelected()
				{
					// Records the current time in milliseconds as the moment the cinema setup was
					// proposed, then cancels the wizard.
					AppPreferences.setHomeCinemaConfigProposed(System.currentTimeMillis());
					cinemaController.cancel();
				}
			}, AlertButton.ButtonType.NEGATIVE));
			ErrorController.showError(notice);
		}
	}

	@Override
	public FirstConfigureViewFactory getSource()
	{
		return ((FirstConfigureViewFactory) super.getSource());
	}

	@Override
	public boolean isBound()
	{
		// Unlike the other cinema screens here, this one does not step back; it only reports not
		// bound.
		return false;
	}

	@Override
	public void onCancel()
	{
		laterButton.setOnClickListener(null);
		laterButton = null;
		continueButton.setOnClickListener(null);
		continueButton = null;
		cinemaController = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		laterButton = findViewById(R.id.later);
		laterButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showAbortDialog();
			}
		});
		continueButton = findViewById(R.id.cont);
		continueButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cinemaController.powerOnTv();
			}
		});
		// Fetched after the listeners are attached, which works because the listeners read the
		// field only when clicked. The device name below needs it.
		cinemaController = WizardManager.findOrCreate(CinemaWizard.class);
		String deviceName = cinemaController.getDeviceName();

		String primaryMessage = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.homecinema_setup), deviceName);
		TextView textView = (TextView) findViewById(com.onesignal.R.id.message);
		textView.setText(primaryMessage);
		String secondaryMessage = String.format(Locale.getDefault(),
				ResourceHelper.getString(R.string.homecinema_setup_message), deviceName);
		textView = (TextView) findViewById(R.id.message_secondary);
		textView.setText(secondaryMessage);
		textView = (TextView) findViewById(R.id.message_tertiary);
		if (textView != null)
		{
			textView.setVisibility(View.GONE);
		}
		imageView = (ImageView) findViewById(com.onesignal.R.id.image);
		if (imageView != null)
		{
			SoundbarDevice deviceController = cinemaController.getDevice();
			if (deviceController != null)
			{
				// Device types are tested in this order and the first match sets the image. If
				// none matches, or there is no device, the layout's own image stays.
				if (deviceController.isLsAvr())
				{
					imageView.setImageResource(R.drawable.tv_more_info_heos_lsavr);
				}
				else if (deviceController.isHeoseBar())
				{
					int heos_bar_resource = R.drawable.setup_heosbar_placement_table;
					ConfigDevice.Placement placement = deviceController.getPlacement();
					// Above and below the TV get the wall images; any other placement keeps the
					// table image set above.
					switch (placement)
					{
						case PLACEMENT_ABOVE_TV:
							heos_bar_resource = R.drawable.setup_heosbar_placement_wall_above;
							break;
						case PLACEMENT_BELOW_TV:
							heos_bar_resource = R.drawable.setup_heosbar_placement_wall_below;
							break;
					}
					imageView.setImageResource(heos_bar_resource);
				}
				else if (deviceController.isHeosHomeCinema())
				{
					imageView.setImageResource(R.drawable.setup_introduction_illustration_homecinema);
				}
				else if (deviceController.isDt3dMini())
				{
					imageView.setImageResource(R.drawable.setup_introduction_illustration_dt3dmini);
				}
				else if (deviceController.isDenonBar550())
				{
					imageView.setImageResource(R.drawable.setup_introduction_illustration_denonbar550);
				}
			}
		}
	}

}
