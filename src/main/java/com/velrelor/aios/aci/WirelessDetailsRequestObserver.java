/*
 * Declares success and error callbacks for WirelessProfile.retrieveExtendedDetails.
 */
package com.velrelor.aios.aci;

public interface WirelessDetailsRequestObserver {
    void onSuccess(WirelessProfile profile);
    void onError(WirelessProfile profile, int ec);
}
