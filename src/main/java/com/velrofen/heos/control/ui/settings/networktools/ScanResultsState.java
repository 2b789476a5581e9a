/*
 * Holds the outcome of one Wi-Fi scan, which is an access point list, a status code and a loaded
 * flag, for a single listener. Each setter marks the state loaded and then notifies the listener
 * on the main thread through notifyListener. reset returns the state to unloaded without notifying
 * anyone.
 */
package com.velrofen.heos.control.ui.settings.networktools;

import java.util.ArrayList;
import java.util.List;

import app.setup.AccessPointInfo;
import app.util.UiThread;

public class ScanResultsState
{
    public interface ScanResultsListener {
        void onChanged();
    }

    private ScanResultsListener listener;
    private List<AccessPointInfo> results = new ArrayList<AccessPointInfo>();
    private boolean loaded;
    private int status;

    /**
     * The listener is checked again inside the posted runnable because it may be cleared between
     * posting and running, as the controller's refresh callback does.
     */
    private void notifyListener() {
        if (listener != null) {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            });
        }
    }

    public void setStatus(int status) {
        loaded = true;
        this.status = status;
        notifyListener();
    }

    public List<AccessPointInfo> getResults() {
        return results;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void reset() {
        loaded = false;
        status = 0;
        results.clear();
    }

    public void setListener(ScanResultsListener listener) {
        this.listener = listener;
    }

    /**
     * A null list keeps the previous results, but the state is still marked loaded and the
     * listener is still told.
     */
    public void setResults(List<AccessPointInfo> results) {
        loaded = true;
        if (results != null) {
            this.results = results;
        }
        notifyListener();
    }
}
