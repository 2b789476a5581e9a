/*
 * Casting capability, reached through the ConfigCapability marker: enable it, read its state and
 * version, set the usage-data preference and register a CastConfigObserver.
 */
package com.velrelor.aios.aci;

public interface CastConfigCapability extends ConfigCapability {

    public int castToSShown();
    public int enableCast();
    public boolean isCastEnabled();
    public String getVersion();
    public int usageData(boolean allow);
    public boolean isUsageDataEnabled();
    public int setCastConfigObserver(CastConfigObserver observer);


}
