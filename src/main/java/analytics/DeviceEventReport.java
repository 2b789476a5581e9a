/*
 * Describes one device add or update seen during discovery: setters are chained to fill it, then
 * getBundle flattens it into labels and integers. The three enums map to the strings that are
 * sent. Device, discovery type and event type must be set before getBundle, because it calls
 * getLabel on each of them. Integer fields left unset are sent as 0, and user country is optional.
 */
package analytics;

import android.os.Bundle;

import app.util.TextFormat;
import app.analytics.Event;

public class DeviceEventReport extends Event.EventMap
{
   public enum DeviceType
   {
      DeviceTypePlayer ("Media Player"),
      DeviceTypeConfig ("Config Device"),
      DeviceTypeAios("Aios Device");
      private final String label;
      DeviceType(String label) { this.label = label; }
      public String getLabel() { return label; }
   }

   public enum DeviceEventType
   {
      EventTypeAdd   ("Add Device"),
      EventTypeUpdate("Update Device");
      private final String label;
      DeviceEventType(String label) { this.label = label; }
      public String getLabel() { return label; }
   }

   public enum DiscoveryType
   {
      DiscoveryTypeUpnp  ("UPnP"),
      DiscoveryTypeCloud ("Cloud");
      private final String label;
      DiscoveryType(String label) { this.label = label; }
      public String getLabel() { return label; }
   }

   private DeviceType device;
   private int sessionId;
   private int sessionNumber;
   private DiscoveryType discoveryType;
   private DeviceEventType eventType;
   private int timestamp;
   private String userCountry;

   public DeviceEventReport setDevice(DeviceType device) {
      this.device = device;
      return this;
   }
   /**
    * Converts milliseconds to whole seconds by integer division and drops the remainder, so 5,999
    * gives 5. A millisecond value of 1,700,000,000,999 becomes 1,700,000,000, which fits an int
    * where the original does not.
    */
   public DeviceEventReport setSessionId(long sessionId) {
      this.sessionId = (int)(sessionId/1000);
      return this;
   }
   public DeviceEventReport setSessionNumber(int sessionNumber) {
      this.sessionNumber = sessionNumber;
      return this;
   }
   public DeviceEventReport setDiscoveryType(DiscoveryType discoveryType) {
      this.discoveryType = discoveryType;
      return this;
   }
   public DeviceEventReport setEventType(DeviceEventType eventType) {
      this.eventType = eventType;
      return this;
   }
   /**
    * Stored and sent as given, with no unit conversion, unlike setSessionId.
    */
   public DeviceEventReport setTimestamp(int timestamp) {
      this.timestamp = timestamp;
      return this;
   }
   public DeviceEventReport setUserCountry(String userCountry) {
      this.userCountry = userCountry;
      return this;
   }

   @Override
   public Bundle getBundle()
   {
      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.EVENT.getName(), eventType.getLabel());
      bundle.putString(EventParam.CONTROL_METHOD.getName(), discoveryType.getLabel());
      bundle.putString(EventParam.DEVICE.getName(), device.getLabel());
      bundle.putInt(EventParam.TIMESTAMP.getName(), timestamp);
      // Country is skipped when TextFormat.isEmpty says so; the two session ints that follow are
      // written in every case.
      if (!TextFormat.isEmpty(userCountry))
      {
         bundle.putString(EventParam.USER_COUNTRY.getName(), userCountry);
      }
      bundle.putInt(EventParam.DISCOVERY_SESSION_ID.getName(), sessionId);
      bundle.putInt(EventParam.DISCOVERY_SESSION_NUMBER.getName(), sessionNumber);
      return bundle;
   }
}
