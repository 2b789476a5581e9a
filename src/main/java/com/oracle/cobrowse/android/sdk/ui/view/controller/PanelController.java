/*
 * Connects the co-browse session to the launch panel: it creates the panel, its model and the
 * model's bitmap cache, then subscribes to the session manager. Session callbacks, cache callbacks
 * and setters write into the model, and each change the model reports comes back as onUpdate.
 * onUpdate steps the panel through NONE, CREATED, INITIALIZED and READY by calling the matching
 * panel method. Panel state changes reported through onUpdatePanelState are stored in the model,
 * and a changed state triggers another onUpdate. Switches between button and popup mode do not go
 * through onUpdate; they refresh visibility directly.
 */
package com.oracle.cobrowse.android.sdk.ui.view.controller;

import android.content.Context;

import com.oracle.cobrowse.android.sdk.logic.QuararaGlobalParams;
import com.oracle.cobrowse.android.sdk.logic.QuararaSession;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.CobrowseListenerAdapter;
import com.oracle.cobrowse.android.sdk.manager.QuararaManager;
import com.oracle.cobrowse.android.sdk.ui.view.BitmapCache;
import com.oracle.cobrowse.android.sdk.ui.view.QuararaPanel;
import com.oracle.cobrowse.android.sdk.ui.view.interfaces.CobrowsePanelListener;

/**
 * This is the Controller class for the Panel. It is the bridge between
 * the UI and the business logic.
 */
public class PanelController extends CobrowseListenerAdapter
        implements PanelModel.UpdateListener, BitmapCache.Observer, CobrowsePanelListener  {

    private QuararaPanel 	panel;
    private PanelModel 	model;
    private QuararaManager sessionManager;

    /**
     * The panel gets this controller as its listener and the cache gets it as its observer.
     * Subscribing comes after the model exists, since session callbacks such as stateChanged write
     * straight into it.
     */
    public PanelController(QuararaManager manager) {
        panel = new QuararaPanel(this);
        model = new PanelModel(new BitmapCache(panel, this), this);
        panel.setPanelModel(model);
        sessionManager = manager;
        sessionManager.subscribe(this);
    }

    /**
     * Calculates the final visibility of the panel
     * and sets it to the Panel Instance
     */
    private void updateUIVisibility() {
        // Starts from the visibility the caller set. Launch point version 2 in button mode also
        // hides the button while the session is READY or INIT: for example, visible=true, version
        // 2, BUTTON and state READY give false, while the same values in POPUP mode stay true.
        boolean visible = model.getPanelVisibility();
        if (model.getLaunchPointVersion() == 2 && model.getPanelMode() == QuararaPanel.PanelMode.BUTTON) {
            QuararaSession.State currentState = model.getSessionStates().current;
            visible &= (currentState != QuararaSession.State.READY && currentState != QuararaSession.State.INIT);
        }

        panel.show(visible, model.getPanelMode());
    }

    // BitmapCache.Observer
    @Override
    public void cacheFailed() {
        // Both cache outcomes rerun the state machine, so the CREATED step checks the cache state
        // again.
        onUpdate();
    }

    // BitmapCache.Observer
    @Override
    public void cacheReady() {
        onUpdate();
    }

    /**
     * Gets the visibility of the panel
     * @return true if the panel is visible
     */
    public boolean getVisibility() {
        return model.getPanelVisibility();
    }

    /**
     * Initiates the session.
     * @return false if it is not currently possible to initiate a quarara session
     */
    public boolean initiateSession() {
        // Any current state other than READY refuses with false and changes nothing.
        if (model.getSessionStates().current != QuararaSession.State.READY) {
            return false;
        }

        // When terms and conditions must be shown, only the popup opens and no access code is
        // requested here. Otherwise onConnect opens the popup and requests the code at once.
        if (panel.shouldShowTC()) {
            onShowPopup();
        } else {
            this.onConnect();
        }
        return true;
    }

    @Override
    public void onConnect() {
        this.onShowPopup();
        sessionManager.generateAccessCode();
    }

    @Override
    public void onDisconnect() {
        this.onShowButton();
        sessionManager.stopSession();
    }

    @Override
    public void onRemoteControlGrant() {
    }

    @Override
    public void onRemoteControlDeny() {
    }

    @Override
    public void onShowButton() {
        // setPanelMode reports only a real change and does not fire onUpdate itself, so visibility
        // is refreshed here. Asking for the current mode again does nothing.
        if (model.setPanelMode(QuararaPanel.PanelMode.BUTTON)) {
            updateUIVisibility();
        }
    }

    @Override
    public void onShowPopup() {
        if (model.setPanelMode(QuararaPanel.PanelMode.POPUP)) {
            updateUIVisibility();
        }
    }

    // PanelModel.UpdateListener
    @Override
    public void onUpdate() {
        QuararaSession.SessionStates sessionStates = model.getSessionStates();

        // No session states exist before the first stateChanged, so every update before it is
        // ignored, whatever else has been set.
        if (panel == null || sessionStates == null) {
            return;
        }

        switch (model.getPanelState()) {
            // Each case asks the panel for one step. The panel state reported back through
            // onUpdatePanelState selects the next case.
            case NONE:
                panel.createLLPanel();
                break;

            case CREATED:
                if (model.hasConfig()) {
                    // Bitmaps are downloaded only once the session is past NONE and is not in
                    // ERROR or PAUSED. The grid server is copied from the manager just before the
                    // download starts. The break defers initialization until a cache callback
                    // reruns this step. In other session states the code falls through to the
                    // readiness check, which passes only when the cache is DONE.
                    if (model.hasPendingBitmaps()) {
                        QuararaSession.State currState = sessionStates.current;
                        if (currState != QuararaSession.State.NONE &&
                                currState != QuararaSession.State.ERROR &&
                                currState != QuararaSession.State.PAUSED) {
                            model.setGridServer(sessionManager.getGridServer());
                            model.downloadBitmaps();
                            break;
                        }
                    }

                    if (model.bitmapCacheReady()) {
                        panel.initLLPanel();
                    }
                }
                break;

            case INITIALIZED:
                // The flag is cleared before setup, so any onUpdate reached during setupLLPanel no
                // longer sees a pending context change.
                model.clearContextChanged();
                panel.setupLLPanel();
                updateUIVisibility();
                break;

            case READY:
                // A new Context set after the panel is ready only rebuilds the panel. Session
                // state and visibility are handled on the next update.
                if (model.isContextChanged()) {
                    panel.setupLLPanel();
                    model.clearContextChanged();
                    break;
                }

                QuararaSession.State state = sessionStates.current;

                switch (state) {
                    case INIT:
                    case PAUSED:
                        break;
                    case READY:
                        panel.setInitialState();
                        break;
                    // Reaching SESSION_STARTING counts as terms accepted, and DISCONNECTING clears
                    // the flag again. setTcAccepted does not fire onUpdate, so setting it here
                    // does not re-enter this method.
                    case SESSION_STARTING:
                        model.setTcAccepted(true);
                        panel.setConnectingState();
                        break;
                    case ACTIVE_WAIT:
                        if (!model.isTcAccepted()) {
                            model.setTcAccepted(true);
                        }

                        // If the terms popup was shown, the panel first switches to its connecting
                        // look and then shows the passcode. The passcode is "" when none has been
                        // stored.
                        if (panel.isTcShown()) {
                            panel.setConnectingState();
                        }
                        panel.setNumberGenerated(model.getPasscode());
                        break;
                    case ACTIVE:
                        panel.setAgentConnected();
                        break;

                    case DISCONNECTING:
                        model.setTcAccepted(false);
                        panel.setDisconnected();
                        break;
                    case ERROR:
                        panel.setInitialState();
                    default:
                        Logger.info(sessionStates.toString() + " is not handled");
                        break;
                }
                // Visibility is recomputed after every session-state step, because button
                // visibility under launch point version 2 depends on that state.
                updateUIVisibility();
                break;
        }
    }

    @Override
    public void sessionStarted(int sessionPasscode) {
        // Storing the passcode fires onUpdate, which displays it when the session is in
        // ACTIVE_WAIT.
        model.setPassCode(sessionPasscode);
    }

    @Override
    public void sessionEnded(QuararaSession.CloseReason reason) {
        // After the reset, getPasscode returns "" until a new passcode is set.
        model.resetPassCode();
    }

    @Override
    public void stateChanged(QuararaSession.SessionStates state) {
        // The model ignores states equal to the stored ones, so a repeated notification causes no
        // redraw.
        model.sessionStateChanged(state);
    }

    /**
     * Sets the Android Context for the panel.
     * This is used for the BitmapCache to be able to load images.
     * @param context The context of the Application
     */
    public void setContext(Context context) {
        // Also marks the context as changed, which makes a READY panel run setupLLPanel once more.
        model.setContext(context);
    }

    /**
     * Attaches the Global Parameters to the model to be able to load
     * the UI settings of the panel
     * @param config The Global Parameters
     */
    public void setSessionConfig(QuararaGlobalParams config) {
        model.setConfig(config);
    }

    /**
     * Sets the visibility of the panel
     * @param visible The new visibility of the panel (true = visible)
     */
    public void setVisibility(boolean visible) {
        model.setPanelVisibility(visible);
    }

    @Override
    public void onUpdatePanelState(QuararaPanel.State state) {
        // Only an actual change of the panel's lifecycle state triggers onUpdate.
        model.setPanelState(state);
    }
}
