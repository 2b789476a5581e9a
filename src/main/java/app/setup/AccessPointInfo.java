/*
 * Copies one AccessPoint's SSID, signal quality, RSSI, channel, encryption and auth mode into
 * fields when the object is built. After that, the getters return those copies and never read the
 * access point again.
 */
package app.setup;

import com.velrelor.aios.aci.AccessPoint;
import com.velrelor.aios.aci.ConfigDevice;

public class AccessPointInfo
{
   private String                    ssid;
   private int                       signalQuality;
   private ConfigDevice.Encryption   encryption;
   private ConfigDevice.AuthMode     authMode;
   private int                       channel;
   /**
    * Filled from getSignalRssi, which is kept apart from the signalQuality value.
    */
   private int                       rssi;

   public AccessPointInfo(AccessPoint accessPoint)
   {
      // These defaults are overwritten at once by the getter values below. A null accessPoint
      // throws NullPointerException at getSsid.
      this.ssid = "";
      this.signalQuality = 0;
      this.encryption = ConfigDevice.Encryption.ENC_NONE;
      this.authMode = ConfigDevice.AuthMode.AUTH_OPEN;

      this.ssid = accessPoint.getSsid();
      this.signalQuality = accessPoint.getSignalQuality();
      this.encryption = accessPoint.getEncryptionMethod();
      this.authMode = accessPoint.getAuthMode();
      this.channel = accessPoint.getChannel();
      this.rssi = accessPoint.getSignalRssi();
   }

   public ConfigDevice.AuthMode getAuthMode()
   {
      return authMode;
   }

   public int getChannel()
   {
      return channel;
   }

   public ConfigDevice.Encryption getEncryption()
   {
      return encryption;
   }

   public int getSignalQuality()
   {
      return signalQuality;
   }

   public int getSignalRssi()
   {
      return rssi;
   }

   public String getSsid()
   {
      return ssid;
   }
}
