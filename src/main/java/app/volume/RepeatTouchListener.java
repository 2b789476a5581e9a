/*
 * Turns a press and hold on a view into repeated calls of the abstract onRepeat: one call as soon
 * as the gesture detector reports the press, then one every 300 ms from a java.util.Timer until
 * the finger lifts or the gesture is cancelled. onTouch checks for release itself, then forwards
 * every event to a GestureDetector that has this object as its listener, so onDown starts the
 * timer and stopRepeat ends it. holdTimer is the only shared state. Subclasses may override
 * onTouchDown, onDown and stopRepeat, but must call super to keep the timer handling.
 */
package app.volume;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import app.util.ContextRegistry;
import app.util.UiThread;

public abstract class RepeatTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

   public RepeatTouchListener() {
      this.gestureDetector = new GestureDetector(ContextRegistry.getApplicationContext(), this);

   }

   private void cancelTimer() {
      if (this.holdTimer != null) {
         this.holdTimer.cancel();
      }
      this.holdTimer = null;
   }

   private void startRepeat() {
      // Any earlier timer is cancelled first, so a second press cannot leave two timers firing.
      cancelTimer();
      holdTimer = new Timer();
      // The timer fires on its own thread, so each tick hands onRepeat to UiThread.postOnMain. The
      // first delay and the period are both 300 ms: holding for one second gives the call from
      // onDown plus ticks at 300, 600 and 900 ms, four calls in all.
      holdTimer.schedule(new TimerTask() {
         @Override
         public void run() {
            UiThread.postOnMain(new Runnable() {
               @Override
               public void run() {
                  onRepeat();
               }
            });
         }
      }, 300, 300);
   }

   public void stopRepeat() {
      cancelTimer();
   }

   @Override
   public boolean onDown(MotionEvent e) {
      onRepeat();
      startRepeat();
      // Returning true here lets onTouch report the down event as handled, so the view keeps
      // receiving the rest of the gesture, including the UP or CANCEL that stops the timer.
      return true;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
   }

   @Override
   public void onLongPress(MotionEvent e) {
      // not interested.
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      return false;
   }

   @Override
   public void onShowPress(MotionEvent e) {
      // not interested.
   }

   @Override
   public boolean onSingleTapUp(MotionEvent e) {
      return true;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         onTouchDown();
      }
      // Release is checked here rather than in a gesture callback, because no OnGestureListener
      // method reports ACTION_CANCEL.
      if (isReleaseAction(event.getAction())) {
         stopRepeat();
      }
      return gestureDetector.onTouchEvent(event);
   }

   private boolean isReleaseAction(int action) {
      return (action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL);

   }

   public abstract void onRepeat();

   protected void onTouchDown() {
   }

   private GestureDetector gestureDetector;
   private Timer holdTimer;

}
