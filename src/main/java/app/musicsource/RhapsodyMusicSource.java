/*
 * Connects a second content service to the app in the same way as NapsterMusicSource, without the
 * more-info action rows: it provides the browse root, welcome screen, settings page, logos and
 * legacy id. On a user change, onQueryChanged hands PlayerManager a page whose handle method
 * compares the active stream's user with the query, clears the stream when the user and the source
 * both match, and runs the sign-out task once, either from the clear observer on the main thread
 * or at once when no clear started.
 */
package app.musicsource;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;

import app.browse.RootPage;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.devices.PlayerController;
import app.devices.PlayerManager;

import app.pages.BasePage;

import app.rhapsody.RhapsodyWelcomeScreen;

import app.settings.ConfigureServicePage;

import app.source.MediaSource;
import app.source.ServiceWrapper;

import app.status.ErrorController;

import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;

public class RhapsodyMusicSource extends ServiceWrapper {
   public RhapsodyMusicSource(ContentService service) {
      super(service);
   }

   @Override
   public MediaSource getServiceKey() {
      return MediaSource.RHAPSODY;
   }

   @Override
   public BaseItem createBrowseView() {
      AnalyticsReporter.sendScreenName(ScreenName.screenRhapsody);
      ViewHandlerProvider.setTitle(AnalyticsScreen.screenRhapsody.getValue());
      // Registers this wrapper with RhapsodyActions before the root page is built, as the other
      // service wrapper does.
      RhapsodyActions.setService(this);
      return new RootPage();
   }

   @Override
   public BaseItem createDefaultView(boolean hasServices) {
      return new RhapsodyWelcomeScreen(hasServices);
   }

   @Override
   public app.source.ServiceWrapper.ServiceType getServiceType() {
      return ServiceType.RHAPSODY;
   }

   @Override
   public void onQueryChanged(final String query) {
      super.onQueryChanged(query);
      PlayerManager.withPlayer(new BasePage<PlayerController>() {
         @Override
         public void handle(PlayerController player) {
            // Cleanup task for the signing-out user; it matches any media from this source and
            // reports the fixed service name.
            final SignOutClearTask task = new SignOutClearTask(query, player.getId()) {
               @Override
               public boolean matchesUser(Media media) {
                  return RhapsodyMusicSource.isRhapsodyMedia(media);
               }

               @Override
               public String getServiceName() {
                  return "Rhapsody";
               }
            };
            Media media = player.getActiveEntry();
            String streamUser = "";
            // Only streams and stations provide a user name to compare; other media keep the empty
            // string.
            if (media != null && (media.isStream() || media.isStation())) {
               streamUser = media.getUsername();
            }

            // Keeps EMPTY when no clear is attempted, so that case takes the same isSuccess branch
            // as a clear that failed to start and runs the task directly.
            int result = Status.Result.EMPTY.getValue();
            if (media != null && isRhapsodyMedia(media) && TextFormat.equalsIgnoreCaseNonEmpty(streamUser, query)) {
               // Both observer callbacks post the task to the main thread, so it runs once after
               // the clear ends, whatever the outcome.
               result = player.clearCurrentStream(new PlaylistModifierObserver() {
                  @Override
                  public void onModifySucceeded() {
                     UiThread.postOnMain(task);
                  }

                  @Override
                  public void onModifyFailed() {
                     AppLog.logInfo("Rhapsody", "Failed to clear stream on SignOut");
                     UiThread.postOnMain(task);
                  }
               });
            }

            if (!ErrorController.isSuccess(result)) {
               AppLog.logInfo("Rhapsody", String.format("Failed to clear stream on SignOut %d", result));
               task.run();
            }

         }
      });
   }

   @Override
   public BaseItem createNowPlayingView() {
      return new ConfigureServicePage(this);
   }

   @Override
   public void onEntryReorder(MediaEntry old, MediaEntry current, ResultCallback resultCallback) {
      // Passes the old entry and the callback to RhapsodyActions.createPlaybackAction.
      RhapsodyActions.createPlaybackAction(old, resultCallback);
   }

   public static boolean acceptAnyMedia(Media media) {
      return true;
   }

   public static boolean isNonNull(Media media) {
      return media != null;
   }

   @Override
   public int getSourceLogo() {
      return R.drawable.musicsource_logo_rhapsody;
   }

   @Override
   public int getNavbarLogo() {
      return R.drawable.navbar_logo_rhapsody;
   }

   @Override
   public int getLegacyId() {
      return -20000;
   }

   @Override
   public int getSettingsLogo() {
      return R.drawable.settings_logo_rhapsody;
   }

   @Override
   public int getItemCount() {
      return R.drawable.musicsource_logo_rhapsody;
   }

   /**
    * True only when MediaSource.getSource maps the media to RHAPSODY; the sign-out task uses it to
    * match media.
    */
   public static boolean isRhapsodyMedia(final Media media) {
      MediaSource result = MediaSource.getSource(media);
      return result == MediaSource.RHAPSODY;
   }
}
