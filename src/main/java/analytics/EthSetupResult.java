package analytics;

/**
 * Ethernet setup outcome; it adds only its event type.
 */
public class EthSetupResult extends SetupResult {

   public static final EventType eventType = EventType.ETH_ADD_DEVICE;
   public EthSetupResult(Outcome setupOutcome)
   {
      super(BundleKey.SETUP_RESULT, setupOutcome);
   }

   public EventType getEventType()
   {
      return eventType;
   }
}
