package analytics;

import android.os.Bundle;

import app.analytics.Event;

/**
 * Survey campaign outcome; every field is passed through unchanged, nulls included.
 */
public class CampaignReport extends Event.EventMap
{
   public static final EventType eventType = EventType.CLOUD_CONTROL_SURVEY;
   
   private final String campaign;
   private final String country;
   private final String action;
   private final String reason;
   private final String result;

   /**
    * The parameter order differs from field and bundle order; callers must pass result first and
    * action last.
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
      bundle.putString(BundleKey.RESULT.getName(), result);
      bundle.putString(BundleKey.REASON.getName(), reason);
      bundle.putString(BundleKey.COUNTRY.getName(), country);
      bundle.putString(BundleKey.CAMPAIGN.getName(), campaign);
      bundle.putString(BundleKey.ACTION.getName(), action);
      return bundle;
   }
}
