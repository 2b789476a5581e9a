/*
 * Shows the exit wizard's final screen: an image, a finish button whose label and action come from
 * the bound FinishScreen, and an add-another button that leaves through exitWithoutSetup.
 * initViews wires the widgets and looks up the shared ExitWizard. bind uses that wizard, so it
 * must run after initViews, which FinishScreen.getView ensures. onCancel detaches listeners and
 * drops the references.
 */
package com.velrofen.heos.control.ui.settings.wizard.exit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.setup.WizardManager;
import app.settings.SettingsScreen;
import app.util.AppInfo;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class FinishView extends BaseDataView
{
    private AutoFitTextView addAnotherButton;
    private AutoFitTextView finishButton;
    private ImageView imageView;
    private TextView secondaryMessage;
    /**
     * Assigned at the end of initViews and set to null by onCancel; bind and the click listeners
     * need it non-null.
     */
    private ExitWizard wizard;

    public FinishView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /*--------------------------------------------------------------------------------------------
     *
     * Basic API
     *
     *------------------------------------------------------------------------------------------*/
    @Override
    public void bind(BrowseItem source)
    {
        super.bind(source);

        // Must run before getFinishLabel, because the label switches between next and done on the
        // refreshed needsSignIn.
        wizard.refreshSignInState();

        finishButton.setText(getSource().getFinishLabel());
        Drawable drawable = getSource().getFinishImage();
        if (drawable != null)
        {
            imageView.setImageDrawable(drawable);
        }
        else
        {
            // A null image from the screen falls back to an empty drawable, so no stale picture
            // stays on a reused view.
            imageView.setImageResource(R.drawable.empty);
        }
        // A cable setup keeps the layout's own secondary text; only a cableless setup inserts the
        // device name.
        if (!wizard.isCableSetup())
        {
            secondaryMessage.setText(String.format(Locale.US,
                    ResourceHelper.getString(R.string.exit_wizard_cableless_finish_message_2b),
                    wizard.getDeviceName()));
        }
    }

    @Override
    public boolean isBound()
    {
        // Always reports unbound.
        return false;
    }

    @Override
    public FinishScreen getSource()
    {
        return (FinishScreen) super.getSource();
    }

    @Override
    public void onCancel()
    {
        // The null checks let onCancel run safely before initViews or more than once.
        if (addAnotherButton != null)
        {
            addAnotherButton.setOnClickListener(null);
        }
        addAnotherButton = null;

        if (finishButton != null)
        {
            finishButton.setOnClickListener(null);
        }
        finishButton = null;

        if (imageView != null)
        {
            imageView.setImageDrawable(null);
        }
        imageView = null;

        wizard = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutResourceId)
    {
        super.initViews(layoutResourceId);

        // @formatter:off
        addAnotherButton = findViewById(R.id.add_another);
        addAnotherButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // The wizard field is read at click time, so setting the listener before wizard is
                // assigned is harmless.
                wizard.exitWithoutSetup();
            }
        });

        finishButton = findViewById(R.id.finish);
        finishButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // The finish action belongs to the bound screen, which the wizard step defined.
                getSource().onFinishClicked();
            }
        });

        imageView = findViewById(com.onesignal.R.id.image);
        secondaryMessage = findViewById(R.id.message_secondary);

        TextView textView = findViewById(R.id.message3);
        // The static flag is read once, at inflation; changing it later does not update an
        // existing view.
        textView.setVisibility(ExitWizard.needSurroundAdvice ? View.VISIBLE : View.GONE);
        if (ExitWizard.needSurroundAdvice)
        {
            String os = getResources().getString((AppInfo.isKindleFire() ? R.string.os_kindle : R.string.os_android));
            String s = getResources().getString(R.string.location_done_message2);
            // The same OS name fills both placeholders in the message.
            s = String.format(Locale.getDefault(), s, os, os);
            textView.setText(s);
        }
        // @formatter:on

        wizard = WizardManager.findOrCreate(ExitWizard.class);
    }

    /*--------------------------------------------------------------------------------------------
     *
     * Referenced Classes
     *
     *------------------------------------------------------------------------------------------*/
    static public abstract class FinishScreen extends SettingsScreen
    {
        /**
         * Subclasses supply the finish label, image and click action; the base class fixes the
         * title, step bit and layout.
         */
        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.add_device);
        }

        @Override
        public int getWizardStepBit()
        {
            return 16;
        }

        @Override
        public FinishView getView()
        {
            LayoutInflater inflater = createInflater();
            FinishView dataView = (FinishView) inflater.inflate(getLayoutId(), null);
            // initViews runs before the view is returned, so the wizard reference exists before
            // bind.
            dataView.initViews(getLayoutId());

            return dataView;
        }

        public int getLayoutId()
        {
            return R.layout.wizard_view_exit;
        }

        abstract public void onFinishClicked();

        abstract public String getFinishLabel();

        abstract public Drawable getFinishImage();
    }
}
