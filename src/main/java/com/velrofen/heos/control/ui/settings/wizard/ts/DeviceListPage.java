/*
 * Lists the devices DeviceController reports as failed, one tappable IconItem each, and records
 * which one the user tapped. populate fills the list from the failed-device count and token, and
 * each item carries its DeviceErrorInfo as an attached value. A tap runs updateSelection, which
 * moves the tick icon, stores the device for getSelectedDevice and calls the SelectionListener.
 */
package com.velrofen.heos.control.ui.settings.wizard.ts;

import com.velrelor.aios.aci.DeviceInfo;
import com.velrelor.aios.aci.NumFailedDeviceResult;
import com.velrofen.heos.phone.R;

import app.settings.BaseSettingsPage;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.DeviceController;
import app.util.ResourceHelper;

import troubleshoot.DeviceErrorInfo;

public class DeviceListPage extends BaseSettingsPage
{
    public interface SelectionListener
    {
        public void onVarietyChanged();
    }
    /**
     * The device of the last tapped item; it stays null until the first tap, and populate does not
     * touch this field itself.
     */
    private DeviceErrorInfo selectedDevice;
    private SelectionListener listener;
     
    public DeviceErrorInfo getSelectedDevice()
    {
        return selectedDevice;
    }
    
    @Override
    public DeviceListView getView()
    {
        DeviceListView view = (DeviceListView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }
    
    public DeviceListPage populate()
    {
        // Clearing first lets populate run again without duplicating rows; a null result leaves
        // the list empty.
        clear();
        NumFailedDeviceResult result = DeviceController.getNumFailedDevices();
        if (result != null)
        {
            int count = result.getNumber();
            int token = result.getToken();
            // Indices run from 0 to count-1 against the same token. An index whose DeviceInfo
            // comes back null is skipped, so the list can hold fewer than count rows.
            for (int i = 0; i < count; i++)
            {
                DeviceInfo deviceInfo = DeviceController.getFailedDevice(token, i);
                if (deviceInfo != null)
                {
                    DeviceErrorInfo di = new DeviceErrorInfo();
                    di.updateFrom(deviceInfo);

                    final IconItem item = new IconItem(di.physicDeviceName, 0);
                    item.setLayoutRes(R.layout.item_icon_simple_right);
                    item.setAction(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            updateSelection(item);
                        }
                    });
                    // updateSelection reads the device back under this same id, so the key must
                    // match there.
                    item.putValue(R.id.attachment_lost_device, di);
                    addItem(item);
                }
            }
        }
        
        return this;
    }

    
    public void setListener(SelectionListener listener)
    {
        this.listener = listener;
    }
    
    private void updateSelection(IconItem selected)
    {
        for (ListItem item : getItems())
        {
            // The cast holds because populate adds only IconItems.
            IconItem iconItem = (IconItem) item;
            iconItem.setIconRes(iconItem != selected ? 0 : R.drawable.cell_background_selected_tick);
            selectedDevice = (DeviceErrorInfo) selected.getValue(R.id.attachment_lost_device);
        }
        if (listener != null)
        {
            listener.onVarietyChanged();
        }
    }
    
    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.troublesh_device_list_title);
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.settings_view_troubleshoot_device_list;
    }
    
    @Override
    public int getWizardStepBit()
    {
        return 1048576;
    }
 
}
