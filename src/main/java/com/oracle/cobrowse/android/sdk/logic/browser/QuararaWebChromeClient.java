/*
 * Sends WebView console output to the Logger. Error-level messages are also recorded as
 * "JavascriptError" diagnostic events, carrying the message text, source and line number.
 */
package com.oracle.cobrowse.android.sdk.logic.browser;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.modules.diagnostic.Diagnostic;
import com.oracle.cobrowse.android.sdk.logic.modules.diagnostic.DiagnosticEvent;

import java.util.Locale;

public class QuararaWebChromeClient extends WebChromeClient {
    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // The older console callback only logs, with no diagnostic event.
        Logger.info(message + " -- From line " + lineNumber + " of " + sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.info(String.format(Locale.getDefault(), "WebView Console : [%s : %d] - %s",
                consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message()));
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            Diagnostic.addEvent(
                    new DiagnosticEvent("JavascriptError")
                            .addParam("msg", consoleMessage.message())
                            .addParam("url", consoleMessage.sourceId())
                            .addParam("line_no", consoleMessage.lineNumber()),
                    2);
        }
        // Returning true marks the message as handled by this client.
        return true;
    }
}
