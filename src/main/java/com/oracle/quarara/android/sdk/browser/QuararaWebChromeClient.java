package com.oracle.quarara.android.sdk.browser;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.oracle.quarara.android.sdk.helpers.Logger;

public class QuararaWebChromeClient extends WebChromeClient
{

    /**
     * Logs a javascript console message from the page.
     *
     * @param message the console message
     * @param lineNumber the line the message came from
     * @param sourceID the source the message came from
     */
    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Logger.info(message + " -- From line "
                + lineNumber + " of "
                + sourceID);
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        Logger.info(consoleMessage.message() + " -- From line "
                + consoleMessage.lineNumber() + " of "
                + consoleMessage.sourceId());
        return true;
    }
}
