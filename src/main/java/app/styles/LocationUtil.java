/*
 * Two static checks made on the application context: whether the fine-location permission is
 * granted, and whether the GPS or the network location provider is switched on.
 */
package app.styles;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import app.util.AppLog;
import app.util.ContextRegistry;

public class LocationUtil {

    /**
     * Indicates whether permission to use location is granted.
     */
    public static boolean hasFineLocationPermission() {
        return ContextCompat.checkSelfPermission(ContextRegistry.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Indicates whether the GPS or the network location provider is enabled.
     */
    public static boolean isLocationEnabled() {
        boolean enabled = false;
        LocationManager locationManager = (LocationManager) ContextRegistry.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            if (locationManager != null) {
                // Short-circuits, so the network provider is queried only when GPS is off.
                enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception ex) {
            // Any exception from the provider queries is logged and the method returns false.
            AppLog.logMessage("Cable-less", "isLocationOk error", ex);
        }
        return enabled;
    }
}
