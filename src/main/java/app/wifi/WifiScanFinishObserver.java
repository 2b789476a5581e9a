package app.wifi;

import java.util.Locale;

import app.setup.ConfigCallback;
import app.util.AppLog;

/*******************************************************
 * Wifi Scan Finish Config Callback <br>
 * Purpose: Handle completion of Wifi Scan. <br>
 */

public class WifiScanFinishObserver extends ConfigCallback
{
   @Override
   public String getConfigName()
   {
      return "NetworkTools:WifiScanDeviceListPage:FinishRefreshNetworksObserver";
   }

   @Override
   public void onFailure(int result)
   {
      // This only logs the asynchronous failure of cancelConfiguration; listeners are not told.
      AppLog.logInfo("Wifi Scan", String.format(Locale.US, "cancel/releaseToken ASYNC Error: %d", result));
   }

   /**
    * Nothing further is needed once configuration has been cancelled.
    */
   @Override
   public void onSuccess()
   {
   }
}
