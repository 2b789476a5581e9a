/*
 * Runs on each timer tick set up by BrightnessSeekListener and forwards the latest dragged
 * progress to applyBrightness only when it changed since the last send.
 */
package com.velrofen.heos.control.ui.settings;

import java.util.TimerTask;

class ThrottleTask extends TimerTask
{

   final BrightnessSeekListener listener;

   ThrottleTask(BrightnessSeekListener listener)
   {
      this.listener = listener;
   }

   @Override
   public void run()
   {
      if (listener.progress != listener.lastSentProgress)
      {
         listener.lastSentProgress = listener.progress;
         listener.ledStatusView.applyBrightness(listener.lastSentProgress);
      }
   }
}
