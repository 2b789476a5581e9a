/*
 * Reports how long after app start a player was discovered; the time is taken once, at
 * construction, from the player and the clock. getBundle converts that time to seconds and to a
 * readable bucket label. It adds model, device id, discovery method and session data, and logs a
 * summary line.
 */
package analytics;

import android.os.Bundle;
import android.os.SystemClock;

import app.devices.PlayerController;
import app.util.AppLog;
import app.util.DeviceController;
import app.util.TextFormat;
import app.analytics.Event;

import java.util.Locale;

public class DiscoveryTimeReport extends Event.EventMap
{
   private final String model;
   private final boolean isCloud;
   private final int deviceId;
   /**
    * SystemClock.elapsedRealtime() minus DeviceController.getAppStartTime(), taken at construction
    * and fixed from then on.
    */
   private final long startTime;
   /**
    * Parallel to bucketThresholdsMs: label i names the range that ends at threshold i, so both
    * arrays must keep the same length and order.
    */
   private static final String[] bucketLabels =
   {
      "0 - 0.5 secs",
      "0.5 - 001 secs",
      "001 - 002 secs",
      "002 - 003 secs",
      "003 - 004 secs",
      "004 - 005 secs",
      "005 - 006 secs",
      "006 - 007 secs",
      "007 - 008 secs",
      "008 - 009 secs",
      "009 - 010 secs",
      "010 - 015 secs",
      "015 - 020 secs",
      "020 - 025 secs",
      "025 - 030 secs",
      "030 - 040 secs",
      "040 - 050 secs",
      "050 - 060 secs",
      "060 - 120 secs",
      "120 - 180 secs",
      "180 - 240 secs",
      "240 - 300 secs"
   };
   private static final long[] bucketThresholdsMs =
   {
      500,
      1000,
      2000,
      3000,
      4000,
      5000,
      6000,
      7000,
      8000,
      9000,
      10000,
      15000,
      20000,
      25000,
      30000,
      40000,
      50000,
      60000,
      120000,
      180000,
      240000,
      300000
   };

   private int sessionId;
   private int sessionNumber;
   private String userCountry;

   public DiscoveryTimeReport(PlayerController player, boolean isCloud)
   {
      this.model = player.getDeviceModelName();
      this.isCloud = isCloud;
      this.deviceId = player.getDeviceId();
      this.startTime = SystemClock.elapsedRealtime()- DeviceController.getAppStartTime();
   }

   /**
    * Returns the label of the first threshold at or above ms, so the bounds are inclusive. 500
    * gives the first label, 1000 the second and 1001 the third; anything over 300000 falls through
    * to the open-ended label.
    */
   private static String bucketLabel(int ms)
   {
      for (int i = 0; i < bucketThresholdsMs.length; ++i)
      {
         if (ms <= bucketThresholdsMs[i]) return bucketLabels[i];
      }
      return "300+ secs";
   }

   public DiscoveryTimeReport setSessionId(long id)
   {
      sessionId = (int)(id/1000);
      return this;
   }

   public DiscoveryTimeReport setSessionNumber (int id)
   {
      sessionNumber = id;
      return this;
   }

   public DiscoveryTimeReport setUserCountry(String userCountry) {
      this.userCountry = userCountry;
      return this;
   }

   @Override
   public Bundle getBundle()
   {
      // Seconds with a fraction for the TIME key, so 2345 ms gives 2.345; the bucket uses the same
      // value cast to int milliseconds.
      double time = (double) startTime / 1000.0D;
      String bucket = bucketLabel((int) startTime);

      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.PLAYER.getName(), bucket);
      bundle.putDouble(EventParam.TIME.getName(), time);
      bundle.putString(EventParam.MODEL.getName(), this.model);
      bundle.putInt(EventParam.DEVICE_ID.getName(), this.deviceId);
      bundle.putString(EventParam.DISCOVERY_TIME_METHOD.getName(), (this.isCloud?"Cloud":"UPnP"));
      if (!TextFormat.isEmpty(userCountry))
      {
         bundle.putString(EventParam.USER_COUNTRY.getName(), userCountry);
      }
      bundle.putInt(EventParam.DISCOVERY_SESSION_ID.getName(), sessionId);
      bundle.putInt(EventParam.DISCOVERY_SESSION_NUMBER.getName(), sessionNumber);

      // Logs the same values as the bundle, with the time to three decimals under a US locale.
      AppLog.logInfo("DiscoveryTimeReportBuilder", String.format(Locale.US, "::DISCOVERED PLAYER:: MODEL: %s --- ID:% d --- TIME: %.3f --- BUCKET: %s --- METHOD: %s", this.model, this.deviceId,time,bucket, (!this.isCloud?"UPnP":"Cloud")));

      return bundle;
   }
}
