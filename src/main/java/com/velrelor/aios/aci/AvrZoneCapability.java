/*
 * Describes zone control on a device: callers read the zone count and each zone's name, get or set
 * each zone's AvrZoneStatus by integer id, toggle a minimised flag and register one
 * AvrZoneObserver to hear about zone changes.
 */
package com.velrelor.aios.aci;

public interface AvrZoneCapability extends ConfigCapability {

    public int getNumZones();
    public boolean hasMainZone();
    public String getZoneName(int zone_id);
    public int setZoneStatus(int zone_id, AvrZoneStatus status);
    public AvrZoneStatus getZoneStatus(int zone_id);
    public boolean isMinimised();
    public int minimise(boolean minimised);
    public int setObserver(AvrZoneObserver observer);
    public boolean isInputSupported(int zone_id, String input);

    /**
     * The codes run 0 to 2 in declaration order, and getValue exposes the integer.
     */
    public enum AvrZoneStatus{
        AZS_UNKNOWN(0),
        AZS_ACTIVE(1),
        AZS_INACTIVE(2);

        private int value;
        private AvrZoneStatus(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }
}
