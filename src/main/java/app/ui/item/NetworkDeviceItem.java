/*
 * Lists a network device as a preset-option row, passing empty text and icon 0 upward, since the
 * title is read from the device's name on each call.
 */
package app.ui.item;

import com.velrelor.aios.aci.ExtNetworkDevice;
import com.velrofen.heos.phone.R;

public class NetworkDeviceItem extends PresetOptionItem
{
	private ExtNetworkDevice	device;

	public NetworkDeviceItem(ExtNetworkDevice device)
	{
		super("", 0);
		this.device = device;
		setLayoutRes(R.layout.item_preset_option);
	}

	@Override
	public String getTitle()
	{
		return device.getName();
	}
}
