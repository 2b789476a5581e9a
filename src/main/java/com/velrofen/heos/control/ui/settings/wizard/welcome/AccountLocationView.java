/*
 * Lists countries for the account location step and enables a next button once one is chosen.
 * Tapping a row stores the country in the AccountLocationScreen source, and next passes the stored
 * choice to onCountrySelected. The back key and the back button both go to the source's onBack.
 * Home is suppressed while the source reports navigation blocked.
 */
package com.velrofen.heos.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.settings.account.AccountLocationScreen;
import app.browse2.BrowseItem;
import app.ui.item.SourceCell;
import app.util.CountryList;

public class AccountLocationView extends BaseDataListView
{
	private View nextButton;
	private View accountMessageView;

	private final OnClickListener nextClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Reads the selection at click time, so it sends whatever the last row tap, or state
			// already held by the source, left there.
			getSource().onCountrySelected(getSource().getSelectedOption());
		}
	};

	public AccountLocationView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void setNextEnabled(boolean enabled)
	{
		nextButton.setEnabled(enabled);
	}

	@Override
	public boolean isBound()
	{
		// The system back key is handed to the page's back hook; false reports it handled.
		getSource().onBack();
		return false;
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);
		CountryList.Country selection = getSource().getSelectedOption();
		// Next starts disabled when nothing is selected. A selection already held by the source
		// restores both the enabled state and the list position.
		setNextEnabled(selection != null);
		int indx = getSource().getSelectedIndex();
		if (indx >= 0)
		{
			getListView().setSelection(indx);
		}

		accountMessageView
				.setVisibility(getSource().shouldShowAccountMessage() ? View.VISIBLE : View.GONE);

		onVarietyChanged();
	}

	@Override
	public AccountLocationScreen getSource()
	{
		return (AccountLocationScreen)super.getSource();
	}

	@Override
	public void onCancel()
	{
		// Null-checked because initViews tolerates a layout without a next button.
		if (nextButton != null)
		{
			nextButton.setOnClickListener(null);
		}
		nextButton = null;
		super.onCancel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The cast assumes every list item is a SourceCell holding a Country.
		SourceCell item = (SourceCell)getItems().get(position);
		CountryList.Country selection = item.getSource();
		getSource().setSelectedOption(selection);
		setNextEnabled(true);
		onVarietyChanged();
	}

	@Override
	public void initViews(int layoutResource)
	{
		super.initViews(layoutResource);
		addBackButton();
		nextButton = findViewById(R.id.next);

		if (nextButton != null)
		{
			nextButton.setOnClickListener(nextClickListener);
		}

		accountMessageView = findViewById(R.id.account_message);
	}

	@Override
	protected void goBack()
	{
		// The caption back button goes to the page's back hook as well.
		getSource().onBack();
	}

	@Override
	protected void navigateHome()
	{
		if (!getSource().isNavigationBlocked())
			super.navigateHome();
	}
}
