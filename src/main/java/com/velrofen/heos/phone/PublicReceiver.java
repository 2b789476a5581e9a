/*
 * Routes system broadcasts by their action. The three network-change actions go to
 * NetworkChangeReceiver, and Bluetooth adapter state changes go to BluetoothStateMonitor. A locale
 * change resets every view handler through ViewHandlerProvider.
 */
package com.velrofen.heos.phone;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.browse2.ViewHandlerProvider;

import app.util.AppLog;
import app.util.NetworkChangeReceiver;
import app.util.TextFormat;

import app.styles.BluetoothStateMonitor;

public class PublicReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Every broadcast is logged with its action before any matching, including ones that no
        // branch handles.
        AppLog.logInfo("Data", String.format("PublicReceiver.onReceive(%s)", action));

        // Actions are compared ignoring case, and the branches are tried in order; an action that
        // matches none of them is only logged.
        if (TextFormat.equalsIgnoreCaseNonEmpty(action, ConnectivityManager.CONNECTIVITY_ACTION) ||
                TextFormat.equalsIgnoreCaseNonEmpty(action, WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION) ||
                TextFormat.equalsIgnoreCaseNonEmpty(action, WifiManager.NETWORK_STATE_CHANGED_ACTION))
        {
            NetworkChangeReceiver.handleIntent(intent);
        }
        else if (TextFormat.equalsIgnoreCaseNonEmpty(action, BluetoothAdapter.ACTION_STATE_CHANGED))
        {
            BluetoothStateMonitor.notifyStateIntent(intent);
        }
        else if (TextFormat.equalsIgnoreCaseNonEmpty(action, Intent.ACTION_LOCALE_CHANGED))
        {
            ViewHandlerProvider.resetAll();
        }
    }
}
