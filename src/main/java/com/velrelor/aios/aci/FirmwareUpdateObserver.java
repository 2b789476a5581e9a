/*
 * Receives firmware update progress as an int, and changes of update status and level as
 * FirmwareUpdateCapability enums.
 */
package com.velrelor.aios.aci;

public interface FirmwareUpdateObserver
{
  public abstract void onUpdateProgress(int progress);
  
  public abstract void onUpdateStatusChanged(FirmwareUpdateCapability.UpdateStatus status);
  
  public abstract void onUpdateLevelChanged(FirmwareUpdateCapability.UpdateLevel level);
}
