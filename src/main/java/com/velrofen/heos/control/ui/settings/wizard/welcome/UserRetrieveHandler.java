/*
 * Receives the register callbacks for one WelcomeController. A retrieved user is stored in
 * UserManager, completion hands off to TokenCheckTask on the main thread, and an error clears the
 * user and shows the mapped error.
 */
package com.velrofen.heos.control.ui.settings.wizard.welcome;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.aios.aci.UserService;

import app.util.UiThread;

import app.status.ErrorController;

import app.user.UserManager;

class UserRetrieveHandler implements UserRetrieveObserver
{
   /**
    * These are package-private so TokenCheckTask can read the credentials and call back into the
    * wizard.
    */
   final WelcomeController controller;
   final UserService service;

   UserRetrieveHandler(WelcomeController welcomeController, UserService userService)
   {
      controller = welcomeController;
      service = userService;
   }

   @Override
   public void onUserRetrieved(User user)
   {
      UserManager.setUser(user);
   }

   @Override
   public void complete()
   {
      UiThread.postOnMain(new TokenCheckTask(this));
   }

   @Override
   public void onError(int code)
   {
      UserManager.setUser(null);
      ErrorController.showError(ErrorController.createError(code));
   }
}
