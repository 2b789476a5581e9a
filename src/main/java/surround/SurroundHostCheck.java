package surround;

import app.devices.AiosDeviceWrapper;
import app.pages.BasePage;

/**
 * Device visitor: finds whether any device is already zoned under the host, i.e. the host already
 * has surround speakers.
 */
public class SurroundHostCheck extends BasePage<AiosDeviceWrapper>
{
    private final AiosDeviceWrapper host;
    private boolean surrounds;

    public SurroundHostCheck(AiosDeviceWrapper host)
    {
        this.host = host;
    }

    @Override
    public void handle(AiosDeviceWrapper device)
    {
        if (host != null && device != host && host.isZoneLeaderOf(device))
        {
            surrounds = true;
            stop();
        }
    }

    public boolean hasSurrounds()
    {
        return surrounds;
    }
}
