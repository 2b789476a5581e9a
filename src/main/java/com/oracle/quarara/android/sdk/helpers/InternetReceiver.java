/*
 * Tracks connectivity from broadcasts and passes the current state to registered listeners. A new
 * listener is told the state as soon as it is added. Every accepted broadcast notifies all
 * listeners again, whether or not the state changed.
 */
package com.oracle.quarara.android.sdk.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;


import java.util.ArrayList;
import java.util.List;

public class InternetReceiver extends BroadcastReceiver {
    protected final List<NetworkReceiverListener> listeners = new ArrayList<>();
    /**
     * Starts as false, so a listener added before any broadcast is told that the network is
     * unavailable.
     */
    protected Boolean isConnected = false;

    private void notifyListener(NetworkReceiverListener listener) {
        if (listener == null)
            return;
        if (isConnected) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }

    }

    private void notifyToAll() {
        for (NetworkReceiverListener listener : listeners) {
            notifyListener(listener);
        }
    }

    public void addListener(NetworkReceiverListener listener) {
        listeners.add(listener);
        notifyListener(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null)
            return;

        if (Util.isNetworkAvailable(context)) {
            isConnected = true;
        } else {
            // With no connected network, the state drops to false only if the broadcast carries
            // EXTRA_NO_CONNECTIVITY; otherwise the previous value is kept.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                isConnected = false;
            }
        }

        notifyToAll();
    }

    public void removeListener(NetworkReceiverListener listener) {
        listeners.remove(listener);
    }
}
