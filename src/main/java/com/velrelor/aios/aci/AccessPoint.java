/*
 * Exposes a wireless access point's SSID, channel, signal readings and security settings.
 */
package com.velrelor.aios.aci;

public interface AccessPoint
{
  String getSsid();
  int getChannel();
  int getSignalRssi();
  int getSignalQuality();
  ConfigDevice.Encryption getEncryptionMethod();
  ConfigDevice.AuthMode getAuthMode();

}
