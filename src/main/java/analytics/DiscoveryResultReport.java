/*
 * Sums up a discovery pass from successful, partial and failed device counts, which getBundle
 * turns into an overall status and an expected total. Per-kind UPnP and cod counts come from three
 * void pair setters, while the session setters chain. These counts are reported only when the
 * result came from a player.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;

public class DiscoveryResultReport extends Event.EventMap
{

   private final int successful;
   private final int partial;
   private final int failed;
   private final boolean fromPlayer;
   private int sessionId;
   private int sessionNumber;
   private int upnpMp;
   private int codMp;
   private int upnpCd;
   private int codCd;
   private int upnpAd;
   private int codAd;

   public DiscoveryResultReport(int successful, int partial, int failed, boolean fromPlayer)
   {
      this.successful = successful;
      this.partial = partial;
      this.failed = failed;
      this.fromPlayer = fromPlayer;
   }

   /**
    * Each pair setter takes the UPnP count first and the cod count second. They return void, so
    * unlike the session setters they cannot be chained.
    */
   public void setAdCounts(int upnp, int cod)
   {
      this.codAd = cod;
      this.upnpAd = upnp;
   }

   public void setCdCounts(int upnp, int cod)
   {
      this.codCd = cod;
      this.upnpCd = upnp;
   }

   public DiscoveryResultReport setSessionId(long sessionId)
   {
      this.sessionId = (int)(sessionId/1000);
      return this;
   }

   public DiscoveryResultReport setSessionNumber(int sessionNumber)
   {
      this.sessionNumber = sessionNumber;
      return this;
   }

   public void setMpCounts(int upnp, int cod)
   {
      this.codMp = cod;
      this.upnpMp = upnp;
   }

   @Override
   public Bundle getBundle()
   {
      String status;
      // Expected is the sum of the three counts. Status is success when all are successful,
      // failure when all failed, and partial otherwise: 3,0,0 gives success, 0,0,2 gives failure,
      // 2,1,0 gives partial. With all three at zero, expected equals successful, so the status
      // reads success.
      int expected = successful+partial+failed;

      // @formatter:off
      if      (expected == successful) status = "success";
      else if (expected == failed)     status = "failure";
      else                             status = "partial";
      // @formatter:on

      Bundle bundle = super.getBundle();
      bundle.putString(EventParam.STATUS.getName(), status);
      bundle.putString(EventParam.SOURCE.getName(), (fromPlayer ? "player" : "server"));
      bundle.putInt(EventParam.EXPECTED_DEVICES.getName(), expected);
      bundle.putInt(EventParam.DISCOVERY_SESSION_ID.getName(), sessionId);
      bundle.putInt(EventParam.DISCOVERY_SESSION_NUMBER.getName(), sessionNumber);
      // Server results carry only status, source, expected total and the session ids.
      if (fromPlayer)
      {
         bundle.putInt(EventParam.DISCOVERY_SESSION_SUCCESSFUL.getName(), successful);
         bundle.putInt(EventParam.DISCOVERY_SESSION_PARTIAL.getName(), partial);
         bundle.putInt(EventParam.DISCOVERY_SESSION_FAILED.getName(), failed);

         bundle.putInt(EventParam.DISCOVERY_SESSION_UPNP_MP.getName(), upnpMp);
         bundle.putInt(EventParam.DISCOVERY_SESSION_COD_MP.getName(), codMp);

         bundle.putInt(EventParam.DISCOVERY_SESSION_UPNP_CD.getName(), upnpCd);
         bundle.putInt(EventParam.DISCOVERY_SESSION_COD_CD.getName(), codCd);

         bundle.putInt(EventParam.DISCOVERY_SESSION_UPNP_AD.getName(), upnpAd);
         bundle.putInt(EventParam.DISCOVERY_SESSION_COD_AD.getName(), codAd);
      }
      return bundle;
   }
}
