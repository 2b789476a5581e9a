package com.velrelor.aios.aci;

/**
 * 
 * A {@link MediaEntry} to represent Station.
 */
public interface Station extends MediaEntry {
    
}
