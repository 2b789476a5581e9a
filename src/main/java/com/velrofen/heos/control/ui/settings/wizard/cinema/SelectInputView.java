/*
 * Shows the wizard step where the user picks a TV input from a list that a SelectInputPresenter
 * supplies. The presenter reports selection changes through onSelectionChanged, which enables or
 * disables the next button, and next asks the controller to verify the input. bind chooses the
 * message texts from the wizard mode and from the input source's coax support, then registers this
 * view as the listener and clears the selection. onRecycled unregisters the listener, and onCancel
 * drops the view references.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.browse2.BrowseItem;

import java.util.Locale;

import app.util.ResourceHelper;

public class SelectInputView extends BaseDataListView implements SelectInputPresenter.SelectInputListener
{
	public SelectInputView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private AutoFitTextView nextButton;

	private CinemaWizard controller;

	private TextView messageView;

	private TextView secondaryMessageView;

	private TextView tertiaryMessageView;

	@Override
	public boolean isBound()
	{
		// Popping a wizard step is a side effect of isBound here, and it always returns false.
		controller.popStep();
		return false;
	}

	@Override
	public void bind(BrowseItem sender)
	{
		super.bind(sender);

		messageView = (TextView) findViewById(com.onesignal.R.id.message);
		// Each text view lookup is null-checked, so a layout without one of these ids skips that
		// message instead of throwing.
		if (messageView != null)
		{
			messageView.setText(ResourceHelper.getString(R.string.analog_device_bar_connect_tv_basic));
		}

		secondaryMessageView = (TextView) findViewById(R.id.message_secondary);
		if (secondaryMessageView != null)
		{
			// In NORMAL mode the secondary line is hidden. In any other mode it shows a no-ARC
			// message with wording that depends on coax support.
			if (controller.getWizardMode() == CinemaWizard.WizardMode.NORMAL)
			{
				secondaryMessageView.setVisibility(View.GONE);
			}
			else
			{
				String msg = null;
				// When getInputSource returns null, the check short-circuits and the no-coax
				// wording is used.
				if (getSource().getInputSource() != null
						&& getSource().getInputSource().isTvInputSupported(TVConfigCapability.TVInput.TV_COAX, true))
				{
					// The device name from the controller is put into the format string using the
					// default locale.
					msg = String.format(Locale.getDefault(), getResources().getString(
							R.string.analog_device_bar_select_input_message_no_arc_1), controller.getDeviceName());
				}
				else
				{
					msg = String
							.format(Locale.getDefault(),
									getResources().getString(
											R.string.analog_device_bar_select_input_message_no_arc_no_coax),
									controller.getDeviceName());

				}
				secondaryMessageView.setText(msg);
			}
		}

		tertiaryMessageView = (TextView) findViewById(R.id.message_tertiary);
		if (tertiaryMessageView != null)
		{
			String msg = String.format(Locale.getDefault(),
					getResources().getString(R.string.analog_device_bar_select_input_message_1),
					controller.getDeviceName());
			tertiaryMessageView.setText(msg);
		}

		// Each bind starts with no selection. From then on, the button state follows what the
		// presenter reports to onSelectionChanged.
		getSource().setListener(this);
		getSource().clearSelection();

	}

	@Override
	public void onSelectionChanged(boolean selected)
	{
		// This uses nextButton, so it is only valid between initViews and onCancel.
		nextButton.setEnabled(selected);

	}

	@Override
	public SelectInputPresenter getSource()
	{
		// This narrows the base source to the presenter type. A source of any other type throws
		// ClassCastException.
		return (SelectInputPresenter) super.getSource();
	}

	@Override
	public void onCancel()
	{
		nextButton.setOnClickListener(null);
		nextButton = null;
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

		nextButton = (AutoFitTextView) findViewById(R.id.next);
		// Unlike the other screens, the next listener is attached once in initViews rather than on
		// each bind.
		nextButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				controller.verifyInput();
			}
		});

		addBackButton();
		addCloseButton();

		controller = WizardManager.findOrCreate(CinemaWizard.class);
	}

	@Override
	public void onRecycled()
	{
		// The listener is removed before the base recycles the view, so the presenter no longer
		// calls back into it.
		getSource().setListener(null);
		super.onRecycled();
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
