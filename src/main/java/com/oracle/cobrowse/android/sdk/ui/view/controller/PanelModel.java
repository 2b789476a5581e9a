/*
 * Holds the launch panel's state (configuration, context, bitmap cache, panel lifecycle state and
 * mode, visibility, passcode and session states) and notifies its UpdateListener through update.
 * The config, context and passcode setters always notify. Panel state, visibility and session
 * states notify only when the value actually changes. The grid server, terms-accepted flag, panel
 * mode and the context-changed reset never notify, so the listener can set them from inside
 * onUpdate without re-entering. UI values are read from the config's UI JSON through
 * getStringValue and getFloatValue.
 */
package com.oracle.cobrowse.android.sdk.ui.view.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.oracle.cobrowse.android.sdk.logic.QuararaGlobalParams;
import com.oracle.cobrowse.android.sdk.logic.QuararaSession;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.ui.view.BitmapCache;
import com.oracle.cobrowse.android.sdk.ui.view.QuararaPanel;

import org.json.JSONException;

public class PanelModel {
    private Context context             = null;
    private QuararaGlobalParams config = null;
    private BitmapCache bitmapCache     = null;
    /**
     * Starts in NONE, in BUTTON mode and visible, so the first handled update asks the panel to be
     * created.
     */
    private QuararaPanel.State panelState            = QuararaPanel.State.NONE;
    private QuararaPanel.PanelMode panelMode         = QuararaPanel.PanelMode.BUTTON;
    private boolean panelVisibility     = true;
    private boolean contextChanged      = false;
    private boolean tcAccepted          = false;
    private UpdateListener listener     = null;
    private String passCode;
    private String gridServer;
    private QuararaSession.SessionStates sessionStates;

    /**
     * Implemented by PanelController, which receives every notification sent by update.
     */
    interface UpdateListener {

        /**
         * This method is a callback fired whenever the model changes
         */
        void onUpdate();
    }

    PanelModel(BitmapCache bitmapCache, UpdateListener listener) {
        this.listener = listener;
        this.bitmapCache = bitmapCache;
    }

    /**
     * Without a listener, changes are still stored but no one is notified.
     */
    private void update() {
        if (listener != null) {
            listener.onUpdate();
        }
    }

    /**
     * DONE and PENDING are checked separately, so a cache in any other state counts as neither
     * ready nor pending.
     */
    boolean bitmapCacheReady() {
        return bitmapCache.getState() == BitmapCache.State.DONE;
    }

    void downloadBitmaps() {
        bitmapCache.startDownload();
    }

    public void enqueueBitmap(String filename, BitmapCache.BitmapTransform onload) {
        if (null != bitmapCache) {
            bitmapCache.addBitmap(filename, onload);
        }
    }

    public Bitmap getBitmap(String name) {
        return (null != bitmapCache ? bitmapCache.getBitmap(name) : null);
    }

    /**
     * Needs both the cache and a Context for its resources, so it returns null before setContext.
     */
    public BitmapDrawable getBitmapDrawable(String name) {
        return (null != bitmapCache && null != context) ?
                bitmapCache.getDrawableBitmap(context.getResources(), name) : null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * org.json getDouble throws when the key is missing or not numeric. That case is logged and
     * null is returned, so callers must expect a null Float.
     */
    public Float getFloatValue(String key) {
        try {
            return (float) config.getUiConfig().getDouble(key);
        } catch (JSONException e) {
            Logger.error(String.format("FloatValue: Key %s not found, please check co-browse configuration file", key));
            return null;
        }
    }

    /**
     * Returns an empty string until the controller copies the grid server just before a download.
     */
    public String getGridServer() {
        return gridServer != null ? gridServer : "";
    }

    public String getMainServer() {
        return config != null ? config.getMainServer() : "";
    }

    public int getLaunchPointVersion() {
        return config.getLaunchPointVersion();
    }

    QuararaPanel.PanelMode getPanelMode() {
        return panelMode;
    }

    QuararaPanel.State getPanelState() {
        return panelState;
    }

    boolean getPanelVisibility() {
        return panelVisibility;
    }

    /**
     * Returns "" when no passcode is stored; hasPasscode tells the two cases apart.
     */
    public String getPasscode() {
        return passCode != null ? passCode : "";
    }

    QuararaSession.SessionStates getSessionStates() {
        return sessionStates;
    }

    public String getStringValue(String key) {
        try {
            return config.getUiConfig().getString(key);
        } catch (JSONException e) {
            Logger.error(String.format("StringValue: Key %s not found, please check co-browse configuration file", key));
            return null;
        }
    }

    boolean hasConfig() {
        return config != null;
    }

    public boolean hasPasscode() {
        return passCode != null;
    }

    boolean hasPendingBitmaps() {
        return bitmapCache.getState() == BitmapCache.State.PENDING;
    }

    boolean isContextChanged() {
        return contextChanged;
    }

    public boolean isTcAccepted() {
        return tcAccepted;
    }

    void resetPassCode() {
        this.passCode = null;
        update();
    }

    void sessionStateChanged(QuararaSession.SessionStates states) {
        // The first call always stores and notifies because nothing is stored yet. Later calls
        // notify only when equals finds a difference.
        if (sessionStates == null || !sessionStates.equals(states)) {
            this.sessionStates = states;
            update();
        }
    }

    /**
     * Notifies even when the same config is set again.
     */
    void setConfig(QuararaGlobalParams config) {
        this.config = config;
        update();
    }

    /**
     * Sets the changed flag, which the controller clears when it runs panel setup again.
     */
    void setContext(Context context) {
        this.context = context;
        this.contextChanged = true;
        update();
    }

    public void setGridServer(String grid) {
        this.gridServer = grid;
    }

    void setPanelState(QuararaPanel.State newState) {
        if (panelState != newState) {
            panelState = newState;
            update();
        }
    }

    boolean setPanelMode(QuararaPanel.PanelMode newMode) {
        return setPanelMode(newMode, true);
    }

    /**
     * Returns true only when the mode actually changes. No notification is sent, so callers
     * refresh the view themselves.
     */
    boolean setPanelMode(QuararaPanel.PanelMode newMode, boolean runUpdate) {
        if (panelMode != newMode) {
            panelMode = newMode;
            return true;
        }
        return false;
    }

    void setPanelVisibility(boolean visible) {
        setPanelVisibility(visible, true);
    }

    /**
     * With reaction false the value changes without notifying. An equal value is ignored either
     * way.
     */
    void setPanelVisibility(boolean visible, boolean reaction) {
        if (panelVisibility != visible) {
            panelVisibility = visible;
            if (reaction) {
                update();
            }
        }
    }

    /**
     * The int is stored as its decimal string, for example 482913 becomes "482913"; no zero
     * padding is added.
     */
    void setPassCode(int code) {
        this.passCode = String.valueOf(code);
        update();
    }

    /**
     * Does not notify, so it can be called from within onUpdate.
     */
    public void setTcAccepted(boolean tcAccepted) {
        this.tcAccepted = tcAccepted;
    }

    void clearContextChanged() {
        contextChanged = false;
    }
}
