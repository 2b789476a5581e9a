/*
 * Declares two callbacks that report a quick-select change or error by position.
 */
package com.velrelor.aios.aci;

public interface QuickSelectObserver {
  public void onQuickSelectChanged(int presetPos);
  
  public void onQuickSelectError(int quickSelPos);
}
