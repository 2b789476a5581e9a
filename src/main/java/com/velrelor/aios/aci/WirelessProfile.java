/*
 * Declares read access to a wireless network's SSID, BSSID, passphrase, auth and encryption
 * settings, quality, RSSI, PHY mode, bit rate and channel. It also declares
 * retrieveExtendedDetails, which takes a WirelessDetailsRequestObserver.
 */
package com.velrelor.aios.aci;

public interface WirelessProfile {
    String getSsid();
    String getBssid();
    String getPassphrase();
    ConfigDevice.AuthMode getAuthMode();
    ConfigDevice.Encryption getEncryptionMethod();
    int getQuality();
    int getRssi();
    int retrieveExtendedDetails(WirelessDetailsRequestObserver observer);
    String getPhyMode();
    int getBitRate();
    int getChannel();
}
