/*
 * Reports a screen view and turns the AnalyticsScreen into its string value at construction,
 * unlike ErrorScreenReport, which does so when getBundle runs.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;

public class ScreenReport extends Event.EventMap
{
   private String screen;

   public ScreenReport(AnalyticsScreen screen) {
      this.screen = screen.getValue();
   }
   
   @Override
   public Bundle getBundle()
   {
      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.SCREEN.getName(), screen);
      return bundle;
   }
}
