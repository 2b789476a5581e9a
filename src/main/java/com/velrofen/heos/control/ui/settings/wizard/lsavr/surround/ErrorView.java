/*
 * Shows the failure page of a subwoofer or surround setup wizard, choosing its title, two messages
 * and button actions from the wizard returned by the ErrorPresenter. Three inputs drive the
 * choice: whether the step is a SubwooferWizard, whether a SurroundWizard has a non-zero
 * getDeviceId(2), and whether the step is chained. Try again always calls waitForDevice. The
 * second button either proceeds or calls retryConfigure, depending on chaining.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.settings.SettingsScreen;

import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard;

import java.util.Locale;

public class ErrorView extends BaseDataView {
    private TextView titleView;
    private TextView primaryMessageView;
    private TextView secondaryMessageView;
    private View tryAgainButton;
    private View laterButton;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBound() {
        return false;
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        boolean sub = getSource().getStep() instanceof SubwooferWizard;
        boolean surround = getSource().getStep() instanceof SurroundWizard;
        // hasAmp can be true only for a SurroundWizard; any other step that is not a
        // SubwooferWizard falls through to the speaker texts.
        boolean hasAmp = surround && getSource().getStep().getDeviceId(2) != 0;
        titleView.setText(getResources().getString(sub ? R.string.surround_failed_title_sub : R.string.surround_failed_title_surrounds));
        String primaryMessage, secondaryMessage;
        boolean showRetry = true;
        // Chained case: try again stays visible, and the second button is labelled setup_later and
        // calls proceed.
        if (getSource().getStep().isChained()) {
            int primaryMessageRes = R.string.surround_failed_message1_sub2;
            if (!sub) {
                primaryMessageRes = hasAmp ? R.string.surround_failed_message1_amp : R.string.surround_failed_message1_speakers;
            }
            // Subwoofer strings take two format arguments, device name then wireless name; the
            // others take only the device name. The SubwooferWizard cast is reached only when sub
            // is true.
            primaryMessage = sub ? String.format(Locale.getDefault(), getResources().getString(primaryMessageRes), getSource().getStep().getDeviceName(), ((SubwooferWizard) getSource().getStep()).getWirelessName()) :
                    String.format(Locale.getDefault(), getResources().getString(primaryMessageRes), getSource().getStep().getDeviceName());
            // Example: a SurroundWizard with getDeviceId(2) = 7 that is chained picks message1_amp
            // and message2_amp, each formatted with the device name.
            int secondaryMessageRes = sub ? R.string.surround_failed_message2_sub2 : hasAmp ? R.string.surround_failed_message2_amp : R.string.surround_failed_message2_speakers;
            secondaryMessage = sub ? String.format(Locale.getDefault(), getResources().getString(secondaryMessageRes), getSource().getStep().getDeviceName(), ((SubwooferWizard) getSource().getStep()).getWirelessName()) :
                    String.format(Locale.getDefault(), getResources().getString(secondaryMessageRes), getSource().getStep().getDeviceName());
            laterButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSource().getStep().proceed();
                }
            });
            ((TextView) laterButton).setText(getResources().getString(R.string.setup_later));
        } else {
            // Unchained case: the second button is relabelled OK and calls retryConfigure, and
            // showRetry becomes false so try again is hidden.
            int primaryMessageRes = R.string.surround_failed_message1_sub2;
            if (!sub) {
                primaryMessageRes = hasAmp ? R.string.surround_failed_message1_amp_no_chain : R.string.surround_failed_message1_speakers_no_chain;
            }
            primaryMessage = sub ? String.format(Locale.getDefault(), getResources().getString(primaryMessageRes), getSource().getStep().getDeviceName(), ((SubwooferWizard) getSource().getStep()).getWirelessName()) :
                    String.format(Locale.getDefault(), getResources().getString(primaryMessageRes), getSource().getStep().getDeviceName());
            int secondaryMessageRes = sub ? R.string.surround_failed_message2_sub_no_chain2 : hasAmp ? R.string.surround_failed_message2_amp_no_chain : R.string.surround_failed_message2_speakers_no_chain;
            // For non-subwoofer steps this secondary text is used unformatted, so it carries no
            // device name.
            secondaryMessage = sub ? String.format(Locale.getDefault(), getResources().getString(secondaryMessageRes), getSource().getStep().getDeviceName(), ((SubwooferWizard) getSource().getStep()).getWirelessName()) : getResources().getString(secondaryMessageRes);
            laterButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSource().getStep().retryConfigure();
                }
            });
            ((TextView) laterButton).setText(getResources().getString(R.string.ok));
            showRetry = false;
        }
        primaryMessageView.setText(primaryMessage);
        secondaryMessageView.setText(secondaryMessage);
        // GONE removes try again from the layout, so it leaves no empty space.
        tryAgainButton.setVisibility(showRetry ? View.VISIBLE : View.GONE);
    }

    @Override
    public ErrorPresenter getSource() {
        return (ErrorPresenter) super.getSource();
    }

    @Override
    public void onCancel() {
        titleView = null;
        primaryMessageView = null;
        secondaryMessageView = null;
        // The try-again listener is set once in initViews and cleared here. The later-button
        // listener is replaced on every bind and is cleared in onRecycled instead.
        tryAgainButton.setOnClickListener(null);
        tryAgainButton = null;
        laterButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        titleView = (TextView) findViewById(com.onesignal.R.id.message);
        primaryMessageView = (TextView) findViewById(R.id.message_secondary);
        secondaryMessageView = (TextView) findViewById(R.id.message_3);
        tryAgainButton = findViewById(R.id.try_again);
        laterButton = findViewById(R.id.later);
        tryAgainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getSource().getStep().waitForDevice();
            }
        });
    }

    @Override
    public void onRecycled() {
        laterButton.setOnClickListener(null);
        super.onRecycled();
    }

    /**
     * Subclasses supply the wizard through getStep. getView inflates the layout and calls
     * initViews with the same id, so the views exist before bind.
     */
    public static abstract class ErrorPresenter extends SettingsScreen {
        @Override
        public ErrorView getView() {
            ErrorView view = (ErrorView) createInflater().inflate(getLayoutResource(), null);
            view.initViews(getLayoutResource());
            return view;
        }

        public int getLayoutResource() {
            return R.layout.wizard_view_lsavr_surround_error;
        }

        public abstract SurroundWizardBase getStep();
    }
}
