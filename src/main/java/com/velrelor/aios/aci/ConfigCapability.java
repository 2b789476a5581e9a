/*
 * Empty marker type extended by the capability interfaces, such as AvrZoneCapability and
 * CastConfigCapability.
 */
package com.velrelor.aios.aci;

public interface ConfigCapability {
}
