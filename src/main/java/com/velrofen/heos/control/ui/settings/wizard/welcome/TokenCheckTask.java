/*
 * Runs on the main thread once registration reports completion. It closes the registration
 * progress and asks the user service for an auth token using the controller's username and
 * password. With a token it stores the credentials and shows the account-created step; without one
 * it clears the current user.
 */
package com.velrofen.heos.control.ui.settings.wizard.welcome;

import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ProgressRequest;
import app.util.TextFormat;

import app.user.UserManager;

class TokenCheckTask implements Runnable
{
   final UserRetrieveHandler handler;

   TokenCheckTask(UserRetrieveHandler retrieveHandler)
   {
      handler = retrieveHandler;
   }

   public void run()
   {
      // This is dismissed first, so the progress closes on both the token path and the empty-token
      // path.
      ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);

      // Verify that a token was returned
      //
      String token = handler.service.getAuthToken(handler.controller.username,
            handler.controller.password);
      if (!TextFormat.isEmpty(token)) {
         AppPreferences.setUserName(handler.controller.username);
         AppPreferences.setToken(token);

         AppLog.logInfo("Device_Control", "New User Create- checkCODDCondition");
         app.util.DeviceController.checkCoddCondition();

         handler.controller.showAccountCreated();
      }
      else {
         UserManager.setUser(null);
         AppLog.logInfo("User", "Register: Token appears to be empty.");
      }
   }
}
