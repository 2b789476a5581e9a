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
        // One instant serves both the offset and the daylight check, so the two stay consistent
        // across a DST switch.
        Date now = new Date();

        LocationConfigCapability.TimeZone serverTz = locationCapability.getTimeZone();
        // The enum comes from the phone's current raw offset including DST, so the same zone can
        // map to a different enum in summer and winter.
        LocationConfigCapability.TimeZone phoneTzEnum =
                locationCapability.convertTimeZone(phoneTz.getOffset(now.getTime()));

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
