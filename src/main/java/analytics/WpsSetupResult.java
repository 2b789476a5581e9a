package analytics;

/**
 * WPS setup outcome; a failure always reports the timeout message.
 */
public class WpsSetupResult extends SetupResult
{
   private String errorMessage = "";
   public static final AnalyticsEvent eventType = AnalyticsEvent.WPS_ADD_DEVICE;

   public WpsSetupResult(Outcome setupOutcome)
   {
      super(EventParam.SETUP_RESULT, setupOutcome);
      if (setupOutcome == Outcome.FAIL)
      {
         // Only FAIL sets a message; other outcomes leave it empty.
         errorMessage = SetupError.TIMEOUT.message;
      }

   }

   @Override
   public String getErrorMessage()
   {
      return errorMessage;
   }

   public AnalyticsEvent getEventType()
   {
      return eventType;
   }
}
