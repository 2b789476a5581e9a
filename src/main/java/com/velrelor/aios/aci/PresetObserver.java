package com.velrelor.aios.aci;

/**
 * PresetObserver to receive notification of updated available presets.
 */
public interface PresetObserver {
	
}
