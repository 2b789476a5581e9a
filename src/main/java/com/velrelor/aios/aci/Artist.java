/*
 * Marker type for media containers that represent an artist; it adds no members.
 */
package com.velrelor.aios.aci;

public interface Artist extends MediaContainer
{
}
