/*
 * Runs a loop that ticks once a second and uploads Diagnostic's buffered events as form data to
 * the session's diagnostics URL. A send happens at once when the force flag is set; otherwise it
 * waits until the buffer has stayed non-empty for about a minute of ticks. A reply body of exactly
 * "OK" clears the buffer and the flag, and any other outcome keeps both, so a forced send repeats
 * every tick. The loop runs until stopRunning clears the volatile shouldRun flag, which takes
 * effect within one tick.
 */
package com.oracle.cobrowse.android.sdk.logic.modules.diagnostic;

import com.oracle.cobrowse.android.sdk.logic.QuararaSessionParams;
import com.oracle.cobrowse.android.sdk.logic.helpers.NameValuePair;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.modules.ModuleContext;
import com.oracle.cobrowse.android.sdk.logic.networking.NetworkFactory;
import com.oracle.cobrowse.android.sdk.logic.networking.interfaces.NetworkHelper;
import com.oracle.cobrowse.android.sdk.logic.networking.primitives.NetworkResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Background thread that periodically sends buffered diagnostic events.
 */
public class DiagnosticThread extends Thread {
    public volatile Diagnostic diagnostic;
    private volatile boolean shouldRun;
    private ModuleContext moduleContext;
    private QuararaSessionParams params;
    private NetworkHelper helper;
    private static final int WAIT_TIME = 1000;
    /**
     * Counts one-second ticks during which the buffer was non-empty; it is zeroed after each send
     * and whenever the buffer is empty.
     */
    private int sendCounter = 0;


    public DiagnosticThread(ModuleContext moduleContext, Diagnostic diagnostic) {
        this.setName("DiagnosticThread");
        helper = NetworkFactory.getNetworkHelper();

        this.moduleContext = moduleContext;
        this.diagnostic = diagnostic;
        params = moduleContext.getSessionParams();

        this.shouldRun = true;
    }

    private void sendLog(){
        List<NameValuePair> formData = new ArrayList<>();
        JSONArray jsonDataToSend = diagnostic.getLogArray();
        formData.add(new NameValuePair("pc_token", params.getPcToken()));
        formData.add(new NameValuePair("client", "acb"));
        formData.add(new NameValuePair("data", jsonDataToSend.toString()));
        formData.add(new NameValuePair("firstevent_time", String.valueOf(diagnostic.getFirstEventTime())));
        formData.add(new NameValuePair("sendevent_time", String.valueOf(diagnostic.getSendTime())));

        NetworkResponse response = helper.sendData(NetworkFactory.RequestBuilder.url(params.getDiagnosticsUrl())
                .withContext(moduleContext)
                .withFormData(formData)
                .build());

        if (response != null && response.body != null) {
            if(response.body.equals("OK")) {
                Logger.info("Response - " + response.body + " " + jsonDataToSend.toString());
                diagnostic.setForceSend(false);
                diagnostic.clear();
            } else {
                Logger.info("Invalid response - " + response.body + " " + jsonDataToSend.toString());
            }
        } else {
            Logger.error("Response body null");
        }

        // Runs whether or not the upload succeeded, so a retried batch gets fresh ids under a new
        // seed.
        diagnostic.resetCounter();
        sendCounter = 0;
    }

    @Override
    public void run() {
        Logger.info(" Diagnostic thread main loop started");
        this.shouldRun = true;
        while (shouldRun) {
            try {
                if (diagnostic.hasLog()) {
                    // Because the counter is checked before it is incremented, an unforced send
                    // happens on the 62nd consecutive tick with events, about a minute after they
                    // arrive.
                    if (diagnostic.isForceSend() || sendCounter >  60) {
                        sendLog();
                    }

                    sendCounter++;
                } else {
                    if(sendCounter != 0){
                        sendCounter = 0;
                    }
                }

                try {
                    Thread.sleep(WAIT_TIME);
                } catch (InterruptedException e) {
                    // An interrupt only shortens this sleep; the loop stops solely through
                    // shouldRun.
                    Logger.printStackTrace(e);
                }
            } catch (Throwable t) {
                Logger.error("Diag tread failed: " + t.getMessage(), t);
            }
        }
    }

    public void startRunning() {
        this.shouldRun = true;
        // Thread.start throws IllegalThreadStateException on a second call, so each instance can
        // be started only once.
        this.start();
    }

    public void stopRunning() {
        this.shouldRun = false;
    }
}
