/*
 * A shared "connect input" wizard screen whose content comes from an abstract factory subclass.
 * The subclass supplies the primary and secondary messages, the TV and soundbar labels, the image
 * and a progress weight. initViews looks up every view and the cinema wizard, and bind then copies
 * the subclass values into them. Both going back and an isBound check cancel the wizard's timeout
 * before stepping back to the previous step.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.browse2.BrowseItem;

import app.settings.SettingsScreen;

public class ConnectInputView extends BaseDataView
{
	/**
	 * Subclasses decide every text, the image and the progress weight; the layout and wizard step
	 * bit are fixed here.
	 */
	public static abstract class ConnectInputViewFactory extends SettingsScreen
	{
		public abstract float getProgressWeight();

		public abstract int getImageResId();

		public abstract String getPrimaryMessage();

		public abstract String getSecondaryMessage();

		public abstract String getTvText();
		public abstract String getSoundbarText();

		@Override
		public ConnectInputView getView()
		{
			ConnectInputView view = (ConnectInputView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return (view);
		}

		public int getLayoutId()
		{
			return (R.layout.wizard_view_cinema_bar_connect_input);
		}

		@Override
		public int getWizardStepBit()
		{
			return 128;
		}
	}

	private AutoFitTextView waitingText;
	private TextView primaryText;
	private TextView secondaryText;
	private TextView tertiaryText;
	private ImageView imageView;
	private CinemaWizard cinemaController;
	private View progressView;
	private AutoFitTextView tvText;
	private AutoFitTextView soundbarText;

	public ConnectInputView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public ConnectInputViewFactory getSource()
	{
		return ((ConnectInputViewFactory) super.getSource());
	}

	@Override
	public boolean isBound()
	{
		// Cancels the wizard's timeout before stepping back, in the same order goBack uses, then
		// reports not bound.
		cinemaController.cancelTimeout();
		cinemaController.previousStep();
		return (false);
	}

	@Override
	public void bind(BrowseItem data)
	{
		super.bind(data);
		primaryText.setText(getSource().getPrimaryMessage());
		secondaryText.setText(getSource().getSecondaryMessage());
		if (tertiaryText != null)
		{
			// The tertiary line is hidden on this screen if the layout has one.
			tertiaryText.setVisibility(View.GONE);
		}
		tvText.setText(getSource().getTvText());
		soundbarText.setText(getSource().getSoundbarText());
		imageView.setImageResource(getSource().getImageResId());
		// The progress view gets zero height plus the factory's weight. Inside a vertical
		// LinearLayout it therefore takes a share of the leftover height: for example, a weight of
		// 1 beside sibling weights totalling 3 gets a quarter.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, getSource()
				.getProgressWeight());
		progressView.setLayoutParams(layoutParams);
		// The waiting label is shown but disabled.
		waitingText.setEnabled(false);
	}

	@Override
	public void onCancel()
	{
		waitingText.setOnClickListener(null);
		waitingText = null;
		primaryText = null;
		secondaryText = null;
		tertiaryText = null;
		imageView = null;
		progressView = null;
		cinemaController = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		primaryText = findViewById(com.onesignal.R.id.message);
		secondaryText = findViewById(R.id.message_secondary);
		tertiaryText = findViewById(R.id.message_tertiary);
		tvText = findViewById(R.id.connectTvText);
		soundbarText = findViewById(R.id.connectSoundbarText);
		imageView = findViewById(com.onesignal.R.id.image);
		waitingText = findViewById(R.id.waiting);
		progressView = findViewById(R.id.progressAdjust);
		addBackButton();
		addCloseButton();
		// The controller is fetched last. It is first used only by bind, goBack, navigateHome and
		// isBound.
		cinemaController = WizardManager.findOrCreate(CinemaWizard.class);
	}

	@Override
	protected void goBack()
	{
		cinemaController.cancelTimeout();
		cinemaController.previousStep();
	}

	@Override
	protected void navigateHome()
	{
		cinemaController.completeSetup();
	}

}
