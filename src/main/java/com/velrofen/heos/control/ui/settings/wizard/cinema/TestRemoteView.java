/*
 * Shows the wizard step where the user checks that the learned remote works. initViews finds the
 * views, gets the controller and sets the title and formatted message. bind wires try-again to
 * controller.goBack and next to startTurnOffTvSpeakers, then sets the device image from
 * getDeviceImageId. getDeviceImageId maps the device model, and the placement for a
 * DEVICE_HEOS_BAR, to a drawable. The back button and isBound pop a step, and close completes
 * setup.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.browse2.BrowseItem;

import java.util.Locale;

import app.util.ResourceHelper;

import app.util.DeviceController;

import app.settings.SettingsScreen;
import app.devices.SoundbarDevice;

public class TestRemoteView extends BaseDataView
{
	public static abstract class ViewFactory extends SettingsScreen
	{
		@Override
		public int getWizardStepBit()
		{
			return 128;
		}

		@Override
		public TestRemoteView getView()
		{
			TestRemoteView view = (TestRemoteView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public int getLayoutId()
		{
			return R.layout.wizard_view_cinema_bar_test_remote;
		}
	}

	private AutoFitTextView nextButton;

	private AutoFitTextView tryAgainButton;

	private CinemaWizard controller;

	private TextView messageView;

	private TextView secondaryMessageView;

	private TextView tertiaryMessageView;

	private ImageView deviceImageView;

	public TestRemoteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * If the device or its model is null, or the model matches none of the branches, this returns
	 * the home cinema test image. For example, DEVICE_HEOS_BAR with PLACEMENT_ABOVE_TV gives
	 * wall_above, and DEVICE_DT_3DMINI gives the dt3dmini image.
	 */
	private int getDeviceImageId()
	{
		int resID = R.drawable.setup_tv_remote_learning_test_homecinema;

		SoundbarDevice deviceController = controller.getDevice();
		if (deviceController != null)
		{
			ConfigDevice.DeviceModel deviceModel = deviceController.getDeviceModel();
			if (deviceModel != null)
			{
				if (deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_LS_AVR)
				{
					resID = R.drawable.setup_tv_remote_learning_test_heosavr;
				}
				else if (deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_HOME_CINEMA)
				{
					resID = R.drawable.setup_tv_remote_learning_test_homecinema;
				}
				else if (deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR)
				{
					// The placement here comes from controller.getDevice itself, not from
					// DeviceRegistry.
					ConfigDevice.Placement placement = deviceController.getPlacement();
					// PLACEMENT_TABLE and PLACEMENT_UNKNOWN share the table image. Any other
					// placement keeps the default, and a null placement throws
					// NullPointerException in the switch.
					switch (placement)
					{
					case PLACEMENT_TABLE:
					case PLACEMENT_UNKNOWN:
						resID = R.drawable.setup_tv_remote_learning_test_heosbar_table;
						break;
					case PLACEMENT_ABOVE_TV:
						resID = R.drawable.setup_tv_remote_learning_test_heosbar_wall_above;
						break;
					case PLACEMENT_BELOW_TV:
						resID = R.drawable.setup_tv_remote_learning_test_heosbar_wall_below;
						break;
					}
				}
				else if (deviceModel == ConfigDevice.DeviceModel.DEVICE_DT_3DMINI)
				{
					resID = R.drawable.setup_tv_remote_learning_test_dt3dmini;
				}
				else if (deviceModel == ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550)
				{
					resID = R.drawable.setup_tv_remote_learning_test_denonbar550;
				}
			}
		}

		return resID;
	}

	@Override
	public boolean isBound()
	{
		// isBound pops a wizard step, the same as goBack, and returns false.
		controller.popStep();
		return false;
	}

	@Override
	public void bind(BrowseItem sender)
	{
		super.bind(sender);

		tryAgainButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Try again calls the controller's goBack, which is a different call from this
				// view's goBack, which pops a step.
				controller.goBack();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Next moves on to the TV speakers step, the same target as the skip button on the
				// IR test intro screen.
				controller.startTurnOffTvSpeakers();
			}
		});

		// The image is chosen during bind, which reads controller, so it depends on initViews
		// having run first.
		deviceImageView.setImageResource(getDeviceImageId());

	}

	@Override
	public void onCancel()
	{
		nextButton.setOnClickListener(null);
		nextButton = null;
		tryAgainButton.setOnClickListener(null);
		tryAgainButton = null;
		controller = null;
		messageView = null;
		secondaryMessageView = null;
		tertiaryMessageView = null;
		super.onCancel();
	}

	@Override
	public void initViews(int slot)
	{
		super.initViews(slot);

		tryAgainButton = (AutoFitTextView) findViewById(R.id.try_again);
		nextButton = (AutoFitTextView) findViewById(R.id.next);
		messageView = (TextView) findViewById(com.onesignal.R.id.message);
		secondaryMessageView = (TextView) findViewById(R.id.message_secondary);
		tertiaryMessageView = (TextView) findViewById(R.id.message_tertiary);
		deviceImageView = (ImageView) findViewById(R.id.image_device);

		addBackButton();
		addCloseButton();

		controller = WizardManager.findOrCreate(CinemaWizard.class);
		// The message is formatted with the controller's device name, so the controller must be
		// fetched just before this.
		String msg = String.format(Locale.getDefault(),
				ResourceHelper.getString(R.string.analog_device_bar_test_your_remote_message),
				controller.getDeviceName());

		messageView.setText(ResourceHelper.getString(R.string.analog_device_bar_test_your_remote));
		secondaryMessageView.setText(msg);

		// Only the title and the formatted message are shown; the third line is removed.
		tertiaryMessageView.setVisibility(View.GONE);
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
