package com.velrelor.aios.aci;

/**
 * Low latency mode of a device and its latency delay.
 */
public interface LowLatencyConfigCapability extends ConfigCapability {

    int enableLowLatency(boolean enable);

    boolean isLowLatencyEnabled();

    int getLatencyDelay();

    int setLatencyDelay(int delay);

    int setLowLatencyConfigObserver(LowLatencyConfigObserver observer);
}
