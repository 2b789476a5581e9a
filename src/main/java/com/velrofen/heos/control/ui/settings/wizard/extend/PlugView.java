/*
 * Plug page of the extend wizard: it loops a cable-in animation and waits for the user to press
 * Next. Next calls startJoinTimeout, which arms the join timeout and moves to the join page. Back,
 * whether from goBack or the back press reported through isBound, finishes the whole wizard rather
 * than stepping back. The controller is looked up through WizardManager at the end of initViews.
 */
package com.velrofen.heos.control.ui.settings.wizard.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;
import app.settings.SettingsScreen;
import app.util.ResourceHelper;

public class PlugView extends BaseDataView {
    private AutoFitTextView          nextButton;
    private LottieAnimationView      animationView;
    @SuppressWarnings("FieldCanBeLocal")
    private ExtendController controller;

    public PlugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBound() {
        // The back press: ends the whole wizard, and unbound reports the press handled.
        controller.finish();
        return false;
    }

    @Override
    public void onCancel() {
        // The click listener is removed before the fields are cleared so the button no longer
        // holds this view or its controller.
        nextButton.setOnClickListener(null);
        nextButton = null;
        animationView = null;
        controller = null;
        super.onCancel();
    }

    //-------------------------------------------------------------------------
// Implementation - Lifecycle
//-------------------------------------------------------------------------
    @SuppressWarnings("ConstantConditions")
    @Override
    public void initViews(int viewType) {
        super.initViews(viewType);

        addBackButton();

        this.nextButton = (AutoFitTextView) findViewById(R.id.next);
        // Each press re-arms the timeout, because startJoinTimeout cancels any earlier timer
        // before scheduling a new one.
        this.nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.startJoinTimeout();
            }
        });

        this.animationView = (LottieAnimationView) findViewById(R.id.image);
        this.animationView.setAnimation(R.raw.setup_ethernet_cable_in);
        // INFINITE with RESTART plays the clip from its start again each time, for as long as the
        // page is shown.
        this.animationView.setRepeatCount(LottieDrawable.INFINITE);
        this.animationView.setRepeatMode(LottieDrawable.RESTART);
        this.animationView.playAnimation();

        // Assigned last, but the click listener only reads it when pressed, so the order works.
        controller = WizardManager.findOrCreate(ExtendController.class);
    }

    @Override
    protected void goBack() {
        controller.finish();
    }

    //=========================================================================
// Settings Screen
//=========================================================================
    public static class PlugViewPage extends SettingsScreen {
        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.network);
        }

        @Override
        public PlugView getView() {
            PlugView view = (PlugView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_extend_plug;
        }

        @Override
        public int getWizardStepBit() {
            return 64;
        }
    }
}
