package com.velrelor.aios.aci;

/**
 * Neither callback carries a reason, so a failure cannot be told apart from the callback alone.
 */
public interface PlaylistModifierObserver {
  /**
   * Called when the request to change a playlist succeeded.
   * 
   */
  void onModifySucceeded();

  /**
   * Called when the request to change a playlist failed.
   * 
   */
  void onModifyFailed();
}
