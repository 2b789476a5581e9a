/*
 * Shows one instruction page of the input wizard: a heading, secondary text, an image and a next
 * button label, all taken from an InstructInputPage. initViews finds the child views, wires next
 * to LsavrInputWizard.advance and looks up the wizard. bind copies the page values into the views
 * and hides the tertiary message. InstructInputPage is abstract, so each concrete page is a
 * subclass that passes its texts and image to the constructor. Back and isBound pop the step, and
 * home restarts the wizard.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.settings.SettingsScreen;
import app.setup.WizardManager;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

public class InstructInputView extends BaseDataView
{
    private LsavrInputWizard controller;

    private TextView heading;

    private TextView secondaryMessage;

    private TextView tertiaryMessage;

    private ImageView image;

    private AutoFitTextView nextButton;

    public InstructInputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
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
        heading.setText(getSource().headingText);
        secondaryMessage.setText(getSource().secondaryText);
        // The tertiary view is optional in the layout. When it is present it is always hidden,
        // because pages carry no text for it.
        if (tertiaryMessage != null)
            tertiaryMessage.setVisibility(View.GONE);
        image.setImageResource(getSource().imageRes);
        // primaryText becomes the next button's label.
        nextButton.setText(getSource().primaryText);
    }

    public InstructInputPage getSource()
    {
        return (InstructInputPage) super.getSource();
    }

    @Override
    public void onCancel()
    {
        // The listener is cleared before nulling the button. super.onCancel runs after all fields
        // are released.
        nextButton.setOnClickListener(null);
        nextButton = null;
        heading = null;
        secondaryMessage = null;
        tertiaryMessage = null;
        image = null;
        controller = null;
        super.onCancel();
    }

    /**
     * Binds the child views of the inflated layout and wires the next button.
     *
     * @param resId id of the layout to be inflated in this views frame
     */
    @Override
    public void initViews(int resId)
    {
        super.initViews(resId);
        nextButton = findViewById(R.id.next);
        heading = findViewById(R.id.message);
        secondaryMessage = findViewById(R.id.message_secondary);
        // Null when the layout has no message_tertiary, which is why bind checks it.
        tertiaryMessage = findViewById(R.id.message_tertiary);
        image = findViewById(R.id.image);
        nextButton.setOnClickListener(new OnClickListener()
        {
            @Override public void onClick(View view)
            {
                controller.advance();
            }
        });
        addCloseButton();
        addBackButton();
        // Assigned after the listener is set, which works because the listener reads the field at
        // click time.
        controller = WizardManager.findOrCreate(LsavrInputWizard.class);
    }

    @Override protected void goBack()
    {
        controller.popStep();
    }

    @Override protected void navigateHome()
    {
        controller.restart();
    }

    public static abstract class InstructInputPage extends SettingsScreen
    {
        private String headingText;

        private String secondaryText;

        private int imageRes;

        private String primaryText;

        /**
         * img is stored as imageRes. The assignments run in a different order from the parameters,
         * but each value goes to its own field.
         */
        public InstructInputPage(String headingText, String secondaryText,
                int img,
                String primaryText)
        {
            super();
            this.secondaryText = secondaryText;
            this.imageRes = img;
            this.primaryText = primaryText;
            this.headingText = headingText;
        }

        @Override
        public InstructInputView getView()
        {
            // The layout root must be an InstructInputView for this cast to succeed. The same id
            // goes to initViews.
            InstructInputView ui = (InstructInputView) createInflater()
                    .inflate(getLayoutId(), null);
            ui.initViews(getLayoutId());
            return ui;
        }

        @Override public int getWizardStepBit()
        {
            // Same step bit as DoneInputPage.
            return 16384;
        }

        public int getLayoutId() {return R.layout.wizard_view_lsavr_input_instruct;}
    }
}
