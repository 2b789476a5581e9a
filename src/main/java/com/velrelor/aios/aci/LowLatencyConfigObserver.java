/*
 * Reports a changed low-latency enabled flag, or an int error code.
 */
package com.velrelor.aios.aci;

public abstract interface LowLatencyConfigObserver
{
  public abstract void onLowLatencyEnabledChanged(boolean enabled);
  
  public abstract void onLowLatencyError(int error);
}
