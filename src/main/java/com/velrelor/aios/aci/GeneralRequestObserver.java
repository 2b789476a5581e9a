/*
 * Callback for a request that either succeeds with no result or fails with an int error.
 */
package com.velrelor.aios.aci;

public abstract interface GeneralRequestObserver
{
  public abstract void onError(int error);
  
  public abstract void onSuccess();
}
