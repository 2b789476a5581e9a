package app.user;

import app.setup.WizardManager;
import app.util.ProgressRequest;

import com.velrofen.heos.control.ui.settings.wizard.welcome.WelcomeController;

/**
 * Cancels the background login and shows the welcome wizard instead.
 */
class TimeoutAction implements Runnable {

  final TimeoutTask timeoutTask;

  TimeoutAction(final TimeoutTask timeoutTask) {
    this.timeoutTask = timeoutTask;
  }

  @Override
  public void run() {
    // Cancels the login so a later result does not race with the wizard about to open.
    UserManager.cancelLogin();
    // CLOSE_DONE matches the progress raised by requireLogin while waiting.
    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
    final WelcomeController welcome = WizardManager.findOrCreate(WelcomeController.class);
    welcome.start(timeoutTask.wat, timeoutTask.pageId);
  }
}
