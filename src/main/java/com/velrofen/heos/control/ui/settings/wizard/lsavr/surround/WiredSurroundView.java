/*
 * Shows a wizard page with a title, a subtitle and two images taken from its WiredSurroundStep,
 * and hides the tertiary message. initViews looks up every child view and fetches the
 * SurroundWizard. bind then copies the step's fields into those views, so initViews must run
 * first. Next moves the wizard to its subwoofer step, back pops this step and home finishes the
 * wizard.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.settings.SettingsScreen;
import app.setup.WizardManager;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

public class WiredSurroundView extends BaseDataView {
    private TextView messageSecondaryView;
    private TextView messageTertiaryView;
    private TextView titleView;
    private AutoFitTextView nextButton;
    private SurroundWizard surroundPresenter;
    private ImageView imageView;
    private ImageView imageView2;

    public WiredSurroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBound() {
        // An isBound query pops the wizard step and answers false, as goBack does.
        surroundPresenter.popStep();
        return false;
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);

        // The step title goes into the view found under the message id, and the subtitle into the
        // secondary message.
        titleView.setText(getSource().title);
        messageSecondaryView.setText(getSource().subtitle);
        // The tertiary line is hidden on every bind; this page never shows it.
        messageTertiaryView.setVisibility(View.GONE);
        // imageResA and imageResB are drawable resource ids passed straight to setImageResource.
        imageView.setImageResource(getSource().imageResA);
        imageView2.setImageResource(getSource().imageResB);
    }

    @Override
    public WiredSurroundStep getSource() {
        return (WiredSurroundStep) super.getSource();
    }

    @Override
    public void onCancel() {
        // The click listener is cleared before the references are dropped, so a later click no
        // longer calls into the nulled presenter.
        nextButton.setOnClickListener(null);
        nextButton = null;
        titleView = null;
        messageSecondaryView = null;
        messageTertiaryView = null;
        imageView = null;
        imageView2 = null;
        surroundPresenter = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        titleView = (TextView) findViewById(com.onesignal.R.id.message);
        messageSecondaryView = (TextView) findViewById(R.id.message_secondary);
        messageTertiaryView = (TextView) findViewById(R.id.message_tertiary);
        imageView = (ImageView) findViewById(com.onesignal.R.id.image);
        imageView2 = (ImageView) findViewById(R.id.image2);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next always calls runSubwooferStep; the page keeps no selection of its own, and
                // nothing here disables the button.
                surroundPresenter.runSubwooferStep();
            }
        });

        addCloseButton();
        addBackButton();
        surroundPresenter = WizardManager.findOrCreate(SurroundWizard.class);
    }

    @Override
    protected void goBack() {
        surroundPresenter.popStep();
    }

    @Override
    protected void navigateHome() {
        surroundPresenter.finishWizard();
    }

    /**
     * Value holder for the wired page: all four fields are set once in the constructor and read by
     * WiredSurroundView.bind.
     */
    public static class WiredSurroundStep extends SettingsScreen {
        private String title;
        private String subtitle;
        private int imageResA;
        private int imageResB;

        public WiredSurroundStep(String title, String subtitle, int imageResA, int imageResB) {
            this.title = title;
            this.subtitle = subtitle;
            this.imageResA = imageResA;
            this.imageResB = imageResB;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.surrounds_add);
        }

        @Override
        public WiredSurroundView getView() {
            // Inflates the wired layout and initialises the view with the same id; the cast
            // assumes the root of that layout is a WiredSurroundView.
            WiredSurroundView view = (WiredSurroundView) createInflater().inflate(getWiredLayoutId(), null);
            view.initViews(getWiredLayoutId());
            return view;
        }

        @Override
        public int getWizardStepBit() {
            return 4096;
        }

        public int getWiredLayoutId() {
            return R.layout.wizard_view_lsavr_surround_wired;
        }
    }
}
