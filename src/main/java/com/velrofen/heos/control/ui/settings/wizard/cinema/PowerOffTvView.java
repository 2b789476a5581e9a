/*
 * Shows a fixed step of the cinema wizard that asks the user to turn off the TV; its Next button
 * calls rewindToPowerOn. The factory inflates the layout and calls initViews, which takes the
 * shared CinemaWizard, sets the fixed texts and image, and hides the tertiary line. bind then
 * attaches the Next listener. goBack and isBound return to input selection in NORMAL mode, and
 * home ends setup.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.browse2.BrowseItem;

import app.util.ResourceHelper;

import app.settings.SettingsScreen;

public class PowerOffTvView extends BaseDataView {
    private AutoFitTextView nextButton;
    private TextView messageView;
    private TextView messageSecondaryView;
    private TextView messageTertiaryView;
    private CinemaWizard controller;
    private ImageView imageView;

    public PowerOffTvView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rewinds to input selection in NORMAL mode as a side effect, the same as goBack, and then
     * reports false.
     */
    @Override
    public boolean isBound() {
        controller.rewindToSelectInput(CinemaWizard.WizardMode.NORMAL);
        return false;
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // The listener reads controller at click time, so it depends on initViews having set it
        // and on onCancel not having cleared it yet.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.rewindToPowerOn();
            }
        });
    }

    /**
     * The Next listener is removed before controller is nulled, so a click cannot reach a null
     * controller. The view references are then released.
     */
    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;
        controller = null;
        messageView = null;
        messageSecondaryView = null;
        messageTertiaryView = null;
        imageView = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        // Next is the only view here that is not null-checked, so the layout must contain
        // R.id.next for bind and onCancel to work.
        nextButton = findViewById(R.id.next);
        controller = WizardManager.findOrCreate(CinemaWizard.class);
        messageView = findViewById(R.id.message);
        if (messageView != null) {
            messageView.setText(ResourceHelper.getString(R.string.analog_device_bar_turn_off_tv));
        }
        messageSecondaryView = findViewById(R.id.message_secondary);
        if (messageSecondaryView != null) {
            messageSecondaryView.setText(ResourceHelper.getString(R.string.analog_device_bar_turn_off_tv_message));
        }
        messageTertiaryView = findViewById(R.id.message_tertiary);
        if (messageTertiaryView != null) {
            messageTertiaryView.setVisibility(GONE);
        }
        imageView = findViewById(R.id.image);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.setup_tv_with_image);
        }
        addCloseButton();
    }

    @Override
    protected void goBack() {
        controller.rewindToSelectInput(CinemaWizard.WizardMode.NORMAL);
    }

    @Override
    protected void navigateHome() {
        controller.completeSetup();
    }

    /**
     * Each getView call inflates and initialises a fresh view from the fixed power-off layout.
     */
    public abstract static class PowerOffTvViewFactory extends SettingsScreen {

        @Override
        public PowerOffTvView getView() {
            PowerOffTvView dv = (PowerOffTvView) createInflater().inflate(getLayoutId(), null);
            dv.initViews(getLayoutId());
            return dv;
        }

        @Override
        public int getWizardStepBit() {
            return 128;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_cinema_bar_power_tv_off;
        }
    }

}
