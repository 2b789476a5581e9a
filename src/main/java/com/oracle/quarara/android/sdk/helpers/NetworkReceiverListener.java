/*
 * Callback pair signalling that network connectivity became available or was lost.
 */
package com.oracle.quarara.android.sdk.helpers;

public interface NetworkReceiverListener {

    void networkAvailable();
    void networkUnavailable();
}
