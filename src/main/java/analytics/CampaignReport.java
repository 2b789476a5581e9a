/*
 * Holds five campaign-survey strings and, in getBundle, adds each one to the bundle from the
 * Event.EventMap parent under its EventParam name; eventType names the analytics event these
 * reports belong to.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;

public class CampaignReport extends Event.EventMap
{
   public static final AnalyticsEvent eventType = AnalyticsEvent.CLOUD_CONTROL_SURVEY;
   
   private final String campaign;
   private final String country;
   private final String action;
   private final String reason;
   private final String result;

   /**
    * All five parameters are strings, so callers must keep the order result, reason, country,
    * campaign, action; swapped arguments still compile but put values under the wrong keys.
    */
   public CampaignReport(String result, String reason, String country, String campaign, String action)
   {
      this.result = result;
      this.reason = reason;
      this.country = country;
      this.campaign = campaign;
      this.action = action;
   }

   @Override
   public Bundle getBundle()
   {
      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.RESULT.getName(), result);
      bundle.putString(EventParam.REASON.getName(), reason);
      bundle.putString(EventParam.COUNTRY.getName(), country);
      bundle.putString(EventParam.CAMPAIGN.getName(), campaign);
      bundle.putString(EventParam.ACTION.getName(), action);
      return bundle;
   }
}
