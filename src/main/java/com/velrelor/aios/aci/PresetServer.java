package com.velrelor.aios.aci;

/**
 * Server that contains presets
 */
public interface PresetServer extends MediaServer {
	
}
