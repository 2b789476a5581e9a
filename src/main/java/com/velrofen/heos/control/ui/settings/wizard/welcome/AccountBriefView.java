/*
 * Shows a single-message wizard page with a done button. The descriptor inflates the view and
 * calls initViews to wire the button and message, then bind fills the message from the
 * descriptor's getMessage. Tapping done forwards to the descriptor's onDoneClicked, so each
 * subclass decides what finishing the page does.
 */
package com.velrofen.heos.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.settings.SettingsScreen;

public class AccountBriefView extends BaseDataView
{
	private AutoFitTextView doneButton;
	private TextView messageView;

	public AccountBriefView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		// getSource is only usable after super.bind, and messageView is set in initViews, so
		// initViews must run before bind.
		messageView.setText(getSource().getMessage());
	}

	@Override
	public AccountBriefDescriptor getSource()
	{
		return (AccountBriefDescriptor)super.getSource();
	}

	@Override
	public void initViews(int layoutResource)
	{
		super.initViews(layoutResource);
		doneButton = (AutoFitTextView)findViewById(R.id.done_button);
		doneButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getSource().onDoneClicked();
			}
		});

		messageView = (TextView)findViewById(com.onesignal.R.id.message);
	}

	@Override
	public boolean isBound()
	{
		// Returns false without calling any descriptor hook, unlike the sibling pages that route
		// the back key through a controller or onDecline.
		return false;
	}

	public abstract static class AccountBriefDescriptor extends SettingsScreen
	{
		@Override
		public AccountBriefView getView()
		{
			// Inflated with no parent, then wired by initViews, so callers receive a view that is
			// ready for bind.
			AccountBriefView view = (AccountBriefView)createInflater().inflate(
					getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public int getLayoutId()
		{
			return R.layout.settings_view_account_brief;
		}

		@Override
		public int getWizardStepBit()
		{
			return 32;
		}

		public abstract String getMessage();

		public abstract void onDoneClicked();
	}
}
