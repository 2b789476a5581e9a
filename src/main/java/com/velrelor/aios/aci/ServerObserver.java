package com.velrelor.aios.aci;

/**
 * Servers are given as MediaServer objects in found, lost and changed callbacks, but as ids and
 * udn strings in added, updated, removed and state callbacks.
 */
public interface ServerObserver {
  void onServerChanged(MediaServer server);

  void onServerFound(MediaServer server);

  void onServerLost(MediaServer server);
  
  void onServerAdded(int uniqueId, int hostType, String hostName, 
      String ip, String udn);

  void onServerUpdated(int id, String host, String ip, String udn);
  /**
   * Only the udn is given, so listeners keyed by id must also keep the udn to handle removal.
   */
  void onServerRemoved(String udn);
  void onServerStateChanged(int id, int state, int svcType);

}
