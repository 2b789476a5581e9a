package com.velrelor.aios.aci;

/**
 * 
 * Callback interface that is used by a SysaTroCapability instance to notify
 * an interested client about changes in the network share state.
 * 
 */
public interface SysaTroObserver {
  /**
   * Called to notify that the network share status is changed.
   * 
   */
  public void onStatusChanged(SysaTroCapability.NSStatus status);

  /**
   * Called to notify that the index status of the current network share has 
   * changed.
   * 
   */
  public void onIndexStatusChanged(
      SysaTroCapability.NSIndexStatus indexStatus);

  /**
   * Called to notify the client that an error has occurred.
   * 
   * @param error
   *          The error code for the current error condition.
   * 
   * @see SysaTroCapability.NSError
   */
  public void onError(SysaTroCapability.NSError error);
}
