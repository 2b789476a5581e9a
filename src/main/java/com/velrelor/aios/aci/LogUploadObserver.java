/*
 * Receives a log upload URL, plus completion or an int error, each tagged with the Service
 * involved.
 */
package com.velrelor.aios.aci;

public abstract interface LogUploadObserver
{
  public abstract void onLogUploadUrl(String url);
  
  public abstract void onLogUploadComplete(Service service);
  
  public abstract void onLogUploadError(Service service, int error);
}
