/*
 * Exposes a token and a number through two int accessors.
 */
package com.velrelor.aios.aci;

public interface NumFailedDeviceResult {
  
  int getToken();
  
  int getNumber();
}
