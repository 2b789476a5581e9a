/*
 * Lets the user set a device's speaker impedance to either 6–16 ohms or 4 ohms. Each of the two
 * items stores its Impedance value under key 1. Its click handler writes that value to the
 * device's audio configuration, and on success updateSelection ticks the item whose key-1 value
 * matches and notifies the Listener. refreshSelection applies the same marking from the value
 * currently read from the device.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrofen.heos.phone.R;

import app.devices.AudioConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class ImpedancePage extends BaseSettingsPage
{
    /**
     * Kept so cancel can release them; selection is driven through getItems(), not through these
     * fields.
     */
    private IconItem ohms616Item;
    private IconItem ohms4Item;

    private int deviceId;
    private Listener listener;

    public ImpedancePage(int deviceId)
    {
        this.deviceId = deviceId;

        ohms616Item = new IconItem(ResourceHelper.getString(R.string.impedence_6_16_default), 0);
        ohms616Item.setLayoutRes(R.layout.item_icon_simple_right);
        ohms616Item.setAction(new ImpedanceClickHandler(ohms616Item));
        // Key 1 holds the Impedance that both the click handler and updateSelection compare
        // against.
        ohms616Item.putValue(1, AudioConfigCapability.Impedance.IMPEDANCE_6_16_OHMS);
        addItem(ohms616Item);

        ohms4Item = new IconItem(ResourceHelper.getString(R.string.impedence_4), 0);
        ohms4Item.setLayoutRes(R.layout.item_icon_simple_right);
        ohms4Item.setAction(new ImpedanceClickHandler(ohms4Item));
        ohms4Item.putValue(1, AudioConfigCapability.Impedance.IMPEDANCE_4_OHMS);
        addItem(ohms4Item);
    }

    /**
     * Audio config of the device found in DeviceRegistry, or null when the device is not
     * registered. Callers then do nothing.
     */
    private AudioConfigWrapper getDeviceConfig()
    {
        AudioConfigWrapper deviceConfig = null;
        SoundbarDevice deviceController = DeviceRegistry.getDevice(deviceId);
        if (deviceController != null)
        {
            deviceConfig = deviceController.getAudioConfig();
        }
        return deviceConfig;
    }

    /**
     * Compares by reference, which works for enum constants; an impedance matching neither item
     * leaves both unticked. The listener is notified even when the selection did not change.
     */
    private void updateSelection(AudioConfigCapability.Impedance impedance)
    {
        for (ListItem item : getItems())
        {
            if (item instanceof IconItem)
            {
                boolean selected = (item.getValue(1) == impedance);
                item.setSelected(selected);
                if (selected)
                {
                    ((IconItem) item).setIconRes(R.drawable.cell_background_selected_tick);
                }
                else
                {
                    ((IconItem) item).setIconRes(0);
                }
            }
        }

        if (listener != null)
        {
            listener.onVarietyChanged();
        }
    }

    @Override
    public ImpedanceView getView()
    {
        ImpedanceView view = (ImpedanceView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    /**
     * Reads the device's current impedance. If the device has no config, it does nothing and does
     * not notify the listener.
     */
    public void refreshSelection()
    {
        AudioConfigWrapper config = getDeviceConfig();
        if (config != null)
        {
            updateSelection(config.getImpedance());
        }
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    @Override
    public void cancel()
    {
        listener = null;
        ohms616Item = null;
        ohms4Item = null;
        super.cancel();
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.impedence);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.settings_view_impedance;
    }

    /**
     * Owner callback for redrawing after the selection changes.
     */
    public interface Listener
    {
        void onVarietyChanged();
    }

    /**
     * Click action bound to one item; it reads the impedance from that item at click time.
     */
    private class ImpedanceClickHandler implements Runnable
    {
        private ListItem item;

        public ImpedanceClickHandler(ListItem item)
        {
            this.item = item;
        }

        @Override
        public void run()
        {
            AudioConfigWrapper config = getDeviceConfig();
            if (config != null)
            {
                AudioConfigCapability.Impedance impedance = (AudioConfigCapability.Impedance) item.getValue(1);
                // The tick moves only after the device accepts the value, so a failure leaves the
                // previous selection in place.
                int result = config.setImpedance(impedance);
                if (!ErrorController.isSuccess(result))
                {
                    ErrorController.showError(ErrorController.createError(result));
                }
                else
                {
                    updateSelection(impedance);
                }
            }
        }
    }
}
