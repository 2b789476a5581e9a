/*
 * Handles the result of starting a wifi scan on one device. On success it looks the device up by
 * id, copies each access point with a non-empty SSID into a new list and passes the list to the
 * listener. It then cancels the configuration, with WifiScanFinishObserver handling the async
 * outcome. Every failure is logged and forwarded through listener.setStatus.
 */
package app.wifi;

import com.velrelor.aios.aci.AccessPoint;
import com.velrelor.aios.aci.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.setup.AccessPointInfo;
import app.setup.ConfigCallback;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.TextFormat;

import com.velrofen.heos.control.ui.settings.networktools.ScanResultsState;
import app.devices.SoundbarDevice;

/*******************************************************
 * Wifi Scan Start Config Callback <br>
 * Purpose: Start getting Access points. <br>
 */

public class WifiScanStartObserver extends ConfigCallback
{
   private int deviceId;
   private List<AccessPointInfo> accessPoints;
   private ScanResultsState listener;

   public WifiScanStartObserver(int id, ScanResultsState listener)
   {
      this.deviceId = id;
      this.listener = listener;
   }

   @Override
   public String getConfigName()
   {
      return "NetworkTools:WifiScanDeviceListPage:StartRefreshNetworksObserver";
   }

   @Override
   public void onFailure(int result)
   {
      // An async start failure goes straight to the listener as its status code.
      AppLog.logInfo("Wifi Scan", String.format(Locale.US, "startConfiguring ASYNC Error: %d", result));
      listener.setStatus(result);
   }

   @Override
   public void onSuccess()
   {
      SoundbarDevice dc = DeviceRegistry.getDevice(deviceId);
      if (dc != null)
      {
         int totalAps = dc.getAccessPointCount();
         // With zero access points the field is not reassigned, so the listener gets the earlier
         // list, or null if no scan filled it.
         if (totalAps > 0)
         {
            accessPoints = new ArrayList<AccessPointInfo>();
            for (int i = 0; i < totalAps; i++)
            {
               AccessPoint ap = dc.getAccessPoint(i);
               String ssid = ap.getSsid();

               // Entries with an empty SSID are skipped. For example, 5 access points with 2 empty
               // SSIDs give a list of 3.
               if (!TextFormat.isEmpty(ap.getSsid()))
               {
                  AppLog.logInfo("Wifi Scan", String.format(Locale.US, "Add access point: %s", ssid));
                  accessPoints.add(new AccessPointInfo(ap));
               }
            }
         }

         listener.setResults(accessPoints);

         // Only a synchronous failure of the cancel reaches the listener here. An async failure
         // goes to WifiScanFinishObserver, which only logs it.
         int result = dc.cancelConfiguration(new WifiScanFinishObserver());
         if (!ErrorController.isSuccess(result))
         {
            AppLog.logInfo("Wifi Scan", String.format(Locale.US, "cancel/releaseToken SYNC Error: %d", result));
            listener.setStatus(result);
         }
      }
      else
      {
         AppLog.logInfo("Wifi Scan", "Error: ACT Config device not found");
         // A device missing from the registry is reported with the INVALID_NULL_ARG status value.
         listener.setStatus(Status.Result.INVALID_NULL_ARG.getValue());
      }
   }
}
