package com.velrelor.aios.aci;

/**
 * MetadataObserver 
 * 
 * This MetadataObserver which a client implements to receive asynchronous 
 * callbacks for requesting metadata.
 * 
 * 
 */
public interface MetadataObserver {
  /**
   * Called when a metadata request or notification completes.
   */
  public void complete();

  /**
   * Called when a metadata is received from the service.
   */
  public void onMetadataReceived(Metadata metadata);

  /**
   * Called with status of a metadata request.
   */
  public void onProgressUpdate(int progress, int total);

  /**
   * Called when the metadata request results in an error.
   */
  public void onErrorCode(int errorCode);
}
