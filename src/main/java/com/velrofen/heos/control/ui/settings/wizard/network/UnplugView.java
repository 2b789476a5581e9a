/*
 * Shows the wizard step that tells the user to unplug a cable, with its Next button reporting the
 * unplug to the controller's current step. Speaker devices keep the layout's texts and image.
 * Other devices get extender texts, an extender image, and a bottom-centred image layout. Back
 * handling, Next and isBound all pop the controller's step.
 */
package com.velrofen.heos.control.ui.settings.wizard.network;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.RobotoTextView;
import app.settings.SettingsScreen;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

public class UnplugView extends BaseDataView {
    private NetworkSetupStep controller;

    public UnplugView(Context context) {
        this(context, null);
    }

    public UnplugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layout)
    {
        super.initViews(layout);

        addBackButton();

        AutoFitTextView nextButton = (AutoFitTextView)findViewById(R.id.next);
        // The click reads the controller at click time, after initViews has set it. It casts the
        // current step to UnplugStep, so a click while another step is current throws
        // ClassCastException.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((NetworkSetupStep.UnplugStep) controller.currentStep()).onUnplugged();
            }
        });

        controller = (NetworkSetupStep)WizardLocator.get(NetworkSetupStep.class);

        // otherwise use the extender texts and image
        if(!controller.isSpeakerDevice()){
            ((RobotoTextView)findViewById(R.id.unplug_message_header)).setText(ResourceStrings.getString(R.string.unplug_extender_message_header));
            ((RobotoTextView)findViewById(R.id.unplug_message)).setText(ResourceStrings.getString(R.string.unplug_extender_message));

            // The image is scaled to fit inside its bounds and placed at the bottom centre with
            // wrapped height; the layout-params cast needs a FrameLayout parent.
            ImageView imageView = (ImageView)findViewById(R.id.image);
            imageView.setImageResource(R.drawable.setup_extender_disconnect_eth);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(params);
        }
    }

    @Override
    public void onCancel() {
        controller = null;
        super.onCancel();
    }

    public static class UnplugViewFactory extends SettingsScreen {
        @Override
        public BaseDataView getView() {
            return inflateView();
        }

        /**
         * Inflates the unplug layout and runs initViews with the same id, which sets the
         * device-specific texts at once.
         */
        public UnplugView inflateView() {
            UnplugView view = (UnplugView)createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_network_unplug;
        }

        @Override
        public String getTitle() {
            return ResourceStrings.getString(R.string.wifi_enable);
        }

        @Override
        public int getWizardStepBit() {
            return 4;
        }
    }

    /**
     * Next pops the controller's current step instead of reporting an unplug.
     */
    protected void onNext() {
        controller.popStep();
    }

    @Override
    public boolean isBound() {
        // Pops the controller's current step and then reports false.
        controller.popStep();
        return false;
    }
}
