/*
 * Turns ConfigObserver callbacks into one main-thread dispatch. Each callback logs, records the
 * error code (0 for success) and posts this object, and run() then calls onFailure or onSuccess.
 */
package app.setup;

import com.velrelor.aios.aci.ConfigObserver;

import java.util.Locale;

import app.util.AppLog;
import app.util.UiThread;

/**
 * Receives configuration results and handles them on the main thread.
 */

public abstract class ConfigCallback implements ConfigObserver, Runnable
{
   /**
    * Written by both callbacks and read in run(). If two callbacks arrive before a posted run
    * executes, run sees only the later code.
    */
   private int failureCode = 0;

   public abstract String getConfigName();

   public abstract void onFailure(int error);

   public abstract void onSuccess();

   @Override
   public void onConfigError(int errorCode)
   {
      AppLog.logInfo("Config", String.format(Locale.US, "%s.failure; %d", getConfigName(), errorCode));
      failureCode = errorCode;
      UiThread.postOnMain(this);
   }

   @Override
   public void onConfigSuccess()
   {
      AppLog.logInfo("Config", String.format("%s.Success", getConfigName()));
      failureCode = 0;
      UiThread.postOnMain(this);
   }

   @Override
   public void run()
   {
      // An error callback that carries code 0 is handled as a success here.
      if (failureCode != 0)
      {
         onFailure(failureCode);
      }
      else
      {
         onSuccess();
      }
   }
}
