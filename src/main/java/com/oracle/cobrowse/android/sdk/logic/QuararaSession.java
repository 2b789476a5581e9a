/*
 * Holds the state of one co-browse session and tells registered ICobrowseListener objects when it
 * changes. setState records the new state in a current/previous pair and calls notifySubscribers.
 * That method either posts delivery to the Android Handler given by setHandler or, with no
 * handler, runs it at once on the caller's thread. For each listener,
 * ListenerRegistry.notifyListener calls stateChanged plus a state-specific callback. It then
 * clears the access code, agent fields and close reason that the new state does not keep, so
 * package code must set those fields before the state change that should report them.
 */
package com.oracle.cobrowse.android.sdk.logic;

import android.os.Handler;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.ICobrowseListener;

import java.util.HashSet;
import java.util.Set;

public class QuararaSession {
    /**
     * Why a session ended; toString joins name and description, so AGENT_DISCONNECTED prints as
     * "AGENT_DISCONNECTED: disconnect requested by agent".
     */
    public enum CloseReason {
        NONE ("NONE", "initial value"),
        USER_INITIATED ("USER_INITIATED", "requested by the end user"),
        USER_TIMEOUT ("USER_TIMEOUT", "no agent connected within a reasonable time"),
        AGENT_DISCONNECTED ("AGENT_DISCONNECTED", "disconnect requested by agent"),
        NETWORK_TIMEOUT ("NETWORK_TIMEOUT", "connection was lost and could not be recovered within a reasonable time");

        private final String name;
        private final String description;

        CloseReason(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString(){
            return String.format("%s: %s", name, description);
        }
    }

    /**
     * Lifecycle states; the session's setState ignores a value equal to the current one, so
     * listeners only hear about real transitions.
     */
    public enum State {
        NONE                ("NONE",                "Not initialized"),
        INIT                ("INIT",                "Application is initializing"),
        READY               ("READY",               "Application has finished initialization"),
        SESSION_STARTING    ("SESSION_STARTING",    "Application is in process of starting a co-browsing session"),
        PAUSED              ("PAUSED",              "Network went down, session will resume after recovering the network connection"),
        ACTIVE_WAIT         ("ACTIVE_WAIT",         "Co-browsing session ID was generated - but no agent has yet connected to the session"),
        ACTIVE              ("ACTIVE",              "Co-browse session is in progress, agent is connected"),
        DISCONNECTING       ("DISCONNECTING",       "Application is in process of terminating the co-browsing session"),
        ERROR               ("ERROR",               "Application or environment fatal error has been encountered");

        private final String name;
        private final String description;

        State(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString(){
            return String.format("%s: %s", name, description);
        }

    }

    /**
     * Pair of the current state and the one before it; this is the event object listeners receive,
     * and two pairs are equal only when both fields match.
     */
    public class SessionStates{
        public State current = State.NONE;
        public State previous = State.NONE;

        public SessionStates(){}

        /**
         * Used when an event is posted to the handler, so the queued event keeps the pair as it
         * was when posted.
         */
        public SessionStates(SessionStates s){
            current  = s.current;
            previous = s.previous;
        }

        /**
         * Returns a new pair rather than changing this one: from current READY,
         * setState(SESSION_STARTING) yields current SESSION_STARTING and previous READY, while the
         * same state returns this unchanged.
         */
        private SessionStates setState(State s){
            if (current != s){
                SessionStates notification = new SessionStates();
                notification.previous = current;
                notification.current = s;
                return notification;

            }
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SessionStates))
                return false;

            SessionStates n = (SessionStates) o;

            // Enum constants compare by identity, which is value equality here; notifyListener
            // uses this to tell whether an event still matches the session's pair.
            return n.current == current &&
                    n.previous == previous;
        }
    }

    /**
     * Keeps listeners in a HashSet, so adding the same listener twice stores it once, though each
     * add still replays the current state to it.
     */
    private class ListenerRegistry{
        final Set<ICobrowseListener> listeners = new HashSet<ICobrowseListener>();
        void addListener(ICobrowseListener listener) throws IllegalArgumentException {
            if (listener == null) throw new IllegalArgumentException("Callback cannot be null");
            listeners.add(listener);
            // A new subscriber is told the current state right away, through the same
            // handler-or-direct path as a state change, so it need not wait for the next
            // transition.
            notifySubscribers(listener);
        }

        void removeListener(ICobrowseListener listener) throws IllegalArgumentException{
            if (listener == null) throw new IllegalArgumentException("Callback cannot be null");
            // Removing a listener that was never added leaves the set unchanged.
            listeners.remove(listener);
        }

        /**
         * Iterates a copy of the set, so a listener may subscribe or unsubscribe from inside its
         * callback while notification runs.
         */
        void notifyStateChanged(final SessionStates newState){
            Logger.info(String.format("State Changed: %s [previous: %s]", newState.current.getName(), newState.previous.getName()));
            for (ICobrowseListener l: new HashSet<ICobrowseListener>(listeners)){
                notifyListener(l, newState);
            }
        }

        /**
         * Decided before the callbacks run: the access code and agent fields are cleared after
         * notifying unless the state keeps them or the event is no longer the current state.
         * ACTIVE and PAUSED keep both, ACTIVE_WAIT keeps
         * the code, and DISCONNECTING keeps the agent.
         */
        void notifyListener(ICobrowseListener l, final SessionStates newState){
            if (l == null) return;

            // True only when the event still matches the session's pair; an event posted to the
            // handler and overtaken by a later setState is false here, so delivering it clears no
            // field and resets no close reason.
            boolean latest = newState.equals(notification);
            // Zero means no code or agent, so nothing needs clearing; once the first listener in a
            // round clears a field, later listeners see zero and skip it.
            boolean reset = latest && accessCode != 0;
            boolean resetAgent = latest && agentID != 0;

            // Only DISCONNECTING and ERROR keep the close reason, so the reason that is set before
            // one of these states is reported to listeners. Any other state resets it to NONE
            // while it is still the current state.
            switch (newState.current){
                case DISCONNECTING:
                case ERROR:
                    break;
                default:
                    if (latest) setCloseReason(CloseReason.NONE);
            }

            // stateChanged always comes before any state-specific callback for the same event.
            l.stateChanged(newState);
            switch (newState.current){
                case ACTIVE:
                    l.agentConnected();
                    // falls through
                case PAUSED:
                    reset = false;
                    resetAgent = false;
                    break;
                case ACTIVE_WAIT:
                    l.sessionStarted(accessCode);
                    reset = false;
                    break;
                case DISCONNECTING:
                    l.agentDisconnected();
                    // DISCONNECTING reports sessionEnded only when a reason was set, while ERROR
                    // below reports it even when the reason is NONE.
                    if (closeReason != CloseReason.NONE){
                        l.sessionEnded(getCloseReason());
                    }
                    resetAgent = false;
                    break;
                case SESSION_STARTING:
                    l.sessionStarting();
                    break;
                case ERROR:
                    l.sessionEnded(getCloseReason());
                    break;
                default:
                    break;
            }
            // Clearing after the callbacks lets listeners still read getAccessCode and
            // getAgentName for this event; for example, going from ACTIVE to READY with a code and
            // agent set runs the callbacks first, then sets the code to 0 and the agent name and
            // ID to empty and 0.
            if (reset){
                accessCode = 0;
            }
            if (resetAgent){
                agentName = "";
                agentID = 0;
            }

        }
    }

    /**
     * Null until setHandler is called; while null, notifications run synchronously on whichever
     * thread changes the state or subscribes.
     */
    private Handler mainHandler;

    private final ListenerRegistry callbacks;

    private final QuararaSessionParams sessionParams;
    /**
     * Replaced by a new pair on each state change rather than edited in place.
     */
    private SessionStates notification;

    private String SID;
    private String agentName;
    private long   agentID;
    /**
     * Zero stands for no access code; ACTIVE_WAIT passes this value to sessionStarted.
     */
    private int accessCode;
    private CloseReason closeReason;

    /**
     * Starts in NONE with NONE as previous, empty strings and no handler, so notifications stay
     * synchronous until setHandler is called.
     */
    QuararaSession(){
        notification = new SessionStates();

        sessionParams = new QuararaSessionParams();
        callbacks = new ListenerRegistry();

        SID = "";
        agentName = "";
        agentID = 0;
        accessCode = 0;

        closeReason = CloseReason.NONE;

        mainHandler = null;
    }

    public int getAccessCode() {
        return accessCode;
    }

    public long getAgentID(){
        return agentID;
    }

    public String getAgentName(){
        return agentName;
    }

    QuararaSessionParams getParams() {
        return sessionParams;
    }

    public String getSID() {
        return SID;
    }

    private CloseReason getCloseReason() {
        return closeReason;
    }

    /**
     * Returns the session's own pair object, which the next setState replaces.
     */
    public SessionStates getState(){
        return notification;
    }

    public boolean hasSID() {
        // Null and empty both count as no session ID.
        return SID != null && !SID.isEmpty();
    }

    void setAccessCode(int code){
        this.accessCode = code;
    }

    void setAgentID(long id){
        this.agentID = id;
    }

    void setAgentName(String name){
        this.agentName = name;
    }

    void setCloseReason(CloseReason value) {
        closeReason = value;
    }

    public void setHandler(Handler v) {
        mainHandler = v;
    }

    void setSID(String SID) {
        this.SID = SID;
    }

    /**
     * Equal states return early, so repeated calls with the same value notify nobody.
     */
    void setState(State value) {
        State s = notification.current;
        if ( s != value ){
            notification = notification.setState(value);
            notifySubscribers(null);
        }
    }

    public void subscribe(ICobrowseListener callback) throws IllegalArgumentException {
        callbacks.addListener(callback);
    }

    public void unsubscribe(ICobrowseListener callback) throws IllegalArgumentException{
        callbacks.removeListener(callback);
    }

    /**
     * A null listener means every registered listener; a non-null one means only that listener, as
     * when it has just subscribed.
     */
    private void notifySubscribers(final ICobrowseListener listener){
        if (mainHandler != null) {
            final SessionStates event = new SessionStates(notification);
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (listener == null) {
                                callbacks.notifyStateChanged(event);
                            } else {
                                callbacks.notifyListener(listener, event);
                            }
                        }
                    }
            );
        } else {
            // The direct path passes the live pair, so latest is always true and fields are
            // cleared as the state requires.
            if (listener == null) {
                callbacks.notifyStateChanged(notification);
            } else {
                callbacks.notifyListener(listener, notification);
            }
        }
   }
}
