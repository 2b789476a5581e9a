/*
 * Callback told of a group change together with its int id, or of a group update without one.
 */
package com.velrelor.aios.aci;

public abstract interface GroupObserver
{
  public abstract void onGroupChanged(int groupId);
  
  public abstract void onGroupUpdated();
}
