/*
 * Starts and stops the shared CallbackMessageService. getInstance is checked first, so destroy
 * runs only on an existing instance and create only builds one when getInstance returns null.
 */
package app.styles;

import com.velrelor.aci.services.CallbackMessageService;

import app.util.AppLog;

/**
 * Creates and destroys the CallbackMessageService singleton.
 */
public class CallbackServiceControl {

    public static void destroyService() {
        CallbackMessageService instance = CallbackMessageService.getInstance();
        if(instance != null) {
            AppLog.logInfo("CallbackMessageService", ".destroy()");
            instance.destroy();
        }
    }

    public static void createService() {
        CallbackMessageService instance = CallbackMessageService.getInstance();
        if (instance == null) {
            AppLog.logInfo("CallbackMessageService", ".create()");
            instance = new CallbackMessageService();
        }
    }
}
