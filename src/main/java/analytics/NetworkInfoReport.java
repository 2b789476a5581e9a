/*
 * Reports a device's network details at a numbered stage, taking the BSSID and SSID out of one raw
 * text value when the bundle is built. rawAddress is parsed as text like bssid:X1 ssid:Home: the
 * two private parsers split it at the ssid marker. stageName turns the stage number into a
 * labelled string.
 */
package analytics;

import android.os.Bundle;

import app.util.TextFormat;
import app.analytics.Event;

public class NetworkInfoReport extends Event.EventMap
{

   private final DeviceType type;
   private final int stage;
   private final String name;
   private final String mac;
   private final String rawAddress;
   private int sessionId;
   private int sessionNumber;

   public NetworkInfoReport(DeviceType type, int stage, String name, String mac, String rawAddress)
   {
      this.type = type;
      this.stage = stage;
      this.name = name;
      this.mac = mac;
      this.rawAddress = rawAddress;
   }

   /**
    * For bssid:X1 ssid:Home, the part before the ssid marker is bssid:X1, which contains a colon,
    * so the text after bssid: gives X1. A value with no colon before the marker, such as plain,
    * comes back unchanged, as do values that TextFormat.isEmpty reports as empty.
    */
   private String parseBssid(String rawAddress)
   {
      if (!TextFormat.isEmpty(rawAddress))
      {
         String[] parse = rawAddress.split(" ssid:");
         if (parse[0].contains(":"))
         {
            String bssid = parse[0];
            // An empty value, or a part with ':' but no "bssid:", gives an empty string.
            String[] parts = bssid.split("bssid:");
            rawAddress = parts.length > 1 ? parts[1] : "";
         }
      }
      return rawAddress;
   }

   /**
    * For bssid:X1 ssid:Home this returns Home; any text after a second ssid marker is dropped.
    */
   private String parseSsid(String rawAddress)
   {
      if (!TextFormat.isEmpty(rawAddress))
      {
         String[] parse = rawAddress.split(" ssid:");
         // An absent " ssid:" part or an empty value gives an empty string.
         rawAddress = parse.length > 1 ? parse[1] : "";
      }
      return rawAddress;
   }

   /**
    * Stages 0 to 4 get fixed labels; any other number is formatted as N (unknown), so 7 gives 7
    * (unknown).
    */
   private String stageName(int stage)
   {
      String stageName = String.format("%s (unknown)", (String.valueOf(stage)));
      switch (stage)
      {
         case 0: stageName = "0 (unknown)"; break;
         case 1: stageName = "1 (upnp)"; break;
         case 2: stageName = "2 (upnp)"; break;
         case 3: stageName = "3 (dael)"; break;
         case 4: stageName = "4 (ui)"; break;
      }
      return stageName;
   }

   public NetworkInfoReport setSessionId(long id)
   {
      sessionId = (int)(id/1000);
      return this;
   }

   public NetworkInfoReport setSessionNumber (int id)
   {
      sessionNumber = id;
      return this;
   }

   @Override
   public Bundle getBundle()
   {
      String bssid = parseBssid(rawAddress);
      String ssid = parseSsid(rawAddress);
      String networkType = type.getName();
      String stageName = stageName(stage);
      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.BSSID.getName(), bssid);
      bundle.putString(EventParam.SSID.getName(), ssid);
      bundle.putString(EventParam.MAC.getName(), mac);
      bundle.putString(EventParam.NAME.getName(), name);
      bundle.putString(EventParam.TYPE.getName(), networkType);
      bundle.putString(EventParam.STAGE.getName(), stageName);
      bundle.putInt(EventParam.DISCOVERY_SESSION_ID.getName(), sessionId);
      bundle.putInt(EventParam.DISCOVERY_SESSION_NUMBER.getName(), sessionNumber);
      return bundle;
   }
}
