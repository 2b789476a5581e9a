/*
 * A wizard step that shows an up/down arrow image which reacts as remote volume events arrive
 * through the TV configuration listener. initViews registers this view as a listener and resets
 * both arrow states. bind wires the next button. Each volume event first highlights its arrow, and
 * a delayed task later turns the highlight into a tick. updateArrowImage renders the two states as
 * one combined drawable. When next is pressed, the wizard goes to IR learning if neither arrow is
 * ticked, and to turning off the TV speakers if either is. onCancel removes the listener.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.setup.WizardManager;

import app.util.UiThread;

import app.devices.TvConfigWrapper;

import app.settings.SettingsScreen;

public class AnyRemoteVolumeTest extends BaseDataView implements TvConfigWrapper.TvConfigListener
{
	public static abstract class AnyRemoteVolumeTestFactory extends SettingsScreen
	{
		@Override
		public AnyRemoteVolumeTest getView()
		{
			AnyRemoteVolumeTest view = (AnyRemoteVolumeTest) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return (view);
		}

		public int getLayoutId()
		{
			return (R.layout.wizard_any_remote_test_volume);
		}

		@Override
		public int getWizardStepBit()
		{
			return 128;
		}
	}

	enum ArrowState
	{
		NONE, HIGHLIGHT, TICK
	};

	/**
	 * Progress of each arrow: NONE until a matching volume event, HIGHLIGHT right after one, and
	 * TICK once the delayed task has run. No volume event moves a TICK back; only initViews resets
	 * it to NONE.
	 */
	private ArrowState upState;
	private ArrowState downState;
	private AutoFitTextView nextButton;
	private ImageView arrowImage;
	private CinemaWizard cinemaController;

	public AnyRemoteVolumeTest(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Picks one drawable for the pair of states. NONE/NONE and HIGHLIGHT/HIGHLIGHT match no
	 * branch, so the image already shown stays. For example, an up press followed by a down press
	 * before the delayed task runs keeps the up-highlight image.
	 */
	private synchronized void updateArrowImage()
	{
		if (upState == ArrowState.NONE && downState == ArrowState.TICK)
		{
			arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.anyremote_down_tick));
		}
		else if (upState == ArrowState.NONE && downState == ArrowState.HIGHLIGHT)
		{
			arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.anyremote_down_highlight));
		}
		else if (upState == ArrowState.TICK && downState == ArrowState.NONE)
		{
			arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.anyremote_up_tick));
		}
		else if (upState == ArrowState.TICK && downState == ArrowState.TICK)
		{
			arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.anyremote_up_down_tick));
		}
		else if (upState == ArrowState.TICK && downState == ArrowState.HIGHLIGHT)
		{
			arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.anyremote_up_tick_down_highlight));
		}
		else if (upState == ArrowState.HIGHLIGHT && downState == ArrowState.NONE)
		{
			arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.anyremote_up_highlight));
		}
		else if (upState == ArrowState.HIGHLIGHT && downState == ArrowState.TICK)
		{
			arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.anyremote_up_highlight_down_tick));
		}
	}

	@Override
	public boolean isBound()
	{
		// Steps the wizard back, then reports the view as not bound.
		cinemaController.previousStep();
		return false;
	}

	@Override
	public void bind(BrowseItem data)
	{
		super.bind(data);
		nextButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A highlighted arrow counts as not ticked. With neither arrow ticked the wizard
				// starts IR learning, and with either ticked it goes on to turning off the TV
				// speakers.
				if (upState != ArrowState.TICK && downState != ArrowState.TICK)
				{
					cinemaController.startLearnIr();
				}
				else
				{
					cinemaController.startTurnOffTvSpeakers();
				}
			}
		});
	}

	@Override
	public void onArcConnectionChanged(boolean connected, int errorCode) {}

	@Override
	public void onAudioDelayChanged(int audioDelayInUiUnit) {}

	@Override
	public void onBilingualModeChanged(TVConfigCapability.TVBilingualMode bilingualMode) {}

	@Override
	public void onDialogControlEnabledChanged(boolean isDialogControlEnabled) {}

	@Override
	public void onDialogControlLevelChanged(int currentDialogControlLevel) {}

	@Override
	public void onDialogueEnhanceChanged(TVConfigCapability.DialogueEnhance dialogueEnhance, boolean secondary) {}

	@Override
	public void onHdmiVolumeEvent(boolean volumeUp) {}

	@Override
	public void onIrKeyRecorded(TVConfigCapability.IRKey irKey, int button) {}

	@Override
	public void onNightModeChanged(boolean isNightModeEnabled, boolean secondary) {}

	@Override
	public void onRemoteVolumeChanged(boolean volumeUp)
	{
		if (volumeUp)
		{
			// Example: the first up event turns NONE into HIGHLIGHT and updateArrowImage shows the
			// up-highlight image. An arrow that is already ticked stays TICK.
			upState = upState != ArrowState.TICK ? ArrowState.HIGHLIGHT : ArrowState.TICK;
		}
		else
		{
			downState = downState != ArrowState.TICK ? ArrowState.HIGHLIGHT : ArrowState.TICK;
		}
		updateArrowImage();
		// After a short delay, highlighted arrows become ticked
		UiThread.postOnMainDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				// Only HIGHLIGHT arrows advance. The task posted for an earlier event therefore
				// also ticks an arrow highlighted by a later event, and NONE and TICK are left
				// unchanged.
				upState = upState == ArrowState.HIGHLIGHT ? ArrowState.TICK : upState;
				downState = downState == ArrowState.HIGHLIGHT ? ArrowState.TICK : downState;
				updateArrowImage();
			}
		}, 500);
	}

	@Override
	public void onTvConnected(TVConfigCapability.TVInput input, int statusCode) {}

	@Override
	public boolean accepts(int topicId)
	{
		// Callbacks count only while this view is active and only for the topic id equal to the
		// wizard's device id.
		return (isActive() && topicId == cinemaController.getDeviceId());
	}

	@Override
	public void onCancel()
	{
		// Removes the listener added in initViews, so volume events stop reaching this view.
		TvConfigWrapper.removeListener(this);
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		nextButton = findViewById(R.id.next);
		arrowImage = findViewById(com.onesignal.R.id.image);
		addBackButton();
		addCloseButton();
		cinemaController = WizardManager.findOrCreate(CinemaWizard.class);
		TvConfigWrapper.addListener(this);
		// Both arrows start at NONE each time the views are set up, after the listener has been
		// registered.
		upState = downState = ArrowState.NONE;
	}

	@Override
	public void onRecycled()
	{
		nextButton.setOnClickListener(null);
		nextButton = null;
		cinemaController = null;
		super.onRecycled();
	}

	@Override
	protected void goBack()
	{
		cinemaController.previousStep();
	}

	@Override
	protected void navigateHome()
	{
		cinemaController.completeSetup();
	}

}
