/*
 * A SetupResult whose event type is WPS_ADD_DEVICE and which supplies its own failure reason.
 */
package analytics;

public class WpsSetupResult extends SetupResult
{
   private String errorMessage = "";
   public static final AnalyticsEvent eventType = AnalyticsEvent.WPS_ADD_DEVICE;

   public WpsSetupResult(Result setupOutcome)
   {
      super(EventParam.SETUP_RESULT, setupOutcome);
      // Only a FAIL outcome sets a reason, the timeout label; any other outcome reports an empty
      // string.
      if (setupOutcome == Result.FAIL)
      {
         errorMessage = SetupFailureReason.TIMEOUT.label;
      }

   }

   @Override
   public String getFailedReason()
   {
      return errorMessage;
   }

   public AnalyticsEvent getEventType()
   {
      return eventType;
   }
}
