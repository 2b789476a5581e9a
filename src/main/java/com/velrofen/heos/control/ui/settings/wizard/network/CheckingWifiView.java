/*
 * Shows a waiting screen for the Wi‑Fi check step: a Lottie animation and up to three lines of
 * text, all supplied by a CheckingWifiPresenter subclass. The presenter inflates the layout and
 * calls initViews, which must run before bind because bind writes to the views it looks up. bind
 * then fills those views from the presenter's messages and animation id, and onCancel drops the
 * view references.
 */
package com.velrofen.heos.control.ui.settings.wizard.network;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.settings.SettingsScreen;

import app.util.TextFormat;

public class CheckingWifiView extends BaseDataView
{
	private TextView messageView;

	private TextView messageView2;

	private TextView messageView3;

	private LottieAnimationView animationView;

	public CheckingWifiView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);

		// All three lines are hidden again on each bind, so a line with no matching message, or
		// every line when the array is null, stays invisible instead of keeping text from an
		// earlier bind.
		messageView.setVisibility(View.INVISIBLE);
		messageView2.setVisibility(View.INVISIBLE);
		messageView3.setVisibility(View.INVISIBLE);

		// If no text is provided, hide the views.
		final String[] messages = getSource().getMessages();
		if (messages != null)
		{
			// Messages map by index to the three views, and entries past index 2 are ignored. For
			// example, an array of length 1 fills only the first view. An empty entry keeps its
			// view INVISIBLE, which still reserves its space in the layout.
			if (messages.length > 0)
			{
				final String message = messages[0];
				messageView.setText(message);
				messageView.setVisibility(TextFormat.isEmpty(message) ? View.INVISIBLE : View.VISIBLE);
			}
			if (messages.length > 1)
			{
				final String message = messages[1];
				messageView2.setText(message);
				messageView2.setVisibility(TextFormat.isEmpty(message) ? View.INVISIBLE : View.VISIBLE);
			}
			if (messages.length > 2)
			{
				final String message = messages[2];
				messageView3.setText(message);
				messageView3.setVisibility(TextFormat.isEmpty(message) ? View.INVISIBLE : View.VISIBLE);
			}
		}

		// The animation resource is read from the presenter on every bind, so each presenter can
		// choose its own animation for the same view.
		animationView.setAnimation(getSource().getAnimationResId());
	}

	@Override
	public CheckingWifiPresenter getSource()
	{
		return (CheckingWifiPresenter) super.getSource();
	}

	@Override
	public void onCancel()
	{
		messageView = null;
		messageView2 = null;
		messageView3 = null;
		animationView = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		messageView = (TextView) findViewById(com.onesignal.R.id.message);
		messageView2 = (TextView) findViewById(R.id.message2);
		messageView3 = (TextView) findViewById(R.id.message3);
		animationView = (LottieAnimationView) findViewById(com.onesignal.R.id.image);
	}

	@Override
	public int getBackgroundColorRes()
	{
		return R.drawable.view_background_setup;
	}

	/**
	 * Subclasses supply the text lines and the animation resource. getView inflates the fixed
	 * layout and runs initViews on it before returning, so the caller gets a view that is ready
	 * for bind.
	 */
	public static abstract class CheckingWifiPresenter extends SettingsScreen
	{
		public abstract String[] getMessages();

		public abstract int getAnimationResId();

		@Override
		public CheckingWifiView getView()
		{
			CheckingWifiView view = (CheckingWifiView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public int getLayoutId()
		{
			return R.layout.wizard_view_network_checking_wifi;
		}
	}
}
