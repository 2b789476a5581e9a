package surround;

import com.velrelor.aios.aci.AiosDevice;

import app.devices.AiosDeviceWrapper;
import app.pages.BasePage;

/**
 * Walks the devices and notes whether any of them already is a surround speaker of the host,
 * that is, a member of a surround group with it.
 */
public class SurroundHostCheck extends BasePage<AiosDeviceWrapper>
{
    private final AiosDeviceWrapper host;

    public SurroundHostCheck( AiosDeviceWrapper host )
    {
        this.host = host;
    }

    @Override
    public void handle( AiosDeviceWrapper device )
    {
        if( host != null && device != host && device.isGroupMemberOf( host )
                && device.getGroupType() == AiosDevice.GroupType.GT_SURROUND_GROUP )
        {
            match();
            stop();
        }
    }

    public boolean hasSurrounds()
    {
        return isMatched();
    }
}
