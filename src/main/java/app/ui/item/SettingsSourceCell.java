/*
 * Lists a device group in settings. Its title is taken once, at construction, from the parent name
 * of a group device that the registry knows. The layout depends on deviceType: the inputs id
 * selects the input layout, and any other value selects the settings device layout.
 */
package app.ui.item;

import android.view.View;

import com.velrofen.heos.phone.R;

import app.util.DeviceController;
import app.devices.DeviceGroup;
import app.devices.DeviceRegistry;
import app.pages.BasePage;
import app.devices.SoundbarDevice;

public class SettingsSourceCell extends ListItem
{
    private String title;
    private DeviceGroup group;

    public SettingsSourceCell(DeviceGroup group, int deviceType)
    {
        super(deviceType == R.id.settings_source_inputs ? R.layout.item_input_device : R.layout.item_settings_device);
        this.group = group;
        group.forEachDeviceId(new BasePage<Integer>()
        {
            @Override
            public void handle(Integer deviceId)
            {
                SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
                // Ids the registry does not know are skipped. If none is known, the title stays
                // null.
                if (device != null)
                {
                    title = device.getParentName();
                    stop();
                }
            }
        });
    }

    public DeviceGroup getGroup()
    {
        return group;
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
        return holder.titleView;
    }
}
