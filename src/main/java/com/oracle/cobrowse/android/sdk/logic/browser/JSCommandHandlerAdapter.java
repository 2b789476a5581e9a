/*
 * Bridge that page JavaScript in a WebView calls through @JavascriptInterface methods.
 * SetParameter stores named values into the session parameters held by Bootstrap, and can add a
 * Masking module. Lifecycle calls such as StartApplication, terminate and terminateDone are
 * forwarded to an IExternalCommandHandler. setOnJSComandListener must be called before the page
 * sends "pc", StartApplication, terminate, terminateDone, SessionError or VIEWER_CONNECTED, since
 * those use that handler.
 */
package com.oracle.cobrowse.android.sdk.logic.browser;

import android.webkit.JavascriptInterface;

import com.oracle.cobrowse.android.sdk.logic.Bootstrap;
import com.oracle.cobrowse.android.sdk.logic.QuararaSessionParams;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.IExternalCommandHandler;
import com.oracle.cobrowse.android.sdk.logic.modules.masking.Masking;

import java.net.MalformedURLException;
import java.net.URL;

public class JSCommandHandlerAdapter {

    private IExternalCommandHandler jsCommandListener;
    private Bootstrap mBootstrap;

    public JSCommandHandlerAdapter(Bootstrap bootstrap)
    {
        mBootstrap = bootstrap;
    }

    @JavascriptInterface
    public void startSharing(String param1, String param2, String param3){
        // The three-argument form passes "empty" as the fourth value; both forms only log.
        this.startSharing(param1, param2, param3, "empty");
    }
    @JavascriptInterface
    public void startSharing(String param1, String param2, String param3, String param4) {
        Logger.info("startSharing(" + param1 + ", " + param2 + ", " + param3 + ", " + param4 + ")");
    }

    @JavascriptInterface
    public void setTexts(String s, String s1) {
    }

    /**
     * Parameter names match exactly and are case-sensitive; an unknown name is ignored.
     */
    @JavascriptInterface
    public void SetParameter(String paramName, String paramValue) throws MalformedURLException {
        // the host token is a credential and is not written to the log
        Logger.info("SetParameter(" + paramName + ", " + ("hosttoken".equals(paramName) ? "***" : paramValue) + ")");
        final QuararaSessionParams sessionParams = mBootstrap.getSessionParams();
        if ("codebase".equals(paramName)) {
            // A malformed value throws MalformedURLException here, before either the grid server
            // or the code base is set.
            URL u = new URL(paramValue);
            // Keeps only protocol and host plus a trailing slash, so any port, path or query in
            // the code base is dropped from the grid server.
            sessionParams.setGridServer(u.getProtocol() + "://" + u.getHost() + "/");

            sessionParams.setCodeBase(paramValue);
        } else if ("pp".equals(paramName)) {
            sessionParams.setPartition(paramValue);
        } else if ("cn".equals(paramName)) {
            // A value shorter than two characters makes substring throw instead of setting the
            // channel.
            sessionParams.setChannel(paramValue.substring(0, 2)); //Channel trimmed to two characters
        } else if ("hosttoken".equals(paramName)) {
            sessionParams.setHostToken(paramValue);
        } else if ("pc".equals(paramName)) {
            sessionParams.setPresentationCode(paramValue);
            // The listener receives the value read back from the session parameters, not the raw
            // argument.
            jsCommandListener.onPasscodeReceived(sessionParams.getPresentationCode());
        } else if ("reportUrl".equals(paramName)) {
            sessionParams.setReportUrl(paramValue);
        } else if ("ltb_android_tags_exc".equals(paramName)) {
            // Each call creates and registers a new Masking module before its tags are set from
            // the comma-separated list.
            final Masking masking = new Masking();
            mBootstrap.addModule(masking);
            masking.setMaskingTags(paramValue.split(","));
        } else if ("diagnosticsUrl".equals(paramName)) {
            sessionParams.setDiagnosticsUrl(paramValue);
        }
    }

    @JavascriptInterface
    public void StartApplication() {
        this.jsCommandListener.onStartApplication();
    }

    @JavascriptInterface
    public void pause() {
        handleUserCommand("pause", "");
    }

    @JavascriptInterface
    public void play() {
        handleUserCommand("play", "");
    }

    @JavascriptInterface
    public void speed() {
        handleUserCommand("speed", "true");
    }

    @JavascriptInterface
    public void quality() {
        handleUserCommand("quality", "false");
    }

    @JavascriptInterface
    public void terminateDone() {
        this.jsCommandListener.onTerminateDone();
    }

    @JavascriptInterface
    public void terminate() {
        this.jsCommandListener.onTerminate();
    }

    @JavascriptInterface
    public void SessionError() {
        // A session error is handled the same way as a terminate request.
        this.jsCommandListener.onTerminate();
    }

    @JavascriptInterface
    public void denyRC() {
        handleUserCommand("denyRC", "");
    }

    @JavascriptInterface
    public void grantRC() {
        handleUserCommand("grantRC", "");
    }

    @JavascriptInterface
    public void handleUserCommand(String paramName, String paramValue) {
        // Only VIEWER_CONNECTED reaches the listener; every other name, including those sent by
        // pause, play, speed, quality, denyRC and grantRC, is only logged.
        Logger.info("handleUserCommand(" + paramName + ", " + paramValue + ")");
        if ("VIEWER_CONNECTED".equals(paramName)) {
            this.jsCommandListener.onViewerConnected();
        }
    }

    public void setOnJSComandListener(IExternalCommandHandler paramIExternalCommandHandler) {
        this.jsCommandListener = paramIExternalCommandHandler;
    }

}
