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
import com.velrofen.heos.control.ui.settings.SettingsPage;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

/**
 * Wizard page telling the user to unplug the Ethernet cable; the layout's default texts and image
 * are replaced for non-LsAvr devices.
 */
public class UnplugView extends BaseDataView {
    private NetworkWizardController controller;

    public UnplugView(Context context) {
        super(context);
    }

    public UnplugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(int layout)
    {
        super.initView(layout);

        initNavigation();

        AutoFitTextView nextButton = (AutoFitTextView)findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The controller is assigned later in initView; a click only arrives after that.
                controller.onUnplugged();
            }
        });

        // Must be looked up before isLsAvr is called just below.
        controller = (NetworkWizardController)WizardLocator.get(NetworkWizardController.class);

        // otherwise use the extender texts and image
        if(!controller.isLsAvr()){
            ((RobotoTextView)findViewById(R.id.unplug_message_header)).setText(ResourceStrings.getString(R.string.unplug_extender_message_header));
            ((RobotoTextView)findViewById(R.id.unplug_message)).setText(ResourceStrings.getString(R.string.unplug_extender_message));

            ImageView imageView = (ImageView)findViewById(R.id.image);
            imageView.setImageResource(R.drawable.setup_extender_disconnect_eth);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Cast is valid only while the image's parent in this layout is a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
            // The extender image is anchored to the bottom centre at its natural height.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(params);
        }
    }

    @Override
    public void release() {
        controller = null;
        super.release();
    }

    public static class UnplugViewFactory extends SettingsPage {
        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public UnplugView inflateView() {
            UnplugView view = (UnplugView)getInflater().inflate(getLayoutId(), null);
            view.initView(getLayoutId());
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
        public int getUiFlags() {
            return 4;
        }
    }

    @Override
    protected void onNext() {
        // Both next and back cancel the unplug step rather than advancing it.
        controller.cancelUnplug();
    }

    @Override
    public boolean onBack() {
        controller.cancelUnplug();
        return false;
    }
}
