package com.velrelor.aios.aci;

/**
 * Object representing a single media entry.
 */
public interface MediaEntry extends Media{

    /**
     * Length of the entry, returned as an int.
     */
    int getDuration();
}
