package com.oracle.quarara.android.sdk.modules.mouse;

import com.oracle.quarara.android.sdk.QuararaNetworkHelper;
import com.oracle.quarara.android.sdk.QuararaSessionParams;
import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.modules.ModuleContext;
import com.oracle.quarara.android.sdk.monitor.Monitorable;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;

/**
 * Polls every 100 ms and sends the latest mouse position to the server, but only when it has
 * changed since the last pass.
 */
public class MouseThread extends Thread implements Monitorable {
    private float mouseX = 0f;
    private float mouseY = 0f;
    /**
     * Starts at -1 so the first pass after connecting always counts as a change and sends the
     * position once.
     */
    private float prevMouseX = -1f;
    private float prevMouseY = -1f;
    private int caretX = 0;
    private int caretY = 0;
    private int prevCaretX = 0;
    private int prevCaretY = 0;
    private boolean exitflag = false;
    private Mouse mouseModule = null;
    private QuararaNetworkHelper helper;
    private ModuleContext moduleContext;
    
    
    /**
     * Constructor.
     */
    public MouseThread(ModuleContext moduleContext, Mouse m) {
        super();
        this.moduleContext = moduleContext;
        mouseModule = m;
        helper = new QuararaNetworkHelper();
    }

    /**
     * Cleanup and make sure we do it all as early as possible to release as much resources as possible.
     */
    private void cleanup() {
        mouseX = 0f;
        mouseY = 0f;
        try {
            interrupt();
        } catch (Throwable t) {
        }
    }

    /**
     * Start the thread.
     */
    @Override
    public void startRunning() {
        exitflag = false;
        start();
    }

    /**
     * Stop the thread.
     */
    @Override
    public void stopRunning() {
        // Only sets the flag. The loop notices it within one pass, after at most one more sleep
        // and one send.
        exitflag = true;
    }

    /**
     * Main thread loop. Connects to the server once; if that succeeds, sends the mouse position
     * whenever it changes until the thread is stopped.
     */
    @Override
    public void run() {
        String response = null;
        Logger.info("MouseThread starts");
        QuararaSessionParams sessionParams = moduleContext.getSessionParams();
        String httpAddr = sessionParams.getGridServer() + sessionParams.getPartition() + "/" + Mouse.SERVER_URL;
        String channel = "1234" + sessionParams.getChannel();
        Logger.info("Trying to connect to server");
        helper.init(httpAddr + channel, moduleContext);
        // The loop only runs if this first request returns HTTP 200 with a non-null body.
        // Otherwise the thread goes straight to cleanup.
        if (helper.getResponseCode(moduleContext) == HttpURLConnection.HTTP_OK) {
            response = helper.getResponse();
        }
        if (null != response) {
            // main loop
            try {
                while (!exitflag) {
                    // the sleep sits inside the try block so that an exception
                    // does not turn this into a busy loop
                    try {
                        try {
                            mouseModule.checkRootView();
                            Thread.sleep(100);
                        }
                        catch (InterruptedException e) {
                            Logger.debug("Sleep exception " + e);
                        }
                        float x = mouseX;
                        float y = mouseY;
                        int cX = caretX;
                        int cY = caretY;
                        if ((x != prevMouseX) || (y != prevMouseY) || (cX != prevCaretX)
                                || (cY != prevCaretY)) {
                            sendHttp(httpAddr + channel);
                        }
                        // The previous values take the values read before the send, so a position
                        // set during the send goes out on the next pass. They are updated even when
                        // a send fails, so a failed position is not sent again until it changes.
                        prevMouseX = x;
                        prevMouseY = y;
                        prevCaretX = cX;
                        prevCaretY = cY;
                    }
                    catch (Throwable t) {
                        Logger.error("Exception in MouseThread.", t);
                    }
                }
            }
            // Catching Throwable to be complete and make sure we do not miss anything that might kill the thread.
            // All Errors and Exceptions are extensions of Throwable class.
            catch (Throwable t) {
                Logger.error("Exception in MouseThread.", t);
            }
        }
        Logger.info(".....................................");
        Logger.info("...EXIT MOUSE THREAD ................");
        Logger.info(".....................................");
        // cleanup
        cleanup();
    }

    private boolean sendHttp(String httpString) throws Exception {
        // Each coordinate is padded to at least four digits and rounded to a whole number. For
        // example, 12.6 becomes "0013", so x and y are joined with no separator.
        DecimalFormat df = new DecimalFormat("0000");
        String sX = df.format(mouseX);
        String sY = df.format(mouseY);

        StringBuffer params = new StringBuffer();
        params.append(sX);
        params.append(sY); // caret not supported yet

        helper.init(httpString + params.toString(), moduleContext);
        boolean failed = helper.getResponseCode(moduleContext) != HttpURLConnection.HTTP_OK;
        return failed;
    }

    /**
     * @param mouseX
     *            the mouseX to set
     */
    @Override
    public void setMouseX(float mouseX) {
        this.mouseX = mouseX;
    }

    /**
     * @param mouseY
     *            the mouseY to set
     */
    @Override
    public void setMouseY(float mouseY) {
        this.mouseY = mouseY;
    }

    /**
     * Returns true until stopping has been requested, false after stopRunning.
     */
    @Override
    public boolean isRunning() {
        return !exitflag;
    }
    
}
