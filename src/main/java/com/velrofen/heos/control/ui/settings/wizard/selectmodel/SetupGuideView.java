/*
 * Shows a setup guide page with an image, up to two lines of text and a Done button, all driven by
 * a SetupGuidePresenter. The presenter inflates the layout and calls initViews, which wires the
 * button and hides both text views. bind then sets the image and reveals each non-empty message.
 * Done calls onDone, back and isBound call goBack, and home calls onNext.
 */
package com.velrofen.heos.control.ui.settings.wizard.selectmodel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.settings.SettingsScreen;

import app.util.ResourceHelper;
import app.util.TextFormat;

public class SetupGuideView extends BaseDataView
{
	private View doneButton;

	private TextView[] messageViews;

	private AppCompatImageView guideImage;

	/**
	 * Message views are looked up by these ids in order, so messages[i] lands in the view for
	 * messageIds[i].
	 */
	private int[] messageIds = new int[]{com.onesignal.R.id.message, R.id.message2};

	public SetupGuideView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isBound()
	{
		getSource().goBack();
		return false;
	}

	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);
		guideImage.setImageResource(getSource().getImageResId());

		final String[] messages = getSource().getMessages();

		if (messages != null)
		{
			// Each message index needs a view at the same index, so the presenter's array holds at
			// most messageIds.length entries, which is two. Empty entries keep their view GONE.
			for (int i = 0; i < messages.length; ++i)
			{
				if (!TextFormat.isEmpty(messages[i]))
				{
					messageViews[i].setText(messages[i]);
					messageViews[i].setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public SetupGuidePresenter getSource()
	{
		return (SetupGuidePresenter) super.getSource();
	}

	@Override
	public void onCancel()
	{
		doneButton.setOnClickListener(null);
		doneButton = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		doneButton = findViewById(R.id.done);
		doneButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				getSource().onDone();
			}
		});

		guideImage = (AppCompatImageView) findViewById(com.onesignal.R.id.image);

		messageViews = new TextView[messageIds.length];
		for (int i = 0; i < messageIds.length; ++i)
		{
			messageViews[i] = (TextView) findViewById(messageIds[i]);
			// Hidden up front so that after bind only messages that have text are shown.
			messageViews[i].setVisibility(View.GONE);
		}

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
		getSource().goBack();
	}

	@Override
	protected void navigateHome()
	{
		getSource().onNext();
	}

	/**
	 * Subclasses provide the image, the messages and the navigation. getView inflates the fixed
	 * layout and runs initViews before handing the view out, so bind can fill it.
	 */
	public static abstract class SetupGuidePresenter extends SettingsScreen
	{
		public abstract int getImageResId();

		public abstract void onDone();

		public abstract String[] getMessages();

		public abstract void goBack();

		public abstract void onNext();

		@Override
		public String getTitle()
		{
			return ResourceHelper.getString(R.string.add_device);
		}

		@Override
		public SetupGuideView getView()
		{
			SetupGuideView view = (SetupGuideView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public int getLayoutId()
		{
			return R.layout.wizard_view_selectmodel_setup_guide;
		}
	}
}
