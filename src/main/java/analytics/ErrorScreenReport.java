/*
 * Reports a fixed mediaserver_not_available error along with the screen it happened on. The screen
 * value is read from AnalyticsScreen each time getBundle runs, so screen must not be null.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;

public class ErrorScreenReport extends Event.EventMap
{

   private final AnalyticsScreen screen;

   public ErrorScreenReport(AnalyticsScreen screen) {
      this.screen = screen;
   }

   @Override
   public Bundle getBundle()
   {
      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.ERROR.getName(), "mediaserver_not_available");
      bundle.putString(EventParam.SCREEN.getName(), screen.getValue());
      return bundle;
   }
}
