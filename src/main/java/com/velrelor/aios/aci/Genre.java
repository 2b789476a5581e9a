package com.velrelor.aios.aci;

/**
 * The [MediaContainer] Represents a Genre
 *
 */
public interface Genre
        extends MediaContainer {
}
