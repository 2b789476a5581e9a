package com.velrelor.bridge;

/**
 * Receives what the device answers over the analog (audio cable) two-way link; the native parser calls it
 * through CActAnalogRespParserObserverHandler. The enums are indexed by the native result codes (ordinal).
 */
public interface IActAnalogRespParserObserver {

    enum TResult {
        RES_OK,
        RES_ERR
    }

    enum TAckResult {
        ACK_RES_SUCCESS,
        ACK_RES_FAILURE
    }

    enum TSetWirelessProfileResult {
        SWP_RES_IDLE,
        SWP_RES_CONNECTING,
        SWP_RES_CONNECTED,
        SWP_RES_BAD_PASSPHRASE,
        SWP_RES_AP_NOT_FOUND,
        SWP_RES_IP_TIMEOUT,
        SWP_RES_ZEROCONF
    }

    TResult NotifyDiscovery(String sIP, String sUUID, String sDeviceType);

    TResult NotifyDoneAck(String sMessageID, TAckResult tResult);

    TResult NotifyPingAck(String sMessageID, TAckResult tResult);

    TResult NotifySetFriendlyNameAck(String sMessageID, TAckResult tResult);

    TResult NotifySetWirelessProfileAck(String sMessageID, TAckResult tResult);

    TResult NotifySetWirelessProfileResult(TSetWirelessProfileResult tResult);
}
