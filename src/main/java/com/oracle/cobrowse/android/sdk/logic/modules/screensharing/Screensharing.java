/*
 * Turns session actions into starting, stopping and retargeting a ScreensharingProcessor. The last
 * Activity delivered by BOOTSTRAP_CREATED or CONTEXT_CHANGED is kept in mActivity. It is passed to
 * each new processor and forwarded to an existing one. Only one processor is held at a time, and
 * startSharing stops the previous one before creating another.
 */
package com.oracle.cobrowse.android.sdk.logic.modules.screensharing;

import android.app.Activity;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.AbstractModule;
import com.oracle.cobrowse.android.sdk.logic.interfaces.ICapture;
import com.oracle.cobrowse.android.sdk.logic.modules.ModuleContext;
import com.oracle.cobrowse.android.sdk.logic.modules.diagnostic.Diagnostic;
import com.oracle.cobrowse.android.sdk.logic.modules.diagnostic.DiagnosticEvent;
import com.oracle.cobrowse.android.sdk.logic.modules.screensharing.impl.ViewCapture;

public final class Screensharing extends AbstractModule {
    /**
     * Null until a BOOTSTRAP_CREATED or CONTEXT_CHANGED action arrives; startSharing uses whatever
     * value it holds at that moment.
     */
    Activity mActivity = null;
    private ScreensharingProcessor screensharingProcessor;

    public Screensharing() {
    }

    @Override
    public void init(ModuleContext moduleContext) {
        super.init(moduleContext);

    }

    @Override
    public void destroy() {
        // Unlike stopSharing, this leaves the field set.
        if (screensharingProcessor != null) {
            screensharingProcessor.stopRunning();
        }
    }

    @Override
    public void handleAction(String action, Object[] contextData) {
        if("START_SHARING".equals(action)) {
            startSharing();
        } else if("STOP_SHARING".equals(action)) {
            stopSharing();
        } else if("BOOTSTRAP_CREATED".equals(action)
            || "CONTEXT_CHANGED".equals(action)) {
            // The first context element must be an Activity; any other type throws
            // ClassCastException.
            mActivity = (Activity)contextData[0];

            if(screensharingProcessor != null) {
                screensharingProcessor.setActivity(mActivity);
            }

        } else if("RESUME_SHARING".equals(action)) {
            if(screensharingProcessor != null && screensharingProcessor.isRunning()) { // was sharing before so it must start again
                // A fresh processor is built from the current activity to replace the running one.
                startSharing();
            }
        }
    }

    /**
     * Starts screen sharing
     */
    public void startSharing() {
        Logger.info("*** Starting Screen Sharing ***");
        try
        {
            // Any previous processor is stopped before a new one replaces the field.
            stopSharing();
            createScreensharingProcessor(mActivity);
            screensharingProcessor.startRunning();

            Logger.info("*** Screen Sharing Started***");
        } catch (IllegalArgumentException e) {
            Logger.error("Screen Sharing Starting Failed", e);
            Diagnostic.addEvent(new DiagnosticEvent("SessionError")
                    .addParam("ErrorCode", "Screen Sharing Starting Failed")
                    .addParam("ErrorMessage", e.getMessage()), 2);
        }
    }

    /**
     * Stops screen sharing
     */
    public void stopSharing(){
        if(screensharingProcessor != null) {
            screensharingProcessor.stopRunning();
            screensharingProcessor = null;
        }
    }

    private ScreensharingProcessor createScreensharingProcessor(Activity activity) {
        screensharingProcessor = new ScreensharingProcessor(this.moduleContext, activity);
        return screensharingProcessor;
    }

    @Override
    public ICapture getCapturerImpl(ICapture baseImpl) {
        // The given base implementation is ignored; every call builds a new ViewCapture.
        return new ViewCapture(null, moduleContext);
    }

}
