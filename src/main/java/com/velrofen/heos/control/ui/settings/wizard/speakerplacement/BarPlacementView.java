/*
 * Shows a two-choice placement page with a message, a secondary message, two select buttons, a
 * preview image and a next/done button. SpeakerPlacementStep pushes a BarPlacementPage that
 * carries a BarPlacementConfig. The page inflates this view and calls initViews, and bind then
 * copies the config into the widgets. A click on an option writes firstSelected back into the
 * config and reports it to the page's onSelectionChanged, which updates the shared
 * SpeakerPlacementStep. The highlight, image and button label are then redrawn from that step, and
 * the next, back and home actions go to the same step instance.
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

public class BarPlacementView extends BaseDataView
{
	/**
	 * Builds this view; anonymous subclasses in SpeakerPlacementStep supply the title and receive
	 * selection changes.
	 */
	public abstract static class BarPlacementPage extends SettingsScreen
	{
		private BarPlacementConfig config;

		public BarPlacementPage(BarPlacementConfig config)
		{
			this.config = config;
		}

		@Override
		public BarPlacementView getView()
		{
			BarPlacementView view = (BarPlacementView) createInflater().inflate(getLayoutId(), null);
			// initViews has to run before bind, because bind uses the buttons list, nextButton and
			// step that initViews fills in.
			view.initViews(getLayoutId());
			return view;
		}

		@Override
		public int getWizardStepBit()
		{
			// Same value that SpeakerPlacementStep.getWizardOwnerId returns.
			return 32768;
		}

		public int getLayoutId()
		{
			return R.layout.wizard_view_speakerplacement_bar;
		}

		/**
		 * Receives true when the button at index 0 (left) was clicked and false for the other one.
		 */
		public abstract void onSelectionChanged(boolean firstSelected);
	}

	/**
	 * Filled by the step before the page is pushed; the click listener rewrites firstSelected, so
	 * a later bind shows the latest choice.
	 */
	public static class BarPlacementConfig
	{
		public String												message;
		public String												secondaryMessage;
		public String												firstOption;
		public boolean												firstSelected;
		public String												secondOption;
		public boolean												secondSelected;
	}

	private TextView													messageView;
	private TextView													secondaryMessageView;
	private AutoFitTextView												nextButton;
	private ImageView													imageView;

	private List<RoundedSelectButton>									buttons		= new ArrayList<RoundedSelectButton>();
	private View.OnClickListener										selectionListener;

	private SpeakerPlacementStep										step;

	public BarPlacementView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// One listener is shared by both option buttons.
		selectionListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Identity check against slot 0, so any other clicked view counts as the second
				// choice.
				boolean isFirstSelected = view == buttons.get(0);
				getSource().config.firstSelected = isFirstSelected;
				// The page callback runs before updateSelection, so the step's flags are already
				// changed when getPlacementImage picks the new image.
				getSource().onSelectionChanged(isFirstSelected);
				updateSelection(view);
				updateNextLabel();
			}
		};
	}

	/**
	 * Highlights only the given button, then reloads the image from the step's current flags.
	 */
	private void updateSelection(View view)
	{
		for (RoundedSelectButton button : buttons)
		{
			button.applySelectedState(button == view);
		}

		imageView.setImageResource(step.getPlacementImage());
	}

	/**
	 * The label is done when the step is confirmed, when table is chosen, or on the wall page; for
	 * example, wall mount on the first page of an unconfirmed step shows next.
	 */
	private void updateNextLabel()
	{
		// Only the wall-mount choice leads to a further page
		nextButton.setText(getResources().getString(
				(step.isConfirmed() || !step.wallMounted || step.isWallStep()) ? R.string.done : R.string.next));
	}

	@Override
	public boolean isBound()
	{
		// Asking whether the view is bound pops the current step and always answers false.
		step.popStep();
		return false;
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);

		// Next goes to the step's advance, which either shows the wall page or applies the
		// placement and finishes.
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				step.advance();
			}
		});

		BarPlacementConfig config = getSource().config;
		// Index of the button to highlight: 0 when firstSelected is true, otherwise 1.
		int firstSelected = config.firstSelected ? 0 : 1;

		messageView.setText(config.message);
		secondaryMessageView.setText(config.secondaryMessage);

		buttons.get(0).setLabel(config.firstOption);
		buttons.get(0).setOnClickListener(selectionListener);
		buttons.get(1).setLabel(config.secondOption);
		buttons.get(1).setOnClickListener(selectionListener);

		updateSelection(buttons.get(firstSelected));

		imageView.setImageResource(step.getPlacementImage());

		updateNextLabel();
	}

	@Override
	public BarPlacementPage getSource()
	{
		return (BarPlacementPage) super.getSource();
	}

	@Override
	public void onCancel()
	{
		// Drops the listener, the view references and the step; any later bind would dereference
		// these cleared fields.
		nextButton.setOnClickListener(null);
		nextButton = null;
		messageView = null;
		secondaryMessageView = null;
		imageView = null;
		// Clearing lets a later initViews put the two buttons at indices 0 and 1 again.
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
		secondaryMessageView = (TextView) findViewById(R.id.message_secondary);
		imageView = (ImageView) findViewById(R.id.image);

		// Order matters: index 0 is the left (first) option and index 1 the right (second), and
		// both bind and the click listener depend on it.
		buttons.add((RoundedSelectButton) findViewById(R.id.left));
		buttons.add((RoundedSelectButton) findViewById(R.id.right));

		addBackButton();

		// Gets the running SpeakerPlacementStep, or creates one, so the button actions act on the
		// same wizard state as the pushed pages.
		step = WizardManager.findOrCreate(SpeakerPlacementStep.class);

		// The close button is added only outside the add-device flow; the back button is always
		// added.
		if (!step.isAddDeviceFlow())
		{
			addCloseButton();
		}
	}

	@Override
	protected void goBack()
	{
		step.popStep();
	}

	@Override
	protected void navigateHome()
	{
		// Home only finishes the wizard, because refresh calls finish.
		step.refresh();
	}
}
