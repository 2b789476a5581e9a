/*
 * Reports a discovery session's id, number, start and end times, duration, demo mode and optional
 * end reason. The setters chain and convert millisecond inputs to seconds; getBundle works out the
 * duration and writes everything into the parent's bundle.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;

public class DiscoverySessionReport extends Event.EventMap
{

   public enum SessionEndReason
   {
      NONE              ("nil"),
      USER              ("User closed"),
      AUTO_BG           ("Automatically closed"),
      NETWORK           ("Network changed"),
      RESET             ("Controller reset"),
      TROUBLESHOOTING   ("Troubleshooting");

      private final String label;

      SessionEndReason(String label) { this.label = label; }
      public String getLabel()       { return label; }
   }

   private boolean demoMode;
   /**
    * Defaults to NONE, which getBundle treats as no reason and leaves out of the bundle.
    */
   private SessionEndReason endReason = SessionEndReason.NONE;
   private double endTime;
   private int sessionId;
   private int sessionNumber;
   private double startTime;

   public DiscoverySessionReport setEndTime(long endTime)
   {
      // Milliseconds become fractional seconds, so 1,500 gives 1.5. setStartTime does the same,
      // while setSessionId truncates to whole seconds.
      this.endTime = Long.valueOf(endTime).doubleValue() / 1000;
      return this;
   }

   public DiscoverySessionReport setEndReason(SessionEndReason reason)
   {
      this.endReason = reason;
      return this;
   }

   public DiscoverySessionReport setSessionId(long sessionId)
   {
      this.sessionId = (int) (sessionId / 1000);
      return this;
   }

   public DiscoverySessionReport setSessionNumber(int sessionNumber)
   {
      this.sessionNumber = sessionNumber;
      return this;
   }

   public DiscoverySessionReport setStartTime(long startTime)
   {
      this.startTime = Long.valueOf(startTime).doubleValue() / 1000;
      return this;
   }

   public DiscoverySessionReport setDemoMode (boolean demoMode)
   {
      this.demoMode = demoMode;
      return this;
   }

   @Override
   public Bundle getBundle()
   {
      // Duration is clamped at zero, so an end before the start, or an end never set, gives 0. For
      // a start of 10.0 and an end of 8.0, the duration is 0.
      double duration = Math.max(0, this.endTime - this.startTime);

      // A zero duration also zeroes the stored endTime, so this call and any later getBundle call
      // report an end of 0.
      if (duration == 0)
      {
         endTime = 0;
      }

      Bundle bundle = super.getBundle();
      bundle.putInt(EventParam.DISCOVERY_SESSION_ID.getName(), sessionId);
      bundle.putInt(EventParam.DISCOVERY_SESSION_NUMBER.getName(), sessionNumber);

      bundle.putDouble(EventParam.DISCOVERY_SESSION_START.getName(), startTime);
      bundle.putDouble(EventParam.DISCOVERY_SESSION_END.getName(), endTime);
      bundle.putDouble(EventParam.DISCOVERY_SESSION_DURATION.getName(), duration);

      bundle.putInt(EventParam.DEMO_MODE.getName(), demoMode ? 1 : 0);

      if (endReason != SessionEndReason.NONE)
      {
         bundle.putString(EventParam.DISCOVERY_SESSION_END_REASON.getName(), endReason.getLabel());
      }

      return bundle;
   }
}
