package app.user;

import app.setup.ComputeTask;
import app.util.UiThread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stops waiting for a background login once the timeout has passed.
 */
class TimeoutTask extends TimerTask {

  final UserManager.UserListener listener;
  final Timer timer;
  final ComputeTask wat;
  final int pageId;

  TimeoutTask(final UserManager.UserListener listener, final Timer timer,
              final ComputeTask wat, final int pageId) {
    this.listener = listener;
    this.timer = timer;
    this.wat = wat;
    this.pageId = pageId;
  }

  @Override
  public void run() {         // Fires after 10sec if the timer is not canceled
    UserManager.removeListener(listener);
    timer.cancel();
    // Timer threads are not the main thread, so the wizard work is posted there.
    UiThread.postOnMain(new TimeoutAction(this));
  }
}
