package analytics;

import android.os.Bundle;

import app.analytics.Event;

/**
 * A room picked on the Rooms screen, reported by its device name.
 */
public class RoomSelectedReport extends Event.EventMap
{
   private final String name;

   public RoomSelectedReport(String name) {
      this.name = name;
   }

   @Override
   public Bundle getBundle()
   {
      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.NAME.getName(), name);
      return bundle;
   }
}
