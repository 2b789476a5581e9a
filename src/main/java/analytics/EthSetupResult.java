/*
 * A SetupResult that records its outcome under SETUP_RESULT and reports ETH_ADD_DEVICE as its
 * event type.
 */
package analytics;

public class EthSetupResult extends SetupResult {

   public static final AnalyticsEvent eventType = AnalyticsEvent.ETH_ADD_DEVICE;
   public EthSetupResult(Result setupOutcome)
   {
      super(EventParam.SETUP_RESULT, setupOutcome);
   }

   public AnalyticsEvent getEventType()
   {
      return eventType;
   }
}
