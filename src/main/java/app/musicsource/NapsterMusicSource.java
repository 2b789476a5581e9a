/*
 * Connects one content service to the app: it supplies the browse root, welcome screen, settings
 * page and logos, builds the action rows for the more-info panel, and clears the player's stream
 * when the signed-in user changes. getCategories builds those rows from the now-playing current
 * and next entries and stores the row position, which every page opened from them reuses through
 * getPosition. Most actions return in demo mode, start an asynchronous service request, raise a
 * ProgressRequest only if the request started, and dismiss it in the observer before pushing a
 * page or showing an error. The static toggle row and the addedToRhapsody flag are shared between
 * the add/remove action and its success handlers, so the label follows the last successful change.
 */
package app.musicsource;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaRequestObserver;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.rhapsody.MediaActions;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;

import app.browse.AlbumReviewPage;
import app.browse.ArtistPage;
import app.browse.BrowseList;
import app.browse.BrowseMediaPage;
import app.browse.RootPage;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.devices.PlayerController;
import app.devices.PlayerManager;

import app.napster.NapsterWelcomeScreen;

import app.pages.BasePage;

import app.settings.ConfigureServicePage;

import app.source.MediaSource;
import app.source.ServiceWrapper;

import app.status.ErrorController;
import app.status.Notice;

import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.SeparatorItem;

import app.user.UserManager;

import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;

import app.nowplay.NowPlayViewModel;

import nowplaying.MoreInfoPanel;

import java.util.ArrayList;

public class NapsterMusicSource extends ServiceWrapper {
   /**
    * Static, so it holds the toggle row from the most recent getCategories call on any instance;
    * the add and remove success handlers retitle it.
    */
   private static IconItem rhapsodyToggleItem;
   /**
    * Set true after a successful add and false after a successful remove when not linked; with
    * rhapsodyLinked it decides whether the next tap removes or adds.
    */
   boolean addedToRhapsody;
   /**
    * Passed to the opened pages as their flagged, expanded, compact or in-library mode, and picks
    * the toggle's first label.
    */
   private boolean rhapsodyLinked;
   /**
    * Row position from the last getCategories call; every page opened from its actions receives
    * it.
    */
   int position;
   private MoreInfoPanel.MoreInfoCallback listener;
   /**
    * Status returned by the latest album-description request, checked with
    * ErrorController.isSuccess to choose between an error and a progress dialog.
    */
   private int metadataRequestId;

   public NapsterMusicSource(ContentService service) {
      super(service);
   }

   private MoreInfoPanel.MoreInfoCallback getListener() {
      return this.listener;
   }

   public final int getPosition() {
      return this.position;
   }

   private void setListener(MoreInfoPanel.MoreInfoCallback listener) {
      this.listener = listener;
   }

   private void setPosition(int position) {
      this.position = position;
   }

   @Override
   public MediaSource getServiceKey() {
      return MediaSource.NAPSTER;
   }

   @Override
   public BaseItem createBrowseView() {
      // Records the screen and sets the title, then registers this wrapper with RhapsodyActions
      // before the root page is built.
      AnalyticsReporter.sendScreenName(ScreenName.screenNapster);
      ViewHandlerProvider.setTitle(AnalyticsScreen.screenNapster.getValue());
      RhapsodyActions.setService(this);
      return new RootPage();
   }

   @Override
   public BaseItem createDefaultView(boolean hasServices) {
      return new NapsterWelcomeScreen(hasServices);
   }

   @Override
   public app.source.ServiceWrapper.ServiceType getServiceType() {
      return ServiceType.NAPSTER;
   }

   @Override
   public void onQueryChanged(String query) {
      super.onQueryChanged(query);
      // The query is passed as the user name; the handler clears the player's stream only when the
      // active entry is from this source and its stream user equals that name.
      PlayerManager.withPlayer(new NapsterMusicSource.NapsterSignOutHandler(this, query));
   }

   @Override
   public void onStateChanged(MoreInfoPanel.MoreInfoCallback moreInfoCallback) {
      // Kept so the add and remove success handlers can clear the panel's items after the library
      // changes.
      this.setListener(moreInfoCallback);
   }

   public boolean getRhapsodyLinked() {
      return this.rhapsodyLinked;
   }

   @Override
   public BaseItem createNowPlayingView() {
      return new ConfigureServicePage(this);
   }

   @Override
   public ArrayList<ListItem> getCategories(int position) {
      // Stored first so every action built below, and the pages those actions open, use this row
      // position.
      this.setPosition(position);
      final NowPlayViewModel nowPlay = NowPlayViewModel.getInstance();
      ArrayList<ListItem> items = new ArrayList();
      final Media media = nowPlay.getCurrentEntry();
      final Media nextMedia = nowPlay.getNextEntry();
      ListItem func;
      // When a next entry exists, the first row adds that next entry to favorites; otherwise it is
      // the add/remove toggle for the current entry.
      if (nextMedia != null) {
         func = new IconItem(ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0);
         func.setAction(new Runnable() {
            @Override
            public void run() {
               if (DeviceController.isDemoMode()) {
                  return;
               }

               UserManager.addToFavorites(nextMedia);
            }
         });
         items.add(func);
      } else {
         // The label starts as remove when linked; the static field keeps this row so the success
         // handlers can relabel it later.
         func = new IconItem(ResourceHelper.getString(this.rhapsodyLinked ? R.string.remove_from_rhapsody : R.string.add_to_rhapsody), 0);
         rhapsodyToggleItem = (IconItem)func;
         func.setAction(new Runnable() {
            @Override
            public void run() {
               if (DeviceController.isDemoMode()) {
                  return;
               }

               // Chooses remove when the source is linked or when this session already added the
               // item. Both branches use CLOSE_SUCCESS, and the success handlers flip the toggle
               // label.
               if (NapsterMusicSource.this.rhapsodyLinked || addedToRhapsody) {
                  ProgressRequest.raise((new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)).setMessage(RhapsodyActions.getRemoveProgressText(media)));
                  RhapsodyActions.removeFromService(media, new RemoveServiceObserver(media) {
                     @Override
                     protected void onSuccessAccepted() {
                        rhapsodyToggleItem.setTitle(ResourceHelper.getString(R.string.add_to_rhapsody));
                        // When linked, a successful remove leaves the current view and clears
                        // player cards; otherwise it resets the session flag and clears the
                        // panel's items.
                        if (rhapsodyLinked) {
                           ViewHandlerProvider.tryExit();
                           RhapsodyActions.clearPlayerCards();
                        } else {
                           addedToRhapsody = false;
                           MoreInfoPanel.MoreInfoCallback callback = getListener();
                           if (callback != null) {
                              callback.clearItems();
                           }
                        }

                        super.onSuccessAccepted();
                     }
                  });
               } else {
                  // The add path raises progress with the add text; RhapsodyAddStationAction
                  // supplies the dialogs, and this success handler records the add and relabels
                  // the row to remove.
                  ProgressRequest.raise((new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)).setMessage(RhapsodyActions.getAddProgressText(media)));
                  RhapsodyActions.addToLibrary(media, new RhapsodyAddStationAction(media) {
                     @Override
                     protected void onSuccessAccepted() {
                        addedToRhapsody = true;
                        rhapsodyToggleItem.setTitle(ResourceHelper.getString(R.string.remove_from_rhapsody));
                        MoreInfoPanel.MoreInfoCallback callback = getListener();
                        if (callback != null) {
                           callback.clearItems();
                        }

                        super.onSuccessAccepted();
                     }
                  });
               }
            }
         });
         items.add(func);
      }

      // media is the current entry and is used without a null check, so a current entry must exist
      // here. Albums get artist (not for compilations), review and tracks rows; tracks get artist,
      // album and all-tracks rows; other types get only the first row.
      if (media.isAlbum() || media.isMusicAlbum()) {
         // Release types equal to Compilation, ignoring case, get no View artist row.
         if (!TextFormat.equalsIgnoreCaseNonEmpty(media.getMetadata(Media.MetadataKey.MD_RELEASE_TYPE), "Compilation")) {
            func = new SeparatorItem(ResourceHelper.getString(R.string.view_artist), 0);
            func.setArrowVisible(true);
            func.setAction(new NapsterMusicSource.ViewArtistTask((Album)media));
            items.add(func);
         }

         func = (IconItem)(new IconItem(ResourceHelper.getString(R.string.album_review), 0)).setArrowVisible(true).setAction(new Runnable() {
            @Override
            public void run() {
               if (DeviceController.isDemoMode()) {
                  return;
               }

               // show is shared by the direct path and both observer callbacks; it checks demo
               // mode again because it can run later, posted to the main thread.
               final Runnable show = new Runnable() {
                  @Override
                  public void run() {
                     if (DeviceController.isDemoMode()) {
                        return;
                     }
                     AlbumReviewPage view = new AlbumReviewPage((Album)media);
                     view.setPosition(NapsterMusicSource.this.getPosition());
                     view.setFlagged(NapsterMusicSource.this.getRhapsodyLinked());
                     ViewHandlerProvider.pushView(view);
                  }
               };
               // An empty description triggers a metadata fetch before the page opens; otherwise
               // the page opens at once.
               if (TextFormat.isEmpty(media.getMetadata(Media.MetadataKey.MD_DESC))) {
                  // retrieveMetadata returns a status at once; the observer later dismisses the
                  // progress and posts show to the main thread.
                  metadataRequestId = media.retrieveMetadata(new MediaRequestObserver() {
                     @Override
                     public void onRequestFailed(Media mediaObj, int reason) {
                        // NO_RESULTS still opens the review page, just without a fetched
                        // description. Other failures show an error, which closes CLOSE_SUCCESS.
                        if (reason == Status.Result.NO_RESULTS.getValue()) {
                           // The progress is dismissed before show is posted, so it closes before
                           // the review page is pushed.
                           ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                           UiThread.postOnMain(show);
                        } else {
                           ErrorController.showError(ErrorController.createError(reason));
                        }

                     }

                     @Override
                     public void onRequestComplete(Media mediaObj) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                        UiThread.postOnMain(show);
                     }
                  }, true);
                  // A failed start of the request is reported at once. CLOSE_SUCCESS is raised only
                  // when the request was accepted, so each raise has a matching dismiss in the
                  // observer.
                  if (!ErrorController.isSuccess(metadataRequestId)) {
                     ErrorController.showError(ErrorController.createErrorWithArg(metadataRequestId, NapsterMusicSource.this.getLegacyId()));
                  } else {
                     ProgressRequest.raise((new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)).setMessage(ResourceHelper.getString(R.string.progress_retrieve_album)));
                  }
               } else {
                  show.run();
               }

            }
         });
         items.add(func);
         func = (IconItem)(new IconItem(ResourceHelper.getString(R.string.album_tracks), 0)).setArrowVisible(true).setAction(new Runnable() {
            @Override
            public void run() {
               if (DeviceController.isDemoMode()) {
                  return;
               }
               // A new page is built on each tap, and its list starts loading before the page is
               // pushed.
               BrowseMediaPage albumPage = createAlbumPage((Album)media);
               albumPage.setExpanded(getRhapsodyLinked());
               albumPage.setPosition(getPosition());
               albumPage.getDataSource().startBrowse();
               ViewHandlerProvider.pushView(albumPage);
            }
         });
         items.add(func);
      } else if (media.isMusicTrack()) {
         func = new SeparatorItem(ResourceHelper.getString(R.string.view_artist), 0);
         func.setArrowVisible(true);
         func.setAction(new NapsterMusicSource.ViewArtistTask((Track)media));
         items.add(func);
         func = new IconItem(ResourceHelper.getString(R.string.view_album), 0);
         func.setArrowVisible(true);
         // Both album rows for a track share ViewAlbumTask's fetch and differ only in the
         // callback: NapsterViewAlbumTask opens a MediaActions page, and NapsterAlbumTracksTask
         // opens a track list.
         func.setAction(new NapsterMusicSource.ViewAlbumTask((Track)media, new NapsterMusicSource.NapsterViewAlbumTask(this)));
         items.add(func);
         func = new IconItem(ResourceHelper.getString(R.string.all_tracks_from_album), 0);
         func.setArrowVisible(true);
         func.setAction(new NapsterMusicSource.ViewAlbumTask((Track)media, new NapsterMusicSource.NapsterAlbumTracksTask(this)));
         items.add(func);
      }

      return items;
   }

   /**
    * Builds a paged track list for the album: each page request asks RhapsodyActions for the
    * tracks at offset and pageSize in the album context, with the list itself as the receiver, and
    * getMedia returns the same album.
    */
   final BrowseMediaPage createAlbumPage(final Album album) {
      BrowseList albumList = new BrowseList() {
         @Override
         protected int sendRequest(int offset, int pageSize) {
            return RhapsodyActions.getTracksInContext(offset, pageSize, this, album, Media.MediaType.MEDIA_ALBUM, false);
         }
      };
      return new BrowseMediaPage(albumList) {
         @Override
         public Media getMedia() {
            return album;
         }
      };
   }

   @Override
   public void onEntryReorder(MediaEntry old, MediaEntry current, ResultCallback resultCallback) {
      // Passes the old entry and the callback to RhapsodyActions.createPlaybackAction.
      RhapsodyActions.createPlaybackAction(old, resultCallback);
   }

   /**
    * True only when MediaSource.getSource maps the media to NAPSTER; the sign-out path uses it to
    * decide whether the active stream belongs to this source.
    */
   public static boolean isNapsterMedia(Media media) {
      MediaSource result = MediaSource.getSource(media);
      return result == MediaSource.NAPSTER;
   }

   /**
    * Predicate that returns true for every media item, including null.
    */
   public static boolean acceptAnyMedia(Media media) {
      return true;
   }

   public static boolean isNonNull(Media media) {
      return media != null;
   }

   @Override
   public int getSourceLogo() {
      return R.drawable.musicsource_logo_napster;
   }

   @Override
   public int getNavbarLogo() {
      return R.drawable.navbar_logo_napster;
   }

   @Override
   public int getLegacyId() {
      // Passed as the extra argument to ErrorController.createErrorWithArg whenever a request from
      // this class fails.
      return -60000;
   }

   @Override
   public int getSettingsLogo() {
      return R.drawable.settings_logo_napster;
   }

   @Override
   public int getSourceColor() {
      return R.color.non_heos_source_napster;
   }

   @Override
   public int getItemCount() {
      return R.drawable.musicsource_logo_high_contrast_napster;
   }

   /**
    * Fetches the track's album under CLOSE_DONE, then passes it to callback and runs it. A
    * null callback only dismisses the progress.
    */
   private class ViewAlbumTask implements Runnable {
      /**
       * Receives the album through setAlbum, and then run is called on it.
       */
      private NapsterMusicSource.AlbumCallbackTask callback;
      private Track track;

      public ViewAlbumTask(Track trk, NapsterMusicSource.AlbumCallbackTask callback) {
         this.track = trk;
         this.callback = callback;
      }

      @Override
      public void run() {
         if (DeviceController.isDemoMode()) {
            return;
         }
         // retrieveAlbum returns a status at once; the observer later reports either a request id,
         // which is shown as an error, or the loaded album.
         int result = this.track.retrieveAlbum(new AlbumObserver() {
            @Override
            public void onMetadataReady(int requestId) {
               ErrorController.showError(ErrorController.createErrorWithArg(requestId, NapsterMusicSource.this.getLegacyId()));
            }

            @Override
            public void onAlbumLoaded(Album album) {
               // Dismissed before the callback runs, because a callback can start its own
               // CLOSE_DONE request, as ArtistRetrievalCallback's fallback does.
               ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
               if (ViewAlbumTask.this.callback != null) {
                  ViewAlbumTask.this.callback.setAlbum(album);
                  ViewAlbumTask.this.callback.run();
               }

            }
         });
         // Progress is raised only for an accepted request, so the observer's dismiss always has a
         // matching raise.
         if (!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createErrorWithArg(result, NapsterMusicSource.this.getLegacyId()));
         } else {
            ProgressRequest.raise((new ProgressRequest(ProgressRequest.CLOSE_DONE)).setMessage(ResourceHelper.getString(R.string.progress_retrieve_album)));
         }
      }
   }

   /**
    * Base for work that needs an album fetched by ViewAlbumTask, which sets album and then calls
    * run; album can be null, and the subclasses handle that case.
    */
   abstract class AlbumCallbackTask implements Runnable {
      public Album album;

      public void setAlbum(Album album) {
         this.album = album;
      }
   }

   /**
    * Opens the fetched album's track list with the source's linked state and position, the same
    * way the album rows' tracks action does.
    */
   class NapsterAlbumTracksTask extends NapsterMusicSource.AlbumCallbackTask {
      final NapsterMusicSource source;

      NapsterAlbumTracksTask(NapsterMusicSource source) {
         super();
         this.source = source;
      }

      @Override
      public void run() {
         if (DeviceController.isDemoMode()) {
            return;
         }
         // A null album shows the album-unavailable notice instead of opening an empty page.
         if (this.album != null) {
            BrowseMediaPage albumPage = this.source.createAlbumPage(this.album);
            albumPage.setExpanded(this.source.getRhapsodyLinked());
            albumPage.setPosition(this.source.getPosition());
            albumPage.getDataSource().startBrowse();
            ViewHandlerProvider.pushView(albumPage);
         } else {
            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.album_unavailable)));
         }

      }
   }

   /**
    * On a user change, clears the player's current stream when it is this source's and this
    * user's, then runs the sign-out cleanup task exactly once: after the clear finishes or fails,
    * or at once when no clear starts.
    */
   class NapsterSignOutHandler extends BasePage<PlayerController> {
      final NapsterMusicSource source;
      final String username;

      NapsterSignOutHandler(NapsterMusicSource source, String username) {
         super();
         this.source = source;
         this.username = username;
      }

      @Override
      public void handle(PlayerController player) {
         final NapsterMusicSource.SignOutClearTask task = new NapsterStreamClearTask(this, username, player.getId());
         Media media = player.getActiveEntry();
         // Only streams and stations provide a user name; for other media it stays the empty
         // string.
         String streamUser = "";
         if (media != null && (media.isStream() || media.isStation())) {
            streamUser = media.getUsername();
         }

         // Keeps EMPTY when no clear is attempted, so that case goes through the same isSuccess
         // check as a clear that failed to start.
         int result = Status.Result.EMPTY.getValue();
         if (media != null && NapsterMusicSource.isNapsterMedia(media) && TextFormat.equalsIgnoreCaseNonEmpty(streamUser, username)) {
            result = player.clearCurrentStream(new NapsterClearStreamObserver(this, task));
         }

         // A clear that did not start runs the task here, synchronously; a started clear leaves it
         // to the observer, so the task runs once on each path.
         if (!ErrorController.isSuccess(result)) {
            AppLog.logInfo("napster", String.format("Failed to clear stream on SignOut %d", result));
            task.run();
         }

      }

      /**
       * Posts the cleanup task to the main thread whether the clear succeeds or fails.
       */
      class NapsterClearStreamObserver implements PlaylistModifierObserver {
         final NapsterMusicSource.NapsterSignOutHandler handler;
         private final NapsterMusicSource.SignOutClearTask task;

         NapsterClearStreamObserver(NapsterMusicSource.NapsterSignOutHandler handler, NapsterMusicSource.SignOutClearTask task) {
            this.handler = handler;
            this.task = task;
         }

         @Override
         public void onModifyFailed() {
            AppLog.logInfo("napster", "Failed to clear stream on SignOut");
            UiThread.postOnMain(this.task);
         }

         @Override
         public void onModifySucceeded() {
            UiThread.postOnMain(this.task);
         }
      }

      /**
       * Matches any media from this source, whatever its user, and gives the base task the fixed
       * service name.
       */
      class NapsterStreamClearTask extends SignOutClearTask {
         final NapsterMusicSource.NapsterSignOutHandler handler;

         NapsterStreamClearTask(NapsterMusicSource.NapsterSignOutHandler handler, String username, int serviceId) {
            super(username, serviceId);
            this.handler = handler;
         }

         @Override
         public boolean matchesUser(Media media) {
            return NapsterMusicSource.isNapsterMedia(media);
         }

         @Override
         public String getServiceName() {
            return "Napster";
         }
      }
   }

   /**
    * Opens a MediaActions page for the fetched album with the linked state and position; a null
    * album shows the album-unavailable notice.
    */
   class NapsterViewAlbumTask extends NapsterMusicSource.AlbumCallbackTask {
      final NapsterMusicSource source;

      NapsterViewAlbumTask(NapsterMusicSource source) {
         super();
         this.source = source;
      }

      @Override
      public void run() {
         if (DeviceController.isDemoMode()) {
            return;
         }
         if (this.album != null) {
            MediaActions view = new MediaActions(this.album);
            view.setInRhapsody(this.source.getRhapsodyLinked());
            view.setPosition(this.source.getPosition());
            ViewHandlerProvider.pushView(view);
         } else {
            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.album_unavailable)));
         }

      }
   }

   /**
    * Opens the artist page for an album or a track under CLOSE_DONE. Exactly one of album and
    * track is set by the constructors.
    */
   private class ViewArtistTask implements Runnable {
      private Album album;
      private Track track;

      public ViewArtistTask(Album alb) {
         this.album = alb;
      }

      @Override
      public void run() {
         if (DeviceController.isDemoMode()) {
            return;
         }
         // Used only for album lookups; track lookups go through ArtistRetrievalCallback, which
         // can fall back to the track's album.
         NapsterMusicSource.ArtistObserver observer = new NapsterMusicSource.ArtistObserver() {
            @Override
            public void onMetadataReady(int requestId) {
               ErrorController.showError(ErrorController.createErrorWithArg(requestId, NapsterMusicSource.this.getLegacyId()));
            }

            @Override
            public void onArtistLoaded(Artist artist) {
               ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
               // A null artist shows the artist-unavailable notice instead of a page.
               if (artist != null) {
                  ArtistPage page = new ArtistPage(artist);
                  page.setCompact(NapsterMusicSource.this.getRhapsodyLinked());
                  page.setPosition(NapsterMusicSource.this.getPosition());
                  ViewHandlerProvider.pushView(page);
               } else {
                  ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
               }

            }
         };
         // Stays 0 if neither album nor track is set, and then goes through the isSuccess check
         // below.
         int result = 0;
         if (this.album != null) {
            result = this.album.retrieveArtist(observer);
         } else if (this.track != null) {
            result = this.track.retrieveArtist(new NapsterMusicSource.ArtistRetrievalCallback(this.track));
         }

         // Same pattern as ViewAlbumTask: an error if the request did not start, otherwise
         // CLOSE_DONE progress that the observer dismisses.
         if (!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createErrorWithArg(result, NapsterMusicSource.this.getLegacyId()));
         } else {
            ProgressRequest.raise((new ProgressRequest(ProgressRequest.CLOSE_DONE)).setMessage(ResourceHelper.getString(R.string.progress_retrieve_artist)));
         }

      }

      public ViewArtistTask(Track trk) {
         this.track = trk;
      }
   }

   /**
    * On a null artist, fetches the track's album and reruns ViewArtistTask on it. CLOSE_DONE is
    * dismissed before the second request raises it again.
    */
   private class ArtistRetrievalCallback extends ArtistObserver {
      private Track track;

      public ArtistRetrievalCallback(Track trk) {
         this.track = trk;
      }

      @Override
      public void onMetadataReady(int requestId) {
         ErrorController.showError(ErrorController.createErrorWithArg(requestId, NapsterMusicSource.this.getLegacyId()));
      }

      @Override
      public void onArtistLoaded(Artist artist) {
         ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
         // Example for a track with no artist: this dismiss closes the first CLOSE_DONE,
         // ViewAlbumTask raises and then dismisses its own, ViewArtistTask on the album raises a
         // third, and its observer dismisses it before pushing the ArtistPage.
         if (artist == null) {
            // No artist on the track: look up its album and take the artist from there
            (new NapsterMusicSource.ViewAlbumTask(this.track, new NapsterMusicSource.AlbumCallbackTask() {
               @Override
               public void run() {
                  if (DeviceController.isDemoMode()) {
                     return;
                  }
                  // With no album either, nothing more happens, and all progress has already been
                  // dismissed.
                  if (this.album != null) {
                     (new NapsterMusicSource.ViewArtistTask(this.album)).run();
                  }

               }
            })).run();
         } else {
            ArtistPage page = new ArtistPage(artist);
            // This page is always pushed non-compact, while the album path uses the linked state.
            page.setCompact(false);
            page.setPosition(NapsterMusicSource.this.getPosition());
            ViewHandlerProvider.pushView(page);
         }

      }
   }
}
