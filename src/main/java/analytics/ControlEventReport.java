/*
 * Records a playback-control action as four strings plus an optional user country, which getBundle
 * writes into the parent's bundle. The nested enums give label strings that callers can pass in,
 * but the constructor accepts any string.
 */
package analytics;

import android.os.Bundle;

import app.util.TextFormat;
import app.analytics.Event;

public class ControlEventReport extends Event.EventMap
{
   public enum ControlAction
   {
      ControlPlay("play"),
      ControlPause("pause"),
      ControlStop("stop"),
      ControlRewind("rewind"),
      ControlForward("forward"),
      ControlScan("scan"),
      ControlSeek("seek"),
      ControlSkip("skip");

      private final String label;

      private ControlAction(String label)
      {
         this.label = label;
      }

      public String getLabel()
      {
         return label;
      }
   }

   public enum ControlLocation
   {
      LocationNowPlaying("now_playing"),
      LocationRooms("rooms"),
      LocationWidget("widget");

      private final String label;
      ControlLocation(String label)
      {
         this.label = label;
      }

      public String getLabel()
      {
         return label;
      }
   }

   private final String control;
   private final String location;
   private final String source;
   private final String controlMethod;
   /**
    * The only field without a constructor argument; it stays null unless setUserCountry is chained
    * after construction.
    */
   private String userCountry;

   public ControlEventReport(String control, String location, String source, String controlMethod)
   {
      this.control = control;
      this.location = location;
      this.source = source;
      this.controlMethod = controlMethod;
   }

   public ControlEventReport setUserCountry(String userCountry) {
      this.userCountry = userCountry;
      return this;
   }

   @Override
   public Bundle getBundle()
   {
      // The four constructor values are put whatever they are, null included.
      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.CONTROL.getName(), control);
      bundle.putString(EventParam.LOCATION.getName(), location);
      bundle.putString(EventParam.SOURCE.getName(), source);
      bundle.putString(EventParam.CONTROL_METHOD.getName(), controlMethod);
      // User country is added only when TextFormat.isEmpty rejects it, so an unset or empty
      // country leaves the key out instead of sending a blank value.
      if (!TextFormat.isEmpty(userCountry))
      {
         bundle.putString(EventParam.USER_COUNTRY.getName(), userCountry);
      }
      return bundle;
   }
}
