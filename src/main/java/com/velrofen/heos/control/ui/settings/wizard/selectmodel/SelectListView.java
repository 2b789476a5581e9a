/*
 * Shows one step of the model selection as a list with a single heading label above it, driven by
 * a SelectModelScreen. bind fills the label from the screen's titles. For the brand step it also
 * spaces the rows with padding and transparent dividers. Back and isBound cancel through the
 * screen, and home either uses the base behaviour on a terminal screen or skips the step.
 */
package com.velrofen.heos.control.ui.settings.wizard.selectmodel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.util.AppInfo;
import app.util.TextFormat;

import java.util.List;

public class SelectListView extends BaseDataListView
{
	private TextView[] labelViews;

	public SelectListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isBound()
	{
		getSource().onCancel();
		return false;
	}

	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);

		// The screen's request code is applied as the gravity of the first label.
		labelViews[0].setGravity(getSource().getRequestCode());
		List<String> titles = getSource().getTitles();

		if (titles != null)
		{
			// Only as many titles as there are label views are used, which is one here. A missing
			// or empty title leaves the label GONE, as initViews set it.
			for (int i = 0; i < labelViews.length; ++i)
			{
				if (titles.size() > i)
				{
					String title = titles.get(i);
					if (!TextFormat.isEmpty(title))
					{
						labelViews[i].setText(title);
						labelViews[i].setVisibility(View.VISIBLE);
					}
				}
			}
		}

		if (getSource().getStep() == ModelState.ModelStep.BRAND)
		{
			// For the brand step, one large gap is used as both the side padding and the divider
			// height. The divider is transparent, so the rows are separated by empty space.
			int pad = getResources().getDimensionPixelSize(R.dimen.gap_screen_large);

			getListView().setPadding(pad, 0, pad, 0);

			final int transparent;
			// API 23 and later use the theme-aware getColor overload, and older releases use the
			// single-argument form.
			if(AppInfo.isSdkAtLeast(Build.VERSION_CODES.M)) {
				transparent = getResources().getColor(R.color.transparent, null);
			} else {
				transparent = getResources().getColor(R.color.transparent);
			}
			ColorDrawable divider = new ColorDrawable(transparent);

			((ListView) getListView()).setDivider(divider);
			((ListView) getListView()).setDividerHeight(pad);
		}
	}

	@Override
	public SelectModelScreen getSource()
	{
		return (SelectModelScreen) super.getSource();
	}

	@Override
	public void onCancel()
	{
		labelViews = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);

		labelViews = new TextView[1];
		labelViews[0] = (TextView) findViewById(com.onesignal.R.id.message);
		labelViews[0].setVisibility(View.GONE);

		addBackButton();
		addCloseButton();
	}

	@Override
	public void onRecycled()
	{
		super.onRecycled();
	}

	@Override
	protected void goBack()
	{
		getSource().onCancel();
	}

	@Override
	protected void navigateHome()
	{
		// A terminal screen falls back to the base home navigation; otherwise the current step is
		// skipped.
		if (getSource().isTerminal())
		{
			super.navigateHome();
		}
		else
		{
			getSource().onSkip();
		}
	}

	@Override
	public int getBackgroundColorRes()
	{
		return R.drawable.view_background_setup;
	}
}
