/*
 * Stand-in for the zone side of the AV receiver objects of the native library aioscontrol (see Players): the zones
 * the settings file names for a player ("zones", the first being the main zone), and the on/off status the app sets
 * for each (a zone is active until the app sets it otherwise).
 */
package nativestub;

import com.velrelor.aios.aci.AvrZoneCapability;
import com.velrelor.bridge.CAvrZoneCapability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CAvrZoneCapability.class, isInAndroidSdk = false)
public class ShadowCAvrZoneCapability {

    /** Handle kind of a player's AVR zone capability (see Players.DEVICE...). */
    static final int KIND = Players.AVR_ZONE;

    private static Players.Player zoneOwner(long object, int zone) {
        Players.Player p = Players.of(object, KIND);
        return p == null || zone < 0 || zone >= p.names("zones").size() ? null : p;
    }

    @Implementation
    protected static long initializeObject(long internalObject, boolean owner) {
        return internalObject;
    }

    @Implementation
    protected int getNumZones(long object) {
        Players.Player p = Players.of(object, KIND);
        return p == null ? 0 : p.names("zones").size();
    }

    @Implementation
    protected byte[] getZoneName(long object, int zone) {
        Players.Player p = zoneOwner(object, zone);
        return p == null ? null : Players.bytes(p.names("zones").get(zone));
    }

    @Implementation
    protected boolean hasMainZone(long object) {
        return getNumZones(object) > 0;
    }

    @Implementation
    protected int getZoneStatus(long object, int zone) {
        Players.Player p = zoneOwner(object, zone);
        if (p == null) return AvrZoneCapability.AvrZoneStatus.AZS_UNKNOWN.getValue();
        Integer status = p.settings.get("zoneStatus" + zone);
        return status != null ? status : AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE.getValue();
    }

    @Implementation
    protected int setZoneStatus(long object, int zone, int status) {
        Players.Player p = zoneOwner(object, zone);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put("zoneStatus" + zone, status);
        return ShadowCMediaPlayer.OK;
    }
}
