/*
 * Collects diagnostic events in a static buffer shared by all instances and turns them into a JSON
 * array for upload. addEvent filters by log level, keeps at most one SessionInProgress entry, and
 * raises a static force-send flag for errors and disconnects. handleAction drives a
 * DiagnosticThread: BOOTSTRAP_CREATED creates it and reseeds the event ids, START_SHARING starts
 * it, and STOP_SHARING stops and drops it. The thread polls hasLog and isForceSend, reads
 * getLogArray, and after a successful upload calls setForceSend(false) and clear.
 */
package com.oracle.cobrowse.android.sdk.logic.modules.diagnostic;

import com.oracle.cobrowse.android.sdk.logic.helpers.Util;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.AbstractModule;
import com.oracle.cobrowse.android.sdk.logic.interfaces.ICapture;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class Diagnostic extends AbstractModule {
    public static final int LOGGER_DEBUG = 0;
    public static final int LOGGER_INFO = 1;
    public static final int LOGGER_ERROR = 2;
    public static final int LOGGER_OFF = 3;
    public final static String LOGGER_SESSION_DISCONNECTED = "SessionDisconnected";
    public final static String LOGGER_AGENT_CONNECTED = "AgentConnected";
    public final static String SESSION_ERROR = "SessionError";
    public final static String LOGGER_JAVASCRIPT_ERROR = "JavascriptError";
    public final static String LOGGER_SESSION_IN_PROGRESS = "SessionInProgress";
    public static final String HOST_URL_CHANGE = "HostUrlChange";
    public final static String LOGGER_NUMBER_GENERATED = "NumberGenerated";
    /**
     * Static, so every Diagnostic instance and every addEvent caller share one event list until
     * clear empties it.
     */
    private static List<DiagnosticEvent> buffer = new ArrayList<>();
    protected Date firstEventTime = new Date();
    private int counter = 0;
    private int generatedId = 0;
    private DiagnosticThread diagnosticThread;
    private static boolean forceSend = false;

    public static void addEvent(DiagnosticEvent event, int logLevel) {
        // OFF is checked on its own because its value 3 is above every level and would pass the
        // threshold test below.
        if (logLevel == LOGGER_OFF) {
            return;
        }

        // Drops events below the configured threshold; with Util.diagLogLevel at 1 (INFO), a DEBUG
        // event (0) is discarded while INFO and ERROR events are kept.
        if (logLevel < Util.diagLogLevel) {
            return;
        }

        // only one "session in progress" event is kept in the buffer
        boolean found = false;
        if(event.getCommandID().equals(LOGGER_SESSION_IN_PROGRESS)) {
            for (DiagnosticEvent e : buffer) {
                if (e.getCommandID().equals(event.getCommandID())) {
                    found = true;
                    break;
                }
            }
        }

        if (!found) {
            buffer.add(event);

            // The flag is raised only when the event was actually buffered, so a skipped duplicate
            // never forces a send.
            if (logLevel == LOGGER_ERROR || event.getCommandID().equals(LOGGER_SESSION_DISCONNECTED)) {
                forceSend = true;
            }
        }
    }

    /**
     * Ids read "generatedId_counter" and the counter advances on each call, e.g. seed 42 yields
     * 42_0, 42_1, 42_2 until resetCounter runs.
     */
    private String generateId() {
        return String.format("%d_%d", generatedId, counter++);
    }

    public void clear() {
        buffer.clear();
    }


    public long getFirstEventTime() {
        return firstEventTime.getTime();
    }

    /**
     * get message json
     *
     * @return jsonArray
     */
    public JSONArray getLogArray() {
        JSONArray jsonArray = new JSONArray();
        long firstTime = 0;

        // Each event is copied before its time is rewritten, so buffered events keep absolute
        // times, while the output holds offsets from the first, e.g. 1000, 1250, 1600 become 0,
        // 250, 600.
        for (int i = 0; i < buffer.size(); i++) {
            DiagnosticEvent newEvent = new DiagnosticEvent(buffer.get(i));
            if (i == 0) {
                firstTime = newEvent.getTime();
                newEvent.setTime(0);
            } else {
                long time = newEvent.getTime();
                newEvent.setTime(time - firstTime);
            }
            jsonArray.put(newEvent.getLog(generateId()));
        }
        return jsonArray;
    }

    /**
     * send end time
     *
     * @return current time in milliseconds
     */
    public long getSendTime() {
        return new Date().getTime();
    }

    /**
     * @param eventType of capture module event.
     */
    @Override
    public void handleAction(String eventType, Object[] parameters) {
        if ("BOOTSTRAP_CREATED".equals(eventType)) {
            if (null == diagnosticThread) {
                diagnosticThread = new DiagnosticThread(moduleContext, this);
            }
            resetCounter();
        } else if ("START_SHARING".equals(eventType)) {
            // startRunning works only once per thread object; STOP_SHARING nulls the field so the
            // next BOOTSTRAP_CREATED builds a fresh thread.
            diagnosticThread.startRunning();
        } else if ("STOP_SHARING".equals(eventType)) {
            if(diagnosticThread != null) {
                diagnosticThread.stopRunning();
                diagnosticThread = null;
            }
        } else if ("RESET_ALL".equals(eventType)) {
            Logger.info("Resetting diagnostic module");
        }
    }

    public boolean hasLog() {
        return buffer.size() > 0;
    }

    public boolean isForceSend() {
        return forceSend;
    }

    public void resetCounter() {
        counter = 0;
        // Math.random in [0,1) times 100001, floored, gives a seed from 0 to 100000 inclusive.
        generatedId = (int) Math.floor(Math.random() * (100000 + 1));
    }

    public void setForceSend(boolean force) {
        forceSend = force;
    }

    @Override
    public void destroy() {

    }

    @Override
    public ICapture getCapturerImpl(ICapture capture) {
        return null;
    }
}
