/*
 * Callbacks for AvrZoneCapability; the name and status callbacks carry the zone id together with
 * its new value.
 */
package com.velrelor.aios.aci;

public interface AvrZoneObserver {

    void onZoneUpdated();
    void onZoneNameChanged(int zoneId, String name);
    void onZoneStatusChanged(int zoneId, AvrZoneCapability.AvrZoneStatus status);
}
