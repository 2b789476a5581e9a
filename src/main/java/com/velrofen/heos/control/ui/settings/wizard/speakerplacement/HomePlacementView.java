/*
 * Shows a three-choice placement page with a message, three stacked select buttons, an optional
 * image, and a next button that appears only in the add-device flow. As with the bar page, a
 * HomePlacementPage holding a HomePlacementConfig inflates this view and runs initViews, and bind
 * then fills the widgets. Each click writes all three selected flags back to the config, passes
 * them to the page's onSelectionChanged and redraws the highlight and image. It then calls
 * commitPlacement at once, so the choice reaches the device without waiting for next. Back, close
 * and home behave differently depending on whether the shared SpeakerPlacementStep reports the
 * add-device flow.
 */
package com.velrofen.heos.control.ui.settings.wizard.speakerplacement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.RoundedSelectButton;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.settings.SettingsScreen;
import app.setup.WizardManager;

import java.util.ArrayList;
import java.util.List;

public class HomePlacementView extends BaseDataView
{
	public abstract static class HomePlacementPage extends SettingsScreen
	{
		private HomePlacementConfig config;

		public HomePlacementPage(HomePlacementConfig config)
		{
			this.config = config;
		}

		@Override
		public HomePlacementView getView()
		{
			HomePlacementView view = (HomePlacementView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		@Override
		public int getWizardStepBit()
		{
			return 32768;
		}

		public int getLayoutId()
		{
			return R.layout.wizard_view_speakerplacement_denonhome;
		}

		/**
		 * A click on one of the three buttons makes exactly one of these flags true.
		 */
		public abstract void onSelectionChanged(boolean firstSelected, boolean secondSelected, boolean thirdSelected);
	}

	/**
	 * bind reads the three selected flags to choose which button starts highlighted.
	 */
	public static class HomePlacementConfig
	{
		public String												message;
		public String												firstOption;
		public String												secondOption;
		public String												thirdOption;
		public boolean												firstSelected;
		public boolean												secondSelected;
		public boolean												thirdSelected;
	}

	private TextView													messageView;
	private AutoFitTextView												nextButton;
	private ImageView													imageView;

	private List<RoundedSelectButton>									buttons		= new ArrayList<RoundedSelectButton>();
	private View.OnClickListener										selectionListener;

	private SpeakerPlacementStep										step;

	public HomePlacementView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		selectionListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Each flag comes from an identity comparison, so a click on an option button sets
				// exactly one of them.
				boolean isFirstSelected = view == buttons.get(0);
				boolean isSecondSelected = view == buttons.get(1);
				boolean isThirdSelected = view == buttons.get(2);
				getSource().config.firstSelected = isFirstSelected;
				getSource().config.secondSelected = isSecondSelected;
				getSource().config.thirdSelected = isThirdSelected;
				// The callback runs before updateSelection, so getPlacementImage already sees the
				// new openSpace, shelf and corner flags.
				getSource().onSelectionChanged(isFirstSelected, isSecondSelected, isThirdSelected);
				updateSelection(view);
				// Writes to the device on every click, including a click on the option that is
				// already selected.
				step.commitPlacement();
			}
		};
	}

	private void updateSelection(View view)
	{
		for (RoundedSelectButton button : buttons)
		{
			button.applySelectedState(button == view);
		}

		// findViewById leaves this null when the layout has no image view, so the image update is
		// skipped then.
		if (imageView != null)
		{
			imageView.setImageResource(step.getPlacementImage());
		}
	}

	@Override
	public boolean isBound()
	{
		// Pops the step only outside the add-device flow; in every case it answers false.
		if (!step.isAddDeviceFlow())
		{
			step.popStep();
		}

		return false;
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);

		// Next exists only in the add-device flow, where advance applies the placement and
		// finishes; elsewhere the selection takes effect through commitPlacement on each click.
		if (step.isAddDeviceFlow())
		{
			nextButton.setVisibility(VISIBLE);
			nextButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					step.advance();
				}
			});
		}
		else
		{
			nextButton.setVisibility(GONE);
		}

		HomePlacementConfig config = getSource().config;
		boolean firstSelected = config.firstSelected;
		boolean secondSelected = config.secondSelected;
		boolean thirdSelected = config.thirdSelected;

		messageView.setText(config.message);

		buttons.get(0).setLabel(config.firstOption);
		buttons.get(0).setOnClickListener(selectionListener);
		buttons.get(1).setLabel(config.secondOption);
		buttons.get(1).setOnClickListener(selectionListener);
		buttons.get(2).setLabel(config.thirdOption);
		buttons.get(2).setOnClickListener(selectionListener);

		// Falls back to the middle option when nothing is selected
		int selectedButton = firstSelected ? 0 : secondSelected ? 1 : thirdSelected ? 2 : 1;
		// For example, a stored placement that matches none of the three options leaves every flag
		// false and highlights index 1; only the highlight changes, and the config flags stay
		// false.
		updateSelection(buttons.get(selectedButton));
		if (imageView != null)
		{
			imageView.setImageResource(step.getPlacementImage());
		}
	}

	@Override
	public HomePlacementPage getSource()
	{
		return (HomePlacementPage) super.getSource();
	}

	@Override
	public void onCancel()
	{
		messageView = null;
		imageView = null;

		// Guarded, unlike the other fields, because removing the listener dereferences the button.
		if (nextButton != null)
		{
			nextButton.setOnClickListener(null);
			nextButton = null;
		}

		// Lets a later initViews rebuild the list at indices 0 to 2.
		buttons.clear();
		step = null;
		super.onCancel();
	}

	@Override
	public void initViews(int configType)
	{
		super.initViews(configType);

		nextButton = (AutoFitTextView) findViewById(R.id.next);

		messageView = (TextView) findViewById(R.id.message);
		imageView = (ImageView) findViewById(R.id.image);

		messageView = (TextView) findViewById(R.id.message);

		// Top, middle and bottom become indices 0, 1 and 2, which match the first, second and
		// third config options.
		buttons.add((RoundedSelectButton) findViewById(R.id.top));
		buttons.add((RoundedSelectButton) findViewById(R.id.middle));
		buttons.add((RoundedSelectButton) findViewById(R.id.bottom));

		step = WizardManager.findOrCreate(SpeakerPlacementStep.class);

		// Back is offered only outside the add-device flow, while close is always added.
		if (!step.isAddDeviceFlow())
		{
			addBackButton();
		}

		addCloseButton();
	}

	@Override
	protected void goBack()
	{
		step.popStep();
	}

	@Override
	protected void navigateHome()
	{
		// In the add-device flow, home finishes the step and then runs the base navigation;
		// otherwise it only pops the placement page.
		if (step.isAddDeviceFlow())
		{
			step.refresh();
			super.navigateHome();
		}
		else
		{
			step.popStep();
		}
	}
}
