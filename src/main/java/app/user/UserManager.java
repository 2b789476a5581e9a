package app.user;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Toast;

import com.velrelor.aios.aci.BookmarkRequestObserver;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.aios.aci.UserService;
import com.velrofen.heos.control.ui.settings.wizard.welcome.WelcomeController;
import com.velrofen.heos.phone.R;

import app.analytics.Analytics;
import app.browse2.ViewHandlerProvider;
import app.home.HomeStateHolder;
import app.media.pages.FavouritesPage;
import app.settings.ChangePasswordPage;
import app.setup.ComputeTask;
import app.setup.WizardManager;
import app.source.BaseContentObserver;
import app.source.FeedbackSettings;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ActiveState;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.OneSignalHelper;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * Holds the user that is currently signed in and handles the background login.
 */
public class UserManager {
  /**
   * Guarded by its own monitor because listeners are added from timer and observer callbacks as
   * well as the main thread.
   */
  private static final List<UserListener> listeners = new ArrayList<>();

  // Currently logged in user
  private static User currentUser = null;
  /**
   * Null until setUser has run once, then "" whenever no user is set, so callers can tell "never
   * set" from "signed out".
   */
  private static String userId;

  // Timestamp of last login
  private static long loginTimestamp = 0;

  // True when we are trying to log in in the background
  private static boolean loggingIn = false;

  // Request ID of background login attempt
  private static int loginRequestId = 0;

  // Default country to use when no user is logged in. Set by requestLocation.
  private static String defaultCountry = "";

  // Controls appearance of AppRater
  private static volatile boolean showRateDialog = false;

  /**
   * Cancels a pending background login.
   */
  static void cancelLogin() {
    // Package-private entry point so TimeoutAction can abort the login that requireLogin was
    // waiting on.
    cancelPendingLogin();
  }

  /**
   * Adds the given media to the user's HEOS favourites, asking for a login first if needed.
   *
   * @param item Media to add
   */
  public static void addToFavorites(final Media item) {
    // The bookmark is only sent once a user exists; pageId -1 is handed to the welcome wizard if a
    // login has to happen first.
    requireLogin(new ComputeTask() {
      @Override
      public int compute() {
        final User user = getUser();
        if (user != null) {
          // CLOSE_SUCCESS is dismissed in onBookmarkRequested, so a failed request leaves it up
          // unless the error path clears it elsewhere.
          ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
              .setMessage(ResourceHelper.getString(R.string.progress_add_station_to_heos_favorites)));

          int request = user.addBookmark(item, new BookmarkRequestObserver() {
            @Override
            public void onBookmarkUpdated(Media media, int error) {
              // The favourites limit gets its own message; every other error code goes through the
              // generic error mapping.
              if (error == Status.Result.CONTENT_MAX_LIMIT_ERROR.getValue()) {
                ErrorController.showError(
                    new Notice(ResourceHelper.getString(R.string.error_controller_max_limit_title),
                        ResourceHelper.getString(R.string.error_controller_max_limit_station_message_heos_favourite)));
              } else {
                ErrorController.showError(ErrorController.createError(error));
              }
            }

            @Override
            public void onBookmarkRequested(final Media bookmarked) {
              UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                  // Stations get a station-specific wording; any other media uses the general
                  // success text.
                  final int messageId = !Station.class.isInstance(item) ?
                      (R.string.add_to_heos_favourites_success) :
                      (R.string.add_to_heos_favourites_success_station);

                  ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                  // MD_ORDER is zero-based; -1 marks an unknown position and suppresses the number
                  // line.
                  final int index = bookmarked != null ?
                      bookmarked.getIntMetadata(Media.MetadataKey.MD_ORDER) :
                      -1;

                  // The position is shown one-based, so an order of 0 reads as number 1.
                  final String message = index >= 0 ?
                      String.format(Locale.getDefault(), "%s\n%s", ResourceHelper.getString(messageId), String.format(Locale.getDefault(), ResourceHelper.getString(R.string.add_to_heos_favourites_success_station_number), index + 1)) :
                      ResourceHelper.getString(messageId);
                  final Toast toast = Toast
                      .makeText(ContextRegistry.getApplicationContext(), message, Toast.LENGTH_LONG);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();

                  // Marks the favourites list as changed so it reloads its order on next display.
                  FavouritesPage.setReordering(true);
                  if (AppPreferences.getHeos30Enabled()) {
                    HomeStateHolder.getInstance().updateHeosFavourites();
                  }
                  AnalyticsReporter.sendAddedToFavorites();
                }
              });
            }
          }, -1, false);
          // A synchronous failure code means no observer callback will come, so the error is shown
          // here.
          if (!ErrorController.isSuccess(request)) {
            ErrorController.showError(ErrorController.createError(request));
          }
        }
        return 0;
      }
    }, -1);
  }

  /**
   * Login as though it had never been disconnected.
   */
  public static void autoLogin() {
    final UserService us = DeviceController.getUserService();
    if (us != null) {
      final String login = AppPreferences.getUserName();
      final String token = AppPreferences.getToken();
      AppLog.logInfo("User", String.format(Locale.US, "Automatic background init for \"%s\"", login));
      // Without both a stored name and token there is nothing to retry, and the user stays signed
      // out.
      if (!TextFormat.isEmpty(login) && !TextFormat.isEmpty(token)) {
        loginRequestId = us.login(login, token, new UserRetrieveObserver() {
          @Override
          public void onUserRetrieved(User user) {
            AppLog.logInfo("User", String.format(Locale.US, "Background init: Add user %s", user.getMetadata(User.UserAttrs.USER_USERNAME)));
            setUser(user);
          }

          @Override
          public void complete() {
            AppLog.logInfo("User", "Background init: Complete");
            // Runs after onUserRetrieved, so the stored user id is refreshed from the user just
            // set.
            AppPreferences.refreshUserId();
            loggingIn = false;
            loginRequestId = 0;
            UiThread.postOnMain(new Runnable() {
              @Override
              public void run() {
                final User signedInUser = getUser();
                if (signedInUser != null) {
                  // Check if we need to prompt the user to update their password.
                  final String help = signedInUser.getMetadata(User.UserAttrs.USER_PASSWORD_CHANGE);
                  // "0" or an empty value means no password change is due; any other value prompts
                  // a skippable change page.
                  if (!TextFormat.isEmpty(help) && !TextFormat.equalsIgnoreCaseNonEmpty(help, "0")) {
                    final ChangePasswordPage page = new ChangePasswordPage(false) {
                      @Override
                      public String getForgotPasswordMessage() {
                        return ResourceHelper.getString(R.string.edit_forgot_password_message_on_start);
                      }

                      @Override
                      public boolean isSkippable() {
                        return true;
                      }
                    };
                    page.setEmail("");
                    ViewHandlerProvider.pushView(page);
                  }
                }
              }
            });
          }

          @Override
          public void onError(int code) {
            AppLog.logInfo("User", String.format(Locale.US, "Background init callback Error: %d", code));
            // Clears any previous user so listeners waiting in requireLogin are told the login
            // failed.
            setUser(null);
            loggingIn = false;
            loginRequestId = 0;
            final boolean userNotFound = code == Status.Result.USER_NOT_FOUND.getValue();
            final boolean wrongPassword = code == Status.Result.USER_WRONG_PASSWORD.getValue();
            // Only credential errors wipe stored credentials; network or other failures keep them
            // for the next attempt.
            if (userNotFound || wrongPassword) {
              UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                  // A wrong password keeps the user name so the login form can be prefilled, but
                  // the token is always dropped.
                  if (userNotFound) AppPreferences.setUserName("");
                  AppPreferences.setToken("");
                }
              });
            }
          }
        }, true);
        // loggingIn is set only after the request was accepted; callbacks reset it, so they must
        // not run before this line for the flag to end up correct.
        if (ErrorController.isSuccess(loginRequestId)) {
          loggingIn = true;
        } else {
          AppLog.logInfo("User", String.format(Locale.US, "Background init early Error: %d", loginRequestId));
          setUser(null);
        }
      }
    }
  }

  private static void cancelPendingLogin() {
    final UserService us = DeviceController.getUserService();
    if (us != null) {
      // A zero or failed id was never a real request, so there is nothing to cancel.
      if (ErrorController.isSuccess(loginRequestId)) {
        us.cancel(loginRequestId);
      }
      loggingIn = false;
      loginRequestId = 0;
    } else {
      AppLog.logInfo("User", "UserService not found");
    }
  }

  /**
   * Clears the listener list.
   */
  public static void clearListeners() {
    synchronized (listeners) {
      listeners.clear();
    }
  }

  /**
   * Returns the current country.
   *
   * @return Logged-in user's country or the "default" country
   */
  public static String getCountry() {
    // Falls back to the country from requestLocation, which is "" until a location has been
    // resolved.
    return (currentUser != null) ?
        currentUser.getMetadata(User.UserAttrs.USER_COUNTRY) :
        defaultCountry;
  }

  /**
   * Returns the currently logged in user.
   *
   * @return {@link User} or Null if no user.
   */
  public static User getUser() {
    return currentUser;
  }

  /**
   * Returns userId.
   *
   * @return the current user's userId, "" if no user is set, or null before any user was set
   */
  public static String getUserId() {
    return userId;
  }

  /**
   * Returns amount of milliseconds that have passed since user logged in.
   *
   * @return Millisecond duration since the login timestamp.
   */
  public static long getSessionAge() {
    // Uses elapsedRealtime so clock changes don't affect the result; with no user the timestamp is
    // 0 and this is time since boot.
    return SystemClock.elapsedRealtime() - loginTimestamp;
  }

  /**
   * Returns "true" if a user is currently logged in.
   *
   * @return True if logged in.
   */
  public static boolean isLoggedIn() {
    return currentUser != null;
  }

  /**
   * Returns "true" if a background login request is in process.
   *
   * @return "True" if user logging in, false otherwise.
   */
  public static boolean isLoggingIn() {
    return loggingIn;
  }

  /**
   * Calls all of the listeners so they will update their states.
   */
  public static void notifyListeners() {
    // Listeners always run on the main thread; calls from other threads are posted there.
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      dispatchListeners();
    } else {
      UiThread.postOnMain(new Runnable() {
        @Override
        public void run() {
          dispatchListeners();
        }
      });
    }
  }

  private static void dispatchListeners() {
    final List<UserListener> copy;
    synchronized (listeners) {
      // Iterates over a copy so listeners may remove themselves, as requireLogin's listener does,
      // without a concurrent modification.
      copy = new ArrayList<>(listeners);
    }
    for (UserListener ul : copy) {
      // Inactive listeners stay registered but are skipped.
      if (ul.isActive()) ul.onUserChanged(currentUser);
    }
  }

  public static boolean shouldShowAppRater() {
    AppLog.logInfo("User - AppRater", String.format(Locale.US, "requesting status to show AppRater, returning: %s ", (showRateDialog) ? "TRUE" : "FALSE"));
    return currentUser != null && showRateDialog;
  }

  /**
   * Runs the task now if signed in, waits up to 10 seconds for a background login in progress, or
   * otherwise opens the welcome wizard with the task and page id.
   */
  public static void requireLogin(final ComputeTask task, final int pageId) {
    if (!isLoggedIn()) {
      if (isLoggingIn()) {
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        final Timer timer = new Timer();
        final UserListener listener = new UserListener() {
          @Override
          public void onUserChanged(User user) {
            // The listener and the timeout each unregister and cancel the timer first, so only one
            // of them starts the task or the wizard.
            removeListener(this);
            timer.cancel();
            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
            if (user != null) {
              task.run();
            } else {
              final WelcomeController welcome = WizardManager.findOrCreate(WelcomeController.class);
              welcome.start(task, pageId);
            }
          }

          @Override
          public boolean isActive() {
            return true;
          }
        };
        // After 10000 ms TimeoutTask abandons the login and opens the wizard instead.
        timer.schedule(new TimeoutTask(listener, timer, task, pageId), 10000);
        addListener(listener);
      } else {
        final WelcomeController welcome = WizardManager.findOrCreate(WelcomeController.class);
        welcome.start(task, pageId);
      }
    } else {
      task.run();
    }
  }

  /**
   * Adds the given {@link UserListener} to the list of UserListener
   *
   * @param listener - Callback to add
   */
  public static void addListener(final UserListener listener) {
    synchronized (listeners) {
      // Duplicates are ignored, so adding the same listener twice notifies it once.
      if (!listeners.contains(listener)) listeners.add(listener);
    }
  }

  public static void setShowRateDialog(boolean status) {
    showRateDialog = status;
    AppLog.logInfo("User - AppRater", String.format(Locale.US, "setting showRateDialog to: %s", (status) ? "TRUE" : "FALSE"));
  }

  public static void setUser(User user) {
    AppLog.logInfo("User", String.format(Locale.US, "set user: %s", (user == null) ? "NONE" : user.getMetadata(User.UserAttrs.USER_USERNAME)));
    if (user == null) {
      try {
        // The old user is discarded only when signing out; errors from discard are ignored so
        // sign-out always completes.
        if (currentUser != null) currentUser.discard();
      } catch (Exception e) {
      }
      loginTimestamp = 0;
    } else if (currentUser == null) {
      // The timestamp is kept when one user replaces another, so session age counts from the first
      // sign-in.
      loginTimestamp = SystemClock.elapsedRealtime();
    }
    currentUser = user;

    userId = currentUser == null ? "" : currentUser.getMetadata(User.UserAttrs.USER_ID);
    OneSignalHelper.setUserConsent(userId, user != null);
    AppLog.logInfo("User", String.format(Locale.US, "set userId: %s", userId));
    setShowRateDialog(user != null && user.getBoolMetadata(User.UserAttrs.USER_RATING_STATUS));

    if (user != null) {
      AnalyticsReporter.resetTrackers();
      FeedbackSettings.isDeviceSupported();
      // Assumes a signed-in user always has a country; it is cached in upper case for use before
      // the next login.
      AppPreferences.setUserCountryCache(user.getMetadata(User.UserAttrs.USER_COUNTRY).toUpperCase(Locale.US));
    }

    //Add userId to Firebase Analytics
    if (!TextFormat.isEmpty(userId)) {
      Analytics.setUserId(ContextRegistry.getApplicationContext(), userId);
      AppLog.logInfo("User", String.format(Locale.US, "Firebase Analytics UserID = %s ", userId));
    }

    // Called last so listeners see the user id, timestamp and rating flag already updated.
    notifyUserChanged();
  }

  /**
   * Removes given call back from the UserListener list.
   *
   * @param listener - Callback to remove
   */
  public static void removeListener(final UserListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  /**
   * Requests default location
   */
  public static void requestLocation() {
    // Only needed while signed out, since getCountry then prefers the user's own country.
    if (currentUser == null) {
      final UserService us = DeviceController.getUserService();
      // Logged as the result when there is no UserService and no request is made.
      int status = Status.Result.INVALID_NULL_ARG.getValue();
      if (us != null) status = us.retrieveLocation(new CountryLookupCallback() {
        @Override
        public void onCountryResolved(String asc) {
          setDefaultCountry(asc);
          AppLog.logInfo("Feedback", String.format(Locale.US, "UserService.gotLocation(%s)", asc));
        }

        @Override
        public void onMetadataReady(int status) {
          AppLog.logInfo("Feedback", String.format(Locale.US, "Error getting location: %d", status));
        }
      });
      AppLog.logInfo("Feedback", String.format(Locale.US, "UserService.retrieveLocation()=%d", status));
    }
  }

  /**
   * Calls the current listeners when a new user is set.
   */
  public static void notifyUserChanged() {
    notifyListeners();
  }

  private static String setDefaultCountry(String asc) {
    defaultCountry = asc;
    return asc;
  }

  /**
   * Interface to be implemented to receive notifications of changes to the current user
   */
  public interface UserListener extends ActiveState {

    /**
     * Method called when the current user changes
     *
     * @param user - The new current user
     */
    void onUserChanged(User user);
  }

  /**
   * Resolves a country on the main thread: the country code if present, otherwise the country
   * name, otherwise "".
   */
  public static abstract class CountryLookupCallback extends BaseContentObserver {

    private MediaContainer container = null;

    @Override
    public void onMediaContainer(MediaContainer object) {
      container = object;
    }

    @Override
    public void complete() {
      UiThread.postOnMain(new Runnable() {
        @Override
        public void run() {

          String asc = "";
          if (container != null) {
            // Try to get the country code
            asc = container.getMetadata(Media.MetadataKey.MD_COUNTRY_CODE);

            // If we can't get the country code, try to get the name of the country
            if (TextFormat.isEmpty(asc)) {
              asc = container.getMetadata(Media.MetadataKey.MD_COUNTRY);
            }
          }

          onCountryResolved(asc);
        }
      });
    }

    public abstract void onCountryResolved(String asc);
  }
}
