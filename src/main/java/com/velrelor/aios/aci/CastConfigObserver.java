/*
 * Callbacks for general cast updates and for changes to the enabled flag.
 */
package com.velrelor.aios.aci;

public interface CastConfigObserver {
    public void onCastUpdated();
    public void onCastEnabledChanged(boolean enabled);
}
