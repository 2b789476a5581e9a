/*
 * One wizard step where the user picks a horizontal or vertical orientation for a soundbar and
 * then moves on. bind takes the back and next callbacks from the OrientationWizardSettings source
 * and reads the device's current orientation into the local orientation field, using horizontal
 * when there is no device. The two buttons set the field, tapping the picture flips it, and
 * updateButtons redraws both buttons and the picture from it. Only the next button writes the
 * choice to the device, and the source's performAction runs afterwards whether or not the write
 * succeeded.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.RoundedSelectButton;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.BrowseItem;
import app.util.AppLog;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.status.ErrorController;
import app.devices.SoundbarDevice;

public class OrientationWizardView extends BaseDataView
{
    private RoundedSelectButton horizontalButton;
    private RoundedSelectButton verticalButton;
    private ImageView orientationImage;
    private AutoFitTextView nextButton;
    private OrientationWizardSettings.WizardActionListener firstCallback;
    private OrientationWizardSettings.WizardActionListener secondCallback;

    /**
     * The pending choice; it is written to the device only when next is tapped, so leaving by back
     * or close does not change the device.
     */
    private ConfigDevice.Orientation orientation;

    public OrientationWizardView(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    private ConfigDevice.Orientation getSelectedOrientation()
    {
        return orientation;
    }

    private void setOrientation(ConfigDevice.Orientation orientation)
    {
        this.orientation = orientation;
    }

    /**
     * Anything other than vertical, including ORIENTATION_UNKNOWN, is drawn as horizontal.
     */
    private void updateButtons(ConfigDevice.Orientation orientation)
    {
        if (orientation == ConfigDevice.Orientation.ORIENTATION_VERTICAL)
        {
            verticalButton.applySelectedState(true);
            horizontalButton.applySelectedState(false);

            orientationImage.setImageResource(R.drawable.setup_heos3_orientation_vertical);
        }
        else
        {
            verticalButton.applySelectedState(false);
            horizontalButton.applySelectedState(true);

            orientationImage.setImageResource(R.drawable.setup_heos3_orientation_horizontal);
        }
    }

    /**
     * Returning false means the view never counts as bound. Each call also fires the back-action
     * callback when one is set, so this check has a side effect.
     */
    @Override
    public boolean isBound()
    {
        if (firstCallback != null)
        {
            firstCallback.onComplete();
        }

        return false;
    }

    @Override
    public void bind(BrowseItem source)
    {
        super.bind(source);

        // The back button is shown only when there is a back action, because goBack calls
        // firstCallback. The close button is shown only when there is a next action, because
        // navigateHome calls secondCallback. Neither callback is null-checked there.
        firstCallback = getSource().getBackAction();
        if (firstCallback != null)
        {
            addBackButton();
        }

        secondCallback = getSource().getNextAction();
        if (secondCallback != null)
        {
            addCloseButton();
        }

        // The device is looked up by the source's getWizardStep() value; when none is found the
        // step starts on horizontal.
        final SoundbarDevice device = DeviceRegistry.getDevice(getSource().getWizardStep());
        if (device != null)
        {
            setOrientation(device.getOrientation());
        }
        else
        {
            setOrientation(ConfigDevice.Orientation.ORIENTATION_HORIZONTAL);
        }

        updateButtons(getSelectedOrientation());
    }

    @Override
    public OrientationWizardSettings getSource()
    {
        return (OrientationWizardSettings) super.getSource();
    }

    /**
     * Drops the click listeners and view references. nextButton and orientationImage are used
     * without a check, so initViews must have run before onCancel.
     */
    @Override
    public void onCancel()
    {
        nextButton.setOnClickListener(null);
        nextButton = null;

        if (horizontalButton != null)
        {
            horizontalButton.setOnClickListener(null);
            horizontalButton = null;
        }

        if (verticalButton != null)
        {
            verticalButton.setOnClickListener(null);
            verticalButton = null;
        }

        orientationImage.setImageDrawable(null);
        orientationImage = null;

        super.onCancel();
    }

    @Override
    public void initViews(int orientation)
    {
        super.initViews(orientation);

        // initViews must run before bind, because updateButtons in bind draws into these buttons
        // and the picture.
        horizontalButton = (RoundedSelectButton) findViewById(R.id.horizontal_button);
        verticalButton = (RoundedSelectButton) findViewById(R.id.vertical_button);

        horizontalButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setOrientation(ConfigDevice.Orientation.ORIENTATION_HORIZONTAL);
                updateButtons(getSelectedOrientation());
            }
        });

        verticalButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setOrientation(ConfigDevice.Orientation.ORIENTATION_VERTICAL);
                updateButtons(getSelectedOrientation());
            }
        });

        orientationImage = (ImageView) findViewById(com.onesignal.R.id.image);

        orientationImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the picture flips the choice: from horizontal or ORIENTATION_UNKNOWN it
                // goes to vertical, and from vertical back to horizontal.
                if (getSelectedOrientation() != ConfigDevice.Orientation.ORIENTATION_VERTICAL)
                {
                    setOrientation(ConfigDevice.Orientation.ORIENTATION_VERTICAL);
                }
                else
                {
                    setOrientation(ConfigDevice.Orientation.ORIENTATION_HORIZONTAL);
                }

                updateButtons(getSelectedOrientation());
            }
        });

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final SoundbarDevice device = DeviceRegistry.getDevice(getSource().getWizardStep());

                if(device != null)
                {
                    // The result code is logged with the device and the orientation name, and a
                    // failure shows an error but does not stop the wizard.
                    int result = device.setOrientation(getSelectedOrientation());

                    AppLog.logInfo("Orientation", String.format(Locale.US, "%s.setOrientation(%s)=%d", device, getSelectedOrientation().name(), result));

                    if(!ErrorController.isSuccess(result))
                    {
                        ErrorController.showError(ErrorController.createError(result));
                    }
                }

                // Runs even when no device was found, so this button always advances the wizard.
                getSource().performAction();
            }
        });
    }

    @Override
    protected void goBack()
    {
        firstCallback.onComplete();
    }

    @Override
    protected void navigateHome()
    {
        secondCallback.onComplete();
    }
}
