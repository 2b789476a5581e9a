/*
 * Exposes methods to JavaScript in a WebView page and routes each call into the SDK. SetParameter
 * writes named values into the session parameters held by the Bootstrap, the player-control
 * methods send fixed commands through handleUserCommand, and a few calls forward events to the
 * listener. The listener is assigned separately and is used without a null check, so it must be
 * set before the page calls StartApplication, terminate, a viewer-connected command or the pc
 * parameter.
 */
package com.oracle.quarara.android.sdk.browser;

import android.webkit.JavascriptInterface;

import com.oracle.quarara.android.sdk.Bootstrap;
import com.oracle.quarara.android.sdk.QuararaSessionParams;
import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.interfaces.IExternalCommandHandler;
import com.oracle.quarara.android.sdk.modules.masking.Masking;

import java.net.MalformedURLException;
import java.net.URL;

public class JSCommandHandlerAdapter {

    private IExternalCommandHandler jsCommandListener;
    private Bootstrap mBootstrap;

    public JSCommandHandlerAdapter(Bootstrap bootstrap) {
        mBootstrap = bootstrap;
    }

    public void setOnJSComandListener(IExternalCommandHandler listener) {
        jsCommandListener = listener;
    }

    @JavascriptInterface
    public void StartApplication() {
        jsCommandListener.onStartApplication();
    }

    @JavascriptInterface
    public void SetParameter(String key, String value) throws MalformedURLException {
        // The host token is a secret and is not written to the log
        Logger.info("SetParameter(" + key + ", " + ("hosttoken".equals(key) ? "***" : value) + ")");

        QuararaSessionParams params = mBootstrap.getSessionParams();
        if ("codebase".equals(key)) {
            URL url = new URL(value);
            // The grid server keeps only the protocol and host, so any path, query or port in the
            // codebase URL is dropped; a value that cannot be parsed throws before either setter
            // runs.
            params.setGridServer(url.getProtocol() + "://" + url.getHost() + "/");
            params.setCodeBase(value);
        } else if ("pp".equals(key)) {
            params.setPartition(value);
        } else if ("cn".equals(key)) {
            // Only the first two characters are kept, so the value must have at least two or
            // substring throws.
            params.setChannel(value.substring(0, 2));
        } else if ("hosttoken".equals(key)) {
            params.setHostToken(value);
        } else if ("pc".equals(key)) {
            params.setPresentationCode(value);
            // The listener receives the value read back from the params, not the raw argument.
            jsCommandListener.onPasscodeRecieved(params.getPresentationCode());
        } else if ("reportUrl".equals(key)) {
            params.setReportUrl(value);
        } else if ("ltb_android_tags_exc".equals(key)) {
            // Each call registers a new Masking module; the value is split on commas, so "a,b"
            // gives the tags a and b.
            Masking masking = new Masking();
            mBootstrap.addModule(masking);

            String exclusions[] = value.split(",");
            masking.setMaskingTags(exclusions);
        }
    }

    @JavascriptInterface
    public void startSharing(String agentSerial, String techSerial, String texts) {
        // The three-argument form supplies the cookie "empty"; both forms only log.
        startSharing(agentSerial, techSerial, "empty", texts);
    }

    @JavascriptInterface
    public void startSharing(String agentSerial, String techSerial, String cookie, String texts) {
        Logger.info("startSharing(" + agentSerial + ", " + techSerial + ", " + cookie + ", " + texts + ")");
    }

    @JavascriptInterface
    public void handleUserCommand(String command, String value) {
        Logger.info("handleUserCommand("+ command + ", " + value + ")");
        // Only the viewer-connected command reaches the listener; any other command is only
        // logged.
        if (AbstractModule.Client2App.VIEWER_CONNECTED.equals(command)) {
            jsCommandListener.onViewerConnected();
        }
    }

    @JavascriptInterface
    public void setTexts(String key, String texts) {
    }

    @JavascriptInterface
    public void play() {
        handleUserCommand("play", "");
    }

    @JavascriptInterface
    public void pause() {
        handleUserCommand("pause", "");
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
    public void denyRC() {
        handleUserCommand("denyRC", "");
    }

    @JavascriptInterface
    public void grantRC() {
        handleUserCommand("grantRC", "");
    }

    @JavascriptInterface
    public void terminate() {
        jsCommandListener.onTerminate();
    }


}
