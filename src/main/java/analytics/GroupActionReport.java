package analytics;

import android.os.Bundle;

import app.analytics.Event;

/**
 * Rooms user action (grouping, ungrouping, collapsing, expanding) reported with its readable text.
 */
public class GroupActionReport extends Event.EventMap
{
   private final String action;

   public GroupActionReport(GroupAction action) {
      this.action = action.getValue();
   }

   @Override
   public Bundle getBundle()
   {
      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.ACTION.getName(), action);
      return bundle;
   }
}
