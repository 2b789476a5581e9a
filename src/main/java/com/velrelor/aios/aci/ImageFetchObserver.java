/*
 * Reports either the Image that was fetched, or that Image together with an int error.
 */
package com.velrelor.aios.aci;

public abstract interface ImageFetchObserver
{
  public abstract void onImageFetched(Image image);
  
  public abstract void onImageFetchError(Image image, int error);
}
