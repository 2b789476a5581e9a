/*
 * Shows the wizard step that starts IR remote learning. initViews finds the views, gets the
 * controller, sets the title and the message with the device name, and sets the illustration from
 * getRemoteImageId. getRemoteImageId picks a drawable from the device type and, for a device where
 * isHeoseBar is true, from the placement held in DeviceRegistry. bind wires next to showLearnIr.
 * Back and isBound pop a step, and close completes setup.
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

import app.devices.DeviceRegistry;
import app.util.DeviceController;

import app.settings.SettingsScreen;
import app.devices.SoundbarDevice;

public class StartLearnIrRemoteView extends BaseDataView
{
	public static abstract class ViewFactory extends SettingsScreen
	{
		@Override
		public int getWizardStepBit()
		{
			return 128;
		}

		@Override
		public StartLearnIrRemoteView getView()
		{
			StartLearnIrRemoteView view = (StartLearnIrRemoteView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public int getLayoutId()
		{
			return R.layout.wizard_view_cinema_bar_start_learn_remote;
		}
	}

	private AutoFitTextView nextButton;

	private CinemaWizard controller;

	private TextView messageView;
	private TextView secondaryMessageView;
	private TextView tertiaryMessageView;
	private ImageView imageView;

	public StartLearnIrRemoteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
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

		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				controller.showLearnIr();
			}
		});
	}

	public int getRemoteImageId()
	{
		// This default is kept when none of the device checks below is true.
		int resID = R.drawable.setup_tv_remote_learning_homecinema;

		// The checks run in order and the first true one decides the image. The isHeosHomeCinema
		// branch sets the same drawable as the default.
		if (controller.getDevice().isHeoseBar())
		{
			// A bar starts with the wall-table image, and only the above-TV or below-TV placement
			// replaces it. For example, PLACEMENT_BELOW_TV gives wall_below, while PLACEMENT_TABLE
			// keeps wall_table.
			resID = R.drawable.setup_tv_remote_learning_heosbar_wall_table;
			// The placement comes from the registry entry for the controller's device id, not from
			// controller.getDevice. When that entry is null, the wall-table image stays.
			SoundbarDevice deviceController = DeviceRegistry.getDevice(controller.getDeviceId());
			if (deviceController != null)
			{
				ConfigDevice.Placement placement = deviceController.getPlacement();
				// getPlacement must return a non-null value here, because a switch on a null enum
				// throws NullPointerException. Any placement without a case leaves resID
				// unchanged.
				switch (placement)
				{
				case PLACEMENT_ABOVE_TV:
					resID = R.drawable.setup_tv_remote_learning_heosbar_wall_above;
					break;
				case PLACEMENT_BELOW_TV:
					resID = R.drawable.setup_tv_remote_learning_heosbar_wall_below;
					break;
				}
			}
		}
		else if (controller.getDevice().isHeosHomeCinema())
		{
			resID = R.drawable.setup_tv_remote_learning_homecinema;
		}
		else if (controller.getDevice().isLsAvr())
		{
			resID = R.drawable.setup_tv_remote_learning_heosavr;
		}
		else if (controller.getDevice().isDt3dMini())
		{
			resID = R.drawable.setup_tv_remote_learning_dt3dmini;
		}
		else if (controller.getDevice().isDenonBar550())
		{
			resID = R.drawable.setup_tv_remote_learning_denonbar550;
		}

		return resID;
	}

	@Override
	public void onCancel()
	{
		nextButton.setOnClickListener(null);
		nextButton = null;
		controller = null;
		imageView = null;
		messageView = null;
		secondaryMessageView = null;
		tertiaryMessageView = null;
		super.onCancel();
	}

	@Override
	public void initViews(int slot)
	{
		super.initViews(slot);

		nextButton = (AutoFitTextView) findViewById(R.id.next);
		addBackButton();
		addCloseButton();

		messageView = (TextView) findViewById(com.onesignal.R.id.message);
		secondaryMessageView = (TextView) findViewById(R.id.message_secondary);
		tertiaryMessageView = (TextView) findViewById(R.id.message_tertiary);
		// The controller is fetched before getDeviceName and getRemoteImageId run, and both of
		// them dereference it.
		controller = WizardManager.findOrCreate(CinemaWizard.class);

		messageView.setText(ResourceHelper.getString(R.string.learning_remote));

		String msg = String.format(Locale.getDefault(),
				ResourceHelper.getString(R.string.learning_remote_message), controller.getDeviceName());
		secondaryMessageView.setText(msg);
		tertiaryMessageView.setVisibility(View.GONE);

		// The image view is looked up after the texts are set, and a layout without it skips the
		// image.
		imageView = (ImageView) findViewById(com.onesignal.R.id.image);
		if (imageView != null)
		{
			imageView.setImageResource(getRemoteImageId());
		}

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
