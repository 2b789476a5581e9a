package com.velrelor.aios.aci;

/**
 * Servers are given as MediaServer objects in added, removed and changed callbacks; discovery
 * reports carry ids, names and addresses.
 */
public interface ServerObserver {
  void onServerChanged(MediaServer server);

  void onServerAdded(MediaServer server);

  void onServerRemoved(MediaServer server);
  
  void onDiscoveryFailure(int id, int reason, String name,
      String macAddress, String deviceList);

  void onDiscoverySuccess(int id, String name, String macAddress, String deviceList);

  void onDiscoveryStatus(String message);

  void onDiscoverySession(int success, int partial, int failed);

}
