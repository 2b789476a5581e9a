package com.velrelor.aios.aci;

/**
 * A {@link MediaEntry} to represent a Show.
 */
public interface Show extends MediaEntry {

}
