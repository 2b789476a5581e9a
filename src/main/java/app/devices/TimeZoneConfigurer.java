package app.devices;

import com.velrelor.aios.aci.LocationConfigCapability;
import com.velrelor.aios.aci.Status;

import java.util.Date;
import java.util.TimeZone;

/**
 * Configurer and manager for device time zone. Will synchronize with phone time zone.
 */
public class TimeZoneConfigurer
{
    private LocationConfigCapability locationCapability;

    /**
     * The constructor talks to the device at once, so capability must not be null here, unlike in
     * applyTimeZone.
     */
    public TimeZoneConfigurer(LocationConfigCapability capability)
    {
        locationCapability = capability;
        // Bring the device time zone and daylight saving in line with the phone's.
        TimeZone phoneTz = TimeZone.getDefault();
        // One instant serves the daylight check.
        Date now = new Date();

        LocationConfigCapability.TimeZone serverTz = locationCapability.getTimeZone();
        // The enum comes from the phone's raw offset without DST; daylight saving is set separately
        // below.
        LocationConfigCapability.TimeZone phoneTzEnum =
                locationCapability.convertTimeZone(phoneTz.getRawOffset());

        // Writes only when the values differ, which avoids a device write on every construction.
        if (serverTz != phoneTzEnum)
        {
            locationCapability.setTimeZone(phoneTzEnum, phoneTz.getID());
        }

        boolean serverDst = locationCapability.isDaylightSaving();
        boolean phoneDst = phoneTz.inDaylightTime(now);

        if (serverDst != phoneDst)
        {
            locationCapability.setDaylightSaving(phoneDst);
        }
    }

    /**
     * Release time zone configurations
     */
    public void release()
    {
        locationCapability = null;
    }

    /**
     * Sets the time zone on the device.
     *
     * @param timeZone the TimeZone Enum Value
     * @param tzId     the TimeZoneID
     * @return {@link Status.Result} code
     */
    public int applyTimeZone(LocationConfigCapability.TimeZone timeZone, String tzId)
    {
        // After release this returns INVALID_NULL_ARG and does not touch the device.
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (locationCapability != null)
        {
            result = locationCapability.setTimeZone(timeZone, tzId);
        }

        return result;
    }
}
