/*
 * Shows one of three surround-speaker advice screens, chosen by the level in SurroundAdviceScreen,
 * and turns yes or no presses into the next wizard action. Going forward calls
 * ExitWizard.showSurroundAdvice with the current level, which pushes the next level. Finishing
 * goes through completeSetup, and level 3's only button leaves through exitWithoutSetup. Back
 * navigation cancels the wizard.
 */
package com.velrofen.heos.control.ui.settings.wizard.exit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.setup.WizardManager;
import app.settings.SettingsScreen;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

public class SurroundAdviceView extends BaseDataView implements View.OnClickListener
{
    /**
     * Hidden on level 3, where only the yes button remains.
     */
    private AutoFitTextView noButton;
    private TextView message2View;
    private TextView message3View;
    private AutoFitTextView yesButton;
    private ExitWizard wizard;

    public SurroundAdviceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /*--------------------------------------------------------------------------------------------
     *
     * Basic API
     *
     *------------------------------------------------------------------------------------------*/
    @Override
    public boolean isBound()
    {
        // The back press: the wizard is asked to cancel, and unbound reports the press handled.
        wizard.cancel();
        return false;
    }

    @Override
    public void bind(BrowseItem source)
    {
        super.bind(source);

        // Any level other than 1, 2 or 3 leaves the layout's default texts and button states.
        switch (getSource().getLevel())
        {
        case 1:
            // @formatter:off
            message2View.setText(getResources().getString(R.string.exit_wizard_surround_message_1));
            message3View.setVisibility(View.GONE);
            noButton.setVisibility(View.VISIBLE);
            yesButton.setText(getResources().getString(R.string.yes));
            // @formatter:on
            break;

        case 2:
            // @formatter:off
            message2View.setText(getResources().getString(R.string.exit_wizard_surround_message_2));
            message3View.setVisibility(View.GONE);
            noButton.setVisibility(View.VISIBLE);
            yesButton.setText(getResources().getString(R.string.yes));
            // @formatter:on
            break;

        // Level 3 shows the second message line and relabels yes as add device, which leads to
        // exitWithoutSetup.
        case 3:
            // @formatter:off
            message2View.setText(getResources().getString(R.string.exit_wizard_surround_message_3b));
            message3View.setVisibility(View.VISIBLE);
            message3View.setText(getResources().getString(R.string.exit_wizard_surround_message_3_2));
            noButton.setVisibility(View.GONE);
            yesButton.setText(getResources().getString(R.string.add_device));
            // @formatter:on
            break;
        }
    }

    @Override
    public SurroundAdviceScreen getSource()
    {
        return (SurroundAdviceScreen) super.getSource();
    }

    @Override
    public void onCancel()
    {
        // The message views keep no listeners, so only the buttons are detached.
        wizard = null;

        yesButton.setOnClickListener(null);
        yesButton = null;

        noButton.setOnClickListener(null);
        noButton = null;

        super.onCancel();
    }

    @Override
    public void onClick(View v)
    {
        // Levels 1 and 2 swap roles. On level 1, yes advances and no completes; on level 2, yes
        // completes and no advances.
        if (v == noButton)
        {
            switch (getSource().getLevel())
            {
            case 1:
                // @formatter:off
                wizard.completeSetup();
                // @formatter:on
                break;

            // For example, no on level 2 calls showSurroundAdvice(2), which pushes level 3.
            case 2:
                // @formatter:off
                wizard.showSurroundAdvice(getSource().getLevel());
                // @formatter:on
                break;
            }
        }
        else if (v == yesButton)
        {
            switch (getSource().getLevel())
            {
            case 1:
                // @formatter:off
                wizard.showSurroundAdvice(getSource().getLevel());
                // @formatter:on
                break;

            case 2:
                // @formatter:off
                wizard.completeSetup();
                // @formatter:on
                break;

            // The no button is hidden on level 3, so yes is the only way out besides back.
            case 3:
                // @formatter:off
                wizard.exitWithoutSetup();
                // @formatter:on
                break;
            }
        }
    }

    @Override
    public void initViews(int layoutResourceId)
    {
        super.initViews(layoutResourceId);

        // Looked up before the buttons are wired, although onClick only uses it when pressed.
        wizard = WizardManager.findOrCreate(ExitWizard.class);

        yesButton = findViewById(R.id.yes);
        // One listener serves both buttons; onClick tells them apart by identity.
        yesButton.setOnClickListener(this);

        noButton = findViewById(R.id.no);
        noButton.setOnClickListener(this);

        message2View = findViewById(R.id.message2);
        message3View = findViewById(R.id.message3);
    }

    @Override
    public void onRecycled()
    {
        super.onRecycled();
    }

    @Override
    protected void goBack()
    {
        // Back from an advice screen cancels the whole wizard, not just this step.
        wizard.cancel();
    }

    /*--------------------------------------------------------------------------------------------
     *
     * Referenced Classes
     *
     *------------------------------------------------------------------------------------------*/
    static public class SurroundAdviceScreen extends SettingsScreen
    {
        /**
         * Set once by NextAdviceTask, from 1 to 3.
         */
        private int level;

        public SurroundAdviceScreen(int level)
        {
            this.level = level;
        }

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.add_device);
        }

        @Override
        public int getWizardStepBit()
        {
            return 16;
        }

        public int getLevel()
        {
            return level;
        }

        @Override
        public SurroundAdviceView getView()
        {
            LayoutInflater inflater = createInflater();
            SurroundAdviceView dataView = (SurroundAdviceView) inflater.inflate(getLayoutId(), null);
            // initViews runs before the view is returned, so the buttons and wizard exist by the
            // time bind runs.
            dataView.initViews(getLayoutId());

            return dataView;
        }

        public int getLayoutId()
        {
            return R.layout.wizard_view_exit_surround_advice;
        }
    }
}
