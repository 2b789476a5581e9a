package com.velrelor.aios.aci;

/**
 * 
 * For use with {@link ContentService}.
 */
public interface ServiceRequestObserver {

  /**
   * Called as each operator of the request completes. Use this method to track the result of each
   * operator using the returned result code.
   * 
   * @param service
   *          the {@link ContentService} that completed the operator of the request.
   * @param result
   *          the result code from the operator of the request.
   * @param metadata
   *          the current metadata of the service that is updated with the operator of the request.
   * 
   * @see com.velrelor.aios.aci.MetadataObserver
   */
  public void onRequestResult(ContentService service, int result, Metadata metadata);
  
  /**
   * Called as each operator of the request completes. Use this method to track the result of each
   * operator using the returned result code.
   * 
   * @param service
   *          the {@link ContentService} that completed the operator of the request.
   * @param metadata
   *          the current metadata of the service that is updated with the operator of the request.
   * 
   * @see com.velrelor.aios.aci.MetadataObserver
   */
  public void onRequestFinished(ContentService service, Metadata metadata);
  
}
