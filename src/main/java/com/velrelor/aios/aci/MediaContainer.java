package com.velrelor.aios.aci;

/**
 * Container object for zero or more media objects.
 */
public interface MediaContainer extends Media {

}
