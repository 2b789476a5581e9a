/*
 * Shows the cinema wizard step that tells the user to turn off the TV's own speakers. The factory
 * inflates the layout and calls initViews, which finds the Next button and takes the shared
 * CinemaWizard. bind then fills the image and three messages, inserting the device name into the
 * second one. Next moves the wizard on, home completes setup, and onCancel releases everything.
 * initViews must run before bind, because bind uses the button and wizard it stores.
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

import java.util.Locale;

public class TurnOffTvSpeakersView extends BaseDataView
{
    private AutoFitTextView nextButton;
    private CinemaWizard presenter;
    private TextView messageView;
    private TextView secondaryMessageView;
    private TextView tertiaryMessageView;
    private ImageView imageView;

    /**
     * Screen factory for this view; it runs initViews before returning, so bind finds the button
     * and wizard already set.
     */
    public static abstract class TurnOffTvSpeakersFactory extends SettingsScreen
    {
        @Override
        public TurnOffTvSpeakersView getView()
        {
            TurnOffTvSpeakersView v = (TurnOffTvSpeakersView) createInflater().inflate(getLayoutResource(), null);
            v.initViews(getLayoutResource());
            return v;
        }

        public int getLayoutResource()
        {
            return R.layout.wizard_view_cinema_bar_turn_off_tv_speakers;
        }

        @Override
        public int getWizardStepBit()
        {
            // Same step bit value as SelectInputPresenter.
            return 128;
        }
    }

    public TurnOffTvSpeakersView(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        imageView = findViewById(R.id.image);
        // Only the image is null-checked; the three message views and the Next button are used
        // directly, so the layout must contain them.
        if (imageView != null)
            imageView.setImageResource(R.drawable.setup_tv_help);
        messageView = findViewById(R.id.message);
        secondaryMessageView = findViewById(R.id.message_secondary);
        tertiaryMessageView = findViewById(R.id.message_tertiary);
        messageView.setText(ResourceHelper.getString(R.string.analog_device_bar_turn_off_tv_speakers));
        String secondaryMessage = ResourceHelper.getString(R.string.analog_device_bar_turn_off_tv_speakers_message1);
        // The device name fills the format placeholder in the string using the default locale,
        // e.g. a template "… %s …" with name "Bar" yields "… Bar …".
        secondaryMessage = String.format(Locale.getDefault(), secondaryMessage, presenter.getDeviceName());
        secondaryMessageView.setText(secondaryMessage);
        tertiaryMessageView.setText(ResourceHelper.getString(R.string.analog_device_bar_turn_off_tv_speakers_message2));
        nextButton.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Next advances to the wizard's next configuration step.
                presenter.chainNextConfig();
            }
        });
    }

    @Override
    protected void navigateHome()
    {
        // Home finishes the whole setup through the wizard rather than stepping back.
        presenter.completeSetup();
    }

    @Override
    public void onCancel()
    {
        // The click listener is detached before the field is nulled, so the button no longer holds
        // the anonymous listener that captures this view.
        nextButton.setOnClickListener(null);
        nextButton = null;
        presenter = null;
        messageView = null;
        secondaryMessageView = null;
        tertiaryMessageView = null;
        imageView = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        nextButton = (AutoFitTextView) findViewById(R.id.next);
        addCloseButton();
        // Same CinemaWizard instance that SelectInputPresenter gets from WizardManager.
        presenter = WizardManager.findOrCreate(CinemaWizard.class);
    }

    @Override
    public boolean isBound()
    {
        // Always reports not bound.
        return false;
    }

}
