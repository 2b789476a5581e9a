/*
 * Asks a yes/no question in the select-model flow and records the answer as a key on the shared
 * SelectModelFlow from WizardManager. Yes sets the key "Default" and No sets "HS1". Both then
 * advance the flow, so the key is already set when the flow moves on. Back and isBound finish the
 * flow, while home calls the flow's goBack.
 */
package com.velrofen.heos.control.ui.settings.wizard.selectmodel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

public class IdentifyHSView extends BaseDataView
{
	private SelectModelFlow presenter;

	private View yesButton;

	private View noButton;

	public IdentifyHSView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isBound()
	{
		presenter.finish();
		return false;
	}

	@Override
	public void onCancel()
	{
		// The flow reference and both button listeners are released, so the view no longer reaches
		// the flow after cancel.
		presenter = null;
		yesButton.setOnClickListener(null);
		yesButton = null;
		noButton.setOnClickListener(null);
		noButton = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		presenter = WizardManager.findOrCreate(SelectModelFlow.class);

		yesButton = findViewById(R.id.yes);
		yesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				presenter.setCurrentKey("Default");
				presenter.advance();
			}
		});
		noButton = findViewById(R.id.no);
		noButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				presenter.setCurrentKey("HS1");
				presenter.advance();
			}
		});

		addBackButton();
		addCloseButton();
	}

	@Override
	protected void goBack()
	{
		presenter.finish();
	}

	@Override
	protected void navigateHome()
	{
		presenter.goBack();
	}
}
