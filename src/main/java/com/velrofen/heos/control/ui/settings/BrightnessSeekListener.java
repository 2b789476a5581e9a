/*
 * Throttles brightness updates while the user drags the seek bar. A touch start records the
 * current progress and starts a timer that fires every 200 ms; onProgressChanged stores only
 * user-driven progress, and ThrottleTask forwards it to LedStatusView when it differs from the
 * last value sent. On release the timer is cancelled and the final position goes straight to
 * applyBrightness.
 */
package com.velrofen.heos.control.ui.settings;

import android.widget.SeekBar;

import java.util.Timer;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{

   final LedStatusView ledStatusView;

   private Timer timer;

   int progress;
   int lastSentProgress;

   BrightnessSeekListener(LedStatusView ledStatusView)
   {
      this.ledStatusView = ledStatusView;
   }

   private void cancelTimer()
   {
      if (timer != null)
      {
         timer.cancel();
      }
      timer = null;
   }

   private void startTimer()
   {
      // Cancelling first means a repeated touch start never leaves an earlier timer running.
      cancelTimer();
      timer = new Timer();
      timer.schedule(new ThrottleTask(this), 200L, 200L);
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
   {
      if (fromUser)
      {
         this.progress = progress;
      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar)
   {
      progress = seekBar.getProgress();
      lastSentProgress = progress;

      startTimer();
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar)
   {
      cancelTimer();

      int progress = seekBar.getProgress();
      ledStatusView.applyBrightness(progress);

      this.progress = progress;
      lastSentProgress = progress;
   }
}
