/*
 * Builds the cinema wizard page that lists the TV inputs (HDMI ARC, optical, coax) supported by
 * the wizard's device, one row each, and keeps at most one row marked selected. The constructor
 * takes the shared CinemaWizard from WizardManager, and that wizard supplies the device id that
 * getInputSource uses to reach the device's TV config. Tapping a row asks the wizard to switch
 * input. On success, selectInput updates every row's flag and notifies the listener. cancel drops
 * all held references.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import static com.velrelor.aios.aci.TVConfigCapability.TVInput.TV_COAX;
import static com.velrelor.aios.aci.TVConfigCapability.TVInput.TV_HDMI_ARC;
import static com.velrelor.aios.aci.TVConfigCapability.TVInput.TV_OPTICAL;

import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.util.ResourceHelper;

import app.ui.item.InputItem;
import app.ui.item.ListItem;

import app.devices.TvConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;

import app.settings.BaseSettingsPage;
import app.devices.SoundbarDevice;

public abstract class SelectInputPresenter extends BaseSettingsPage
{
    private CinemaWizard presenter;
    private SelectInputListener listener;
    private InputItem hdmiInput;
    private InputItem opticalInput;
    private InputItem coaxInput;

    public interface SelectInputListener
    {
        void onVarietyChanged();

        void onSelectionChanged(boolean manual);
    }

    public SelectInputPresenter()
    {
        // This must run before getInputSource, which reads the device id from the wizard; if the
        // registry has no such device, no rows are added and the page stays empty.
        presenter = WizardManager.findOrCreate(CinemaWizard.class);
        TvConfigWrapper soundBar = getInputSource();
        if (soundBar != null)
        {
            // In any wizard mode other than NORMAL, the HDMI row shows a fixed string resource
            // instead of the device's own name for that input.
            String hdmiText = presenter.getWizardMode() != CinemaWizard.WizardMode.NORMAL
                    ? ResourceHelper.getString(R.string.analog_soundbar_hdmi)
                    : soundBar.getTvInputName(TV_HDMI_ARC, false);
            // Each input gets a row only when the device reports it supported, so any subset
            // (including none) can appear; an unsupported input's field stays null.
            if (soundBar.isTvInputSupported(TV_HDMI_ARC, true))
            {
                hdmiInput = new InputItem(R.drawable.setup_tv_hdmi, hdmiText, TV_HDMI_ARC);
                hdmiInput.setAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The row is marked selected only when setTvInput returns true, so a
                        // refused input leaves the previous selection in place.
                        if (presenter.setTvInput(TV_HDMI_ARC))
                        {
                            selectInput(hdmiInput);
                        }
                    }
                });
                addItem(hdmiInput);
            }

            if (soundBar.isTvInputSupported(TV_OPTICAL, true))
            {
                opticalInput = new InputItem(R.drawable.setup_tv_optical, soundBar.getTvInputName(TV_OPTICAL, false), TV_OPTICAL);
                opticalInput.setAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (presenter.setTvInput(TV_OPTICAL))
                        {
                            selectInput(opticalInput);
                        }
                    }
                });
                addItem(opticalInput);
            }

            if (soundBar.isTvInputSupported(TV_COAX, true))
            {
                coaxInput = new InputItem(R.drawable.setup_tv_coax, soundBar.getTvInputName(TV_COAX, false), TV_COAX);
                coaxInput.setAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (presenter.setTvInput(TV_COAX))
                        {
                            selectInput(coaxInput);
                        }
                    }
                });
                addItem(coaxInput);
            }
        }
    }

    private void selectInput(InputItem input)
    {
        // Rows are compared by reference, so only the passed row ends up selected; passing null
        // clears every input row, and non-input items are untouched.
        for (ListItem item : getItems())
        {
            if (item instanceof InputItem)
            {
                // check all inputs
                item.setSelected(item == input);
            }
        }
        // Both callbacks fire in this order; onSelectionChanged gets false for a clear or reset
        // (null input) and true for a tapped row.
        if (listener != null)
        {
            listener.onVarietyChanged();
            listener.onSelectionChanged(input != null);
        }
    }

    public TvConfigWrapper getInputSource()
    {
        SoundbarDevice DeviceController = DeviceRegistry.getDevice(presenter.getDeviceId());
        if (DeviceController != null)
            return DeviceController.getTvConfig();
        return null;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.wizard_view_cinema_bar_select_input;
    }

    @Override
    public int getWizardStepBit()
    {
        // Same step bit value that TurnOffTvSpeakersFactory returns.
        return 128;
    }

    @Override
    public SelectInputView getView()
    {
        // Inflated without a parent, then initViews runs with the same layout id before the view
        // is handed out.
        SelectInputView v = (SelectInputView) createInflater().inflate(getLayoutId(), null);
        v.initViews(getLayoutId());
        return v;
    }

    public void resetToHdmi()
    {
        // Relies on the HDMI row having been created in the constructor; it gets the same fixed
        // title used outside NORMAL mode, then every selection is cleared.
        hdmiInput.setTitle(ResourceHelper.getString(R.string.analog_soundbar_hdmi));
        selectInput(null);
    }

    public void clearSelection()
    {
        selectInput(null);
    }

    public void setListener(SelectInputListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void cancel()
    {
        // After this, row actions can no longer reach the wizard, and selectInput stops notifying
        // anyone.
        listener = null;
        hdmiInput = null;
        opticalInput = null;
        coaxInput = null;
        presenter = null;
        super.cancel();
    }
}
