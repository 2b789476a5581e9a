/*
 * Declares callbacks for ContentService events: added, removed, ready, selected with a result, and
 * status changed.
 */
package com.velrelor.aios.aci;

public interface ServiceObserver {
  void onServiceAdded(ContentService service);

  void onServiceRemoved(ContentService service);

  void onServiceReady(ContentService server);
  
  void onServiceSelected(ContentService service, int result);
  
  void onServiceStatusChanged(ContentService service, int status);
}
