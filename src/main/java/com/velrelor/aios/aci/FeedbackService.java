/*
 * Declares a Service that retrieves settings and history through observers, and uploads logs under
 * a String id of the type generateLogId returns.
 */
package com.velrelor.aios.aci;

public interface FeedbackService
  extends Service
{
  public abstract int retrieveSettings(ContentObserver observer, String key);
  
  public abstract int retrieveHistory(ContentObserver observer, Media.MediaType mediaType, int start, int count);
  
  public abstract int uploadLogs(LogUploadObserver observer, String logId);
  
  public abstract String generateLogId();
}
