/*
 * Shows one wizard step that offers a choice between two labelled options, with message texts and
 * labels taken from a LocationSettings object held by the screen's factory. initViews must run
 * before bind, since bind fills views and reads the controller that initViews looks up. Tapping an
 * option writes the choice back into those settings and calls the factory's onOptionSelected. It
 * then moves the highlight, reloads the controller's image and updates the Next button's label.
 * onCancel detaches the Next listener and drops every view and controller reference.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.location;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.RobotoTextView;
import app.browse2.BrowseItem;
import app.settings.SettingsScreen;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;

public class LocationView extends BaseDataView
{
    private AutoFitTextView nextButton;
    private RobotoTextView messageView;
    private RobotoTextView secondaryMessageView;
    private ImageView imageView;
    private View tableWhiteLine;
    /**
     * Index 0 holds the left option and index 1 the right; bind, the click listener and
     * selectOption all depend on this order.
     */
    private List<TextView> optionViews = new ArrayList<TextView>();
    private LocationWizardController controller;

    /**
     * Casts the bound source, so binding an item that is not a LocationViewFactory throws
     * ClassCastException.
     */
    public LocationViewFactory getDataModel()
    {
        return (LocationViewFactory)super.getSource();
    }

    public LocationView(Context context)
    {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void initViews(int layout) {
        super.initViews(layout);
        nextButton = (AutoFitTextView)findViewById(R.id.next);
        messageView = (RobotoTextView)findViewById(R.id.message);
        secondaryMessageView = (RobotoTextView)findViewById(R.id.message_secondary);
        imageView = ((ImageView) findViewById(R.id.image));
        optionViews.add((TextView) findViewById(R.id.left));
        optionViews.add((TextView) findViewById(R.id.right));

        addBackButton();

        // Taken from the wizard-wide locator, so this view shares step state such as firstSetup
        // and edit mode with other wizard code.
        controller = (LocationWizardController)WizardLocator.get(LocationWizardController.class);

        tableWhiteLine = findViewById(R.id.table_white_line);

        // When the controller hides navigation, the back caption that addBackButton just added is
        // removed again.
        if(!controller.isNavigationVisible()) {
            removeCaptionButton(R.id.caption_back);
        }
    }

    @Override
    public void bind(BrowseItem dataModel) {
        super.bind(dataModel);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                controller.onNextClicked();
            }
        });

        LocationSettings settings = getDataModel().settings;

        boolean leftSelected = settings.leftSelected;

        messageView.setText(settings.message);
        secondaryMessageView.setText(settings.secondaryMessage);

        optionViews.get(0).setText(settings.leftLabel);
        optionViews.get(0).setOnClickListener(optionClickListener);

        optionViews.get(1).setText(settings.rightLabel);
        optionViews.get(1).setOnClickListener(optionClickListener);

        // The highlight follows the stored flag, so a rebind shows the earlier choice: true
        // selects the left view, false the right.
        selectOption(optionViews.get(leftSelected?0:1));

        imageView.setImageResource(controller.getImageResource());

        updateNextButton();
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;

        messageView = null;
        secondaryMessageView = null;

        imageView = null;
        optionViews.clear();

        controller = null;

        tableWhiteLine = null;

        super.onCancel();
    }

    private OnClickListener optionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Compares by reference against the stored left view; any other view counts as the
            // right option.
            boolean left = (v == optionViews.get(0));
            // The flag is stored before onOptionSelected runs, so the subclass callback already
            // sees the new choice in settings.
            getDataModel().settings.leftSelected = left;

            getDataModel().onOptionSelected(left);
            selectOption(v);

            updateNextButton();
        }
    };

    private void selectOption(View v) {
        for(TextView optionView: optionViews){
            if(optionView == v) {
                optionView.setBackgroundColor(getResources().getColor(R.color.subtab_selected));
                optionView.setTextAppearance(getContext(), R.style.SearchButtonTextOn);
            }
            else{
                // A transparent background clears the selected highlight.
                optionView.setBackgroundColor(Color.TRANSPARENT);
                optionView.setTextAppearance(getContext(), R.style.SearchButtonTextOff);
            }
        }

        // The image is reloaded from the controller on every selection, not only in bind.
        imageView.setImageResource(controller.getImageResource());
    }

    private void updateNextButton(){
        // Shows "done" when this is the final step, outside first setup, or in edit mode. Example:
        // firstSetup true, not final, not edit gives "next"; firstSetup false gives "done"
        // whatever the rest.
        nextButton.setText(getResources().getString(controller.isFinalStep() || !controller.firstSetup || controller.isEditMode()?R.string.done:R.string.next));
        // The white line is hidden (still taking space) during first setup or edit mode, and shown
        // otherwise.
        tableWhiteLine.setVisibility(controller.firstSetup || controller.isEditMode()? View.INVISIBLE: View.VISIBLE);
    }
    @Override
    public boolean isBound() {
        // Asks the controller to navigate back and then reports false.
        controller.navigateBack();
        return false;
    }

    protected void onNext() {
        controller.navigateBack();
    }

    protected void onSkip() {
        controller.skip();
    }

    public static abstract class LocationViewFactory extends SettingsScreen {
        /**
         * Kept by reference, so option clicks in the view change the same object the subclass
         * passed in.
         */
        private LocationSettings settings;

        @Override
        public BaseDataView getView() {
            return inflateView();
        }

        public LocationViewFactory(LocationSettings settings){
            this.settings = settings;
        }
        /**
         * Inflates the step layout and runs initViews with the same id; the caller must still bind
         * before the view is used.
         */
        public LocationView inflateView() {
            LocationView view = (LocationView)createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_lsavr_location;
        }

        @Override
        public int getWizardStepBit() {
            return 32768;
        }

        public abstract void onOptionSelected(boolean left);
    }

    /**
     * Plain mutable holder read by bind; leftSelected is also written by option clicks.
     */
    public static class LocationSettings {
        public boolean optionEnabled;
        public boolean leftSelected;
        public String message;
        public String secondaryMessage;
        public String leftLabel;
        public String rightLabel;
    }
}
