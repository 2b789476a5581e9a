/*
 * Lists one device by id in settings. The title is fixed at construction, and getDevice looks the
 * device up in the registry on each call.
 */
package app.ui.item;

import android.view.View;

import com.velrofen.heos.phone.R;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SoundbarDevice;

public class SettingsDeviceCell extends ListItem
{
    private String title;
    private int deviceId;

    public SettingsDeviceCell(int deviceId, String title)
    {
        super(R.layout.item_settings_device);
        this.title = title;
        this.deviceId = deviceId;
    }

    public SoundbarDevice getDevice()
    {
        return DeviceRegistry.getDevice(deviceId);
    }

    public int getDeviceId()
    {
        return deviceId;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public View decorateView(View view)
    {
        ListItemHolder holder = (ListItemHolder) view.getTag(R.id.holder);
        // Decoration applies to the title view from the tagged holder, not to the whole row.
        return holder.titleView;
    }

}
