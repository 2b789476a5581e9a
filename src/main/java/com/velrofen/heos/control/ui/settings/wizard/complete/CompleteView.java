/*
 * Shows the completion screen for CompleteStep. initViews looks up the widgets and gets the step
 * instance from WizardManager.findOrCreate. bind then fills in the header, a message formatted
 * with the device name, and the chosen illustration. The done button hands control back to the
 * step's onContinue. CompleteViewFactory inflates the layout and calls initViews before returning
 * the view, so the presenter is set before bind reads it. onCancel drops every widget and the
 * presenter.
 */
package com.velrofen.heos.control.ui.settings.wizard.complete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.setup.WizardManager;

import app.settings.SettingsScreen;

import app.util.ResourceHelper;

import java.util.Locale;

public class CompleteView extends BaseDataView {
    private CompleteStep presenter;

    private TextView doneButton, messageView, secondaryMessage, tertiaryMessage;
    private ImageView imageView;

    public CompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBound() {
        return false;
    }

    @Override
    public void bind(BrowseItem data) {
        super.bind(data);

        messageView.setText(ResourceHelper.getString(R.string.exit_wizard_header));
        // Formats the localized message in the default locale, with the name that
        // CompleteStep.start stored as its argument.
        String message = String.format(Locale.getDefault(),
                ResourceHelper.getString(R.string.input_lsavr_instruct_all_done_message),
                presenter.getDeviceName());

        secondaryMessage.setText(message);
        // Only two lines of text are used on this screen, so the third is removed from the layout
        // entirely.
        tertiaryMessage.setVisibility(View.GONE);

        imageView.setImageResource(presenter.getIllustrationRes());

        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onContinue();
            }
        });
    }

    @Override
    public void onCancel() {
        // The listener is detached before the presenter is nulled, so a late click cannot reach
        // onContinue through a cleared reference.
        doneButton.setOnClickListener(null);
        doneButton = null;

        messageView = null;
        secondaryMessage = null;
        tertiaryMessage = null;
        imageView = null;

        presenter = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        doneButton = findViewById(R.id.done_button);
        // Fetched in initViews rather than bind, so it is available when bind reads the device
        // name and illustration from it.
        presenter = WizardManager.findOrCreate(CompleteStep.class);

        messageView = findViewById(com.onesignal.R.id.message);
        secondaryMessage = findViewById(R.id.message_secondary);
        tertiaryMessage = findViewById(R.id.message_tertiary);

        imageView = findViewById(com.onesignal.R.id.image);
    }

    /**
     * Settings presenter.
     */
    public static abstract class CompleteViewFactory extends SettingsScreen {
        @Override
        public CompleteView getView() {
            final CompleteView view =
                    (CompleteView) createInflater().inflate(getLayoutId(), null);
            // initViews must run right after inflating, because bind depends on the widgets and
            // presenter it sets.
            view.initViews(getLayoutId());

            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_complete;
        }

        @Override
        public int getWizardStepBit() {
            return 131072;
        }
    }
}
