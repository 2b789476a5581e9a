/*
 * Lazily creates one shared controller and then hands that same object to every later caller.
 */
package com.velrelor.aios.aci;

import com.velrelor.bridge.CAiosController;

public class AiosControllerFactory
{

  private static AiosController instance = null;

  public static AiosController getInstance(boolean useAWS, boolean discoverCloudDevices, AiosController.DeviceControl control, String username, String password)
  {
    // Only the first call's arguments build the instance; later calls return it unchanged,
    // whatever they pass.
    if (instance == null)
    {
      instance = new CAiosController(useAWS, discoverCloudDevices, control, username, password);
    }

    return instance;
  }
}
