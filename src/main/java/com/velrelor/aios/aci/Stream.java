package com.velrelor.aios.aci;

/**
 * A {@link MediaEntry} to represent a Stream.
 */
public interface Stream extends MediaEntry {

}
