/*
 * Callback pair reporting either completion or an int error code for a Media fetch.
 */
package com.velrelor.aios.aci;

public abstract interface FetchObserver
{
  public abstract void onFetchComplete(Media media);
  
  public abstract void onFetchError(Media media, int error);
}
