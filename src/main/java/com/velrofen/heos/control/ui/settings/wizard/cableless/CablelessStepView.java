/*
 * Draws one page of the cableless setup from a Step descriptor. bind reads the step's message,
 * whether it takes a password, its Next label and whether it can be cancelled, then wires the
 * buttons to the step and its wizard. Each subclass only supplies a Step that decides the text and
 * what Next does. onRecycled unhooks the buttons so a reused view cannot act on an earlier step.
 */
package com.velrofen.heos.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.settings.SettingsScreen;
import app.setup.WizardManager;
import app.util.ResourceHelper;

/**
 * A page of the cableless setup: a message, an optional Wi-Fi password field, and Next and Cancel
 * buttons that hand the user's choice to the running CablelessWizardController.
 */
public class CablelessStepView extends BaseDataView
{
    private TextView messageView;
    private EditText passwordView;
    private Button nextButton;
    private Button cancelButton;

    /**
     * Used when the view is inflated from XML; here the layout is already in place, so initViews
     * is left to whoever inflated it.
     */
    public CablelessStepView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Used by Step.createView. This constructor inflates the step layout into itself and wires the
     * fields at once, so the view is ready for bind.
     */
    public CablelessStepView(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.wizard_view_cableless_step, this);
        initViews(R.layout.wizard_view_cableless_step);
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        messageView = (TextView) findViewById(R.id.message_2);
        passwordView = (EditText) findViewById(R.id.password);
        nextButton = (Button) findViewById(R.id.next);
        cancelButton = (Button) findViewById(R.id.cancel);
    }

    @Override
    public Step getSource()
    {
        return (Step) super.getSource();
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        final Step step = getSource();
        messageView.setText(step.getMessage());
        passwordView.setVisibility(step.takesPassword() ? View.VISIBLE : View.GONE);
        // When the step takes no password, the field is cleared instead of keeping text from a
        // page it showed earlier; on a password page it is prefilled with the wizard's current
        // passphrase.
        passwordView.setText(step.takesPassword() ? step.getWizard().getPassphrase() : "");
        String next = step.getNextLabel();
        // A null label from getNextLabel hides Next. setText(null) then shows empty text on the
        // hidden button.
        nextButton.setVisibility(next != null ? View.VISIBLE : View.GONE);
        nextButton.setText(next);
        nextButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The field's text is sent even when the field is hidden; steps without a password
                // ignore it.
                step.onNext(passwordView.getText().toString());
            }
        });
        cancelButton.setVisibility(step.isCancelable() ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel goes straight to the wizard with a null argument, whatever the step is.
                step.getWizard().cancel(null);
            }
        });
    }

    @Override
    public void onRecycled()
    {
        // The listeners hold the bound step, so they are dropped before the view is reused.
        nextButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        super.onRecycled();
    }

    /**
     * What a page says and what its Next button does.
     */
    public static abstract class Step extends SettingsScreen
    {
        /**
         * The text shown above the field and buttons.
         */
        public abstract String getMessage();

        /**
         * The running wizard (the page is shown only while it runs).
         */
        public CablelessWizardController getWizard()
        {
            // findOrCreate starts a new controller if none is running.
            return WizardManager.findOrCreate(CablelessWizardController.class);
        }

        /**
         * Null hides the Next button.
         */
        public String getNextLabel()
        {
            return ResourceHelper.getString(R.string.next);
        }

        /**
         * Does nothing by default, so a step that does not override it has a Next button without
         * effect.
         */
        public void onNext(String password)
        {
        }

        public boolean takesPassword()
        {
            return false;
        }

        public boolean isCancelable()
        {
            return true;
        }

        protected abstract CablelessStepView createView(Context context);

        @Override
        public CablelessStepView getView()
        {
            // The view is built in code with the inflater's context rather than inflated from a
            // layout id.
            return createView(createInflater().getContext());
        }

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.add_device);
        }

        /**
         * The cableless wizard's step index (-1, see CablelessWizardController.getStepIndex), so
         * its pages leave the stack when it finishes.
         */
        @Override
        public int getWizardStepBit()
        {
            return -1;
        }
    }
}
