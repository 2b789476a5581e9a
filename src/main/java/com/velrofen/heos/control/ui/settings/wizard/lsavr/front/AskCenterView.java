/*
 * Asks whether a center speaker is connected, showing Yes and No list items and a next button that
 * stays disabled until one of them is tapped. bind rebuilds both items on each call and resets the
 * answer to 0. Tapping an item records 1 for yes or 0 for no, ticks that item and enables next.
 * Next then calls FrontSetupController.advance for yes, which moves on to the center wiring page,
 * or completeSpeakerSetup for no, which ends the front setup without the center step. Back and
 * isBound both pop the wizard step.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.front;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.setup.WizardManager;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

public class AskCenterView extends BaseDataListView
{
    private FrontSetupController controller;

    private View nextButton;

    private IconItem yesOption;

    private IconItem noOption;

    /**
     * Set to 1 after Yes is tapped, and 0 by default or after No. The next button reads it to
     * choose the branch.
     */
    private int selectedAnswer;

    public AskCenterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void selectOption(IconItem selected)
    {
        // Only IconItem entries are touched. The selected one gets the tick drawable and every
        // other one gets icon 0, so at most one item shows a tick.
        for (ListItem item : getItems())
        {
            if (item instanceof IconItem)
            {
                item.setSelected(item == selected);
                if (item == selected)
                {
                    ((IconItem) item).setIconRes(R.drawable.cell_background_selected_tick);
                }
                else
                    ((IconItem) item).setIconRes(0);
            }
        }
        // Called once after the loop, so all changed items are reported together rather than one
        // at a time.
        onVarietyChanged();
    }

    @Override
    public boolean isBound()
    {
        controller.popStep();
        return false;
    }

    @Override
    public void bind(BrowseItem source)
    {
        super.bind(source);
        // Everything is reset on each bind: next is disabled, the answer is 0 and the items are
        // rebuilt, so a revisited page starts with nothing picked.
        nextButton.setEnabled(false);
        selectedAnswer = 0;
        clearItems();
        yesOption = new IconItem(getResources().getString(R.string.yes), 0);
        yesOption.setLayoutRes(R.layout.item_icon_simple_right);
        yesOption.setAction(new Runnable() {
            @Override public void run() {
                selectedAnswer = 1;
                selectOption(yesOption);
                nextButton.setEnabled(true);
            }
        });
        getItems().add(yesOption);
        noOption = new IconItem(getResources().getString(R.string.no), 0);
        noOption.setLayoutRes(R.layout.item_icon_simple_right);
        noOption.setAction(new Runnable() {
            @Override public void run() {
                // No keeps the answer at its default of 0 but still enables next, so the user must
                // tap No explicitly before continuing.
                selectedAnswer = 0;
                selectOption(noOption);
                nextButton.setEnabled(true);
            }
        });
        getItems().add(noOption);
    }

    @Override
    public void onCancel()
    {
        controller = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int resId)
    {
        super.initViews(resId);
        controller = WizardManager.findOrCreate(FrontSetupController.class);
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                // Example: tapping Yes then next calls advance, which from AskCenterStep sets
                // centerEnabled and shows the center page. Tapping No then next calls
                // completeSpeakerSetup directly.
                if (selectedAnswer == 1)
                {
                    controller.advance();
                }
                else
                    controller.completeSpeakerSetup();
            }
        });
        addBackButton();
        addCloseButton();
    }

    @Override
    protected void goBack()
    {
        controller.popStep();
    }

    @Override
    protected void navigateHome()
    {
        controller.reloadDevice();
    }

    public static class AskCenterPage extends ItemListPage
    {
        /**
         * Inflates the view for this page.
         *
         * @return the View implementation.
         */
        @Override
        public AskCenterView getView()
        {
            AskCenterView view = (AskCenterView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        /**
         * Get the title of this page.
         *
         * @return the View title.
         */
        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.add_fronts);
        }

        public int getLayoutId() {return R.layout.wizard_view_lsavr_front_ask_center;}

        /**
         * Matches AddFrontPage's step bit and the controller's owner id.
         */
        @Override public int getWizardStepBit() {return 2048;}
    }
}
