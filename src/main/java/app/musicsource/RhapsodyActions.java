/*
 * Static helpers that drive the Rhapsody/Napster music service. Most methods fill a
 * ContentRequestParams with type, filter, context, paging and sometimes a name or id. They then
 * pass it to the ServiceWrapper last given to setService, which is held only through a
 * WeakReference. That call's int result is returned, or INVALID_NULL_ARG's value when no service
 * is held. setService also sets useNapster, and useNapster picks the service name, account URL
 * string and logo. The add and remove actions raise a CLOSE_SUCCESS progress spinner, send the
 * request with an observer, and show immediate failure codes through ErrorController.
 */
package app.musicsource;

import android.view.Gravity;
import android.widget.Toast;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.rhapsody.MediaActions;
import com.velrofen.heos.phone.R;

import app.browse.BrowseMediaPage;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.browse.MyMusicPage;
import actionsheet.MenuAction;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class RhapsodyActions {
   /**
    * Derived only in setService; it starts false, so the Rhapsody strings and logo are used until
    * a Napster source is set.
    */
   private static boolean useNapster;
   /**
    * Starts as an empty reference, so every request helper returns INVALID_NULL_ARG until
    * setService runs. The weak hold means the service can also vanish if nothing else keeps it
    * alive.
    */
   private static WeakReference<ServiceWrapper> serviceRef = new WeakReference<>(null);

   public static int getLibraryPlaylists(int start, int count, ContentObserver observer) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setType(Media.MediaType.MEDIA_PLAYLIST);
      params.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      // When no service is held the observer is never called and no request is sent; the caller
      // only sees the error value.
      return service != null ? service.get(params, observer) : Status.Result.INVALID_NULL_ARG.getValue();
   }

   public static int getTopArtists(int start, int count, ContentObserver observer) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setFilter(ContentRequestParams.Filter.FILTER_TOP);
      params.setType(Media.MediaType.MEDIA_ARTIST);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null ? service.get(params, observer) : Status.Result.INVALID_NULL_ARG.getValue();
   }

   public static int getTopStations(int start, int count, ContentObserver observer) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setFilter(ContentRequestParams.Filter.FILTER_TOP);
      params.setType(Media.MediaType.MEDIA_STATION);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null ? service.get(params, observer) : Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * The confirmation Notice is built once, when the menu action is created, so the title and
    * service name in its text are fixed at that point. Running the action only shows the notice,
    * and the Yes button starts the removal.
    */
   public static MenuAction createRemoveAction(final Media media) {
      AlertButton.ButtonListener listener = new AlertButton.ButtonListener() {
         @Override
         public void onSelected() {
            // CLOSE_SUCCESS is the same flag the add and long-press remove paths raise and dismiss,
            // so only one such spinner is visible at a time.
            ProgressRequest.raise((new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)).setMessage(RhapsodyActions.getRemoveProgressText(media)));
            // The subclass keeps the base success and failure dialogs and only clears My Music
            // views once the success dialog is accepted.
            RhapsodyActions.removeFromService(media, new RemoveServiceObserver(media) {
               @Override
               protected void onSuccessAccepted() {
                  RhapsodyActions.clearPlayerCards();
               }
            });
         }
      };
      AlertButton yesButton = new AlertButton(ResourceHelper.getString(R.string.yes), listener, AlertButton.ButtonType.POSITIVE);
      String template = ResourceHelper.getString(R.string.error_controller_rhapsody_remove_confirm_message);
      String title = media.getTitle();
      String serviceName = getServiceName();
      // The confirm template takes the media title first and the service name second.
      Notice notice = new Notice(String.format(template, title, serviceName));
      notice.addAction(yesButton);
      notice.addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE));
      return new MenuAction(ResourceHelper.getString(R.string.remove_from_rhapsody)) {
         @Override
         public void run() {
            ErrorController.showError(notice);
         }
      };
   }

   /**
    * Shows a confirmation at once instead of returning a menu action. Its observer returns null
    * for both dialog infos and reports the outcome itself from the accept hooks, each of which
    * first dismisses the CLOSE_SUCCESS spinner raised on OK.
    */
   public static void showRemoveConfirm(final Media media) {
      AlertButton.ButtonListener listener = new AlertButton.ButtonListener() {
         @Override
         public void onSelected() {
            ProgressRequest.raise((new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)).setMessage(RhapsodyActions.getRemoveProgressText(media)));
            RhapsodyActions.removeFromService(media, new RemoveServiceObserver(media) {
               @Override
               protected TaskMessage getFailureDialogInfo() {
                  return null;
               }

               @Override
               protected TaskMessage getSuccessDialogInfo() {
                  return null;
               }

               @Override
               protected void onFailureAccepted() {
                  ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                  // Built with Locale.US and the media type label, then shown as a notice with a
                  // single neutral OK button.
                  String message = String.format(Locale.US, ResourceHelper.getString(R.string.error_controller_rhapsody_couldnt_remove_message), ServiceWrapper.mediaTypeLabel(media), RhapsodyActions.getServiceName());
                  Notice notice = new Notice(message);
                  AlertButton okButton = new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.NEUTRAL);
                  notice.addAction(okButton);
                  ErrorController.showError(notice);
               }

               @Override
               protected void onSuccessAccepted() {
                  ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                  RhapsodyActions.clearPlayerCards();
                  // On success the player cards are cleared before the long centered toast names
                  // the media title and service.
                  Toast toast = Toast.makeText(ContextRegistry.getApplicationContext(), String.format(Locale.US, ResourceHelper.getString(R.string.error_controller_rhapsody_removed_message), media.getTitle(), RhapsodyActions.getServiceName()), Toast.LENGTH_LONG);
                  toast.setGravity(Gravity.CENTER, 0, 0);
                  toast.show();
               }
            });
         }
      };
      AlertButton okButton = new AlertButton(ResourceHelper.getString(R.string.ok), listener, AlertButton.ButtonType.POSITIVE);
      String message = String.format(Locale.US, ResourceHelper.getString(R.string.error_controller_rhapsody_remove_via_long_press_confirm_message), media.getTitle(), getServiceName());
      Notice notice = new Notice(message);
      notice.addAction(okButton);
      notice.addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE));
      ErrorController.showError(notice);
   }

   /**
    * Any other media, including null (isInstance is false for null), leaves resId at 0, and that 0
    * is still handed to ResourceHelper.
    */
   public static String getRemoveProgressText(Media media) {
      int resId;
      if(Track.class.isInstance(media)) {
         resId = R.string.progress_remove_track_from_library;
      } else if(Album.class.isInstance(media)) {
         resId = R.string.progress_remove_album_from_library;
      } else if(Playlist.class.isInstance(media)) {
         resId = R.string.progress_remove_playlist_from_library;
      } else if(Station.class.isInstance(media)) {
         resId = R.string.progress_remove_station_from_library;
      } else {
         resId = 0;
      }

      return ResourceHelper.getString(resId);
   }

   /**
    * Yields the held service's legacy id, or 0 with no service; it is used as the argument of the
    * errors built after failed add or remove calls.
    */
   public static int getServiceMode() {
      ServiceWrapper service = getService();
      int mode;
      if(service != null) {
         mode = service.getLegacyId();
      } else {
         mode = 0;
      }

      return mode;
   }

   private static ServiceWrapper getService() {
      return serviceRef.get();
   }

   /**
    * With no setService call yet, useNapster is false and the Rhapsody name is returned.
    */
   public static String getServiceName() {
      int resId;
      if(useNapster) {
         resId = R.string.napster;
      } else {
         resId = R.string.rhapsody;
      }

      return ResourceHelper.getString(resId);
   }

   public static int getLibraryStations(int start, int count, ContentObserver observer) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setType(Media.MediaType.MEDIA_STATION);
      params.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null ? service.get(params, observer) : Status.Result.INVALID_NULL_ARG.getValue();
   }

   public static int getDiscoverAlbums(int start, int count, ContentObserver observer) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setFilter(ContentRequestParams.Filter.FILTER_DISCOVER);
      params.setType(Media.MediaType.MEDIA_ALBUM);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null ? service.get(params, observer) : Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * context must be non-null because its MD_ID is read unconditionally; when libraryOnly is false
    * no filter is set and the factory default stays in place.
    */
   public static int getTracksInContext(int start, int count, ContentObserver observer, Media context, Media.MediaType contextType, boolean libraryOnly) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      if(libraryOnly) {
         params.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
      }

      params.setType(Media.MediaType.MEDIA_TRACK);
      params.setContextId(context.getMetadata(Media.MetadataKey.MD_ID));
      params.setContextType(contextType);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null?service.get(params, observer):Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * Acts only on a non-null Track or Album; any other entry returns without calling the callback.
    * It first re-applies the provider's Napster or Rhapsody service to match the current flag,
    * which renews the weak reference and recomputes useNapster from that instance.
    */
   public static void createPlaybackAction(MediaEntry entry, final ServiceWrapper.ResultCallback callback) {
      if(entry != null) {
         if(Track.class.isInstance(entry) || Album.class.isInstance(entry)) {
            if(useNapster) {
               setService(ServiceProvider.getNapsterService());
            } else {
               setService(ServiceProvider.getRhapsodyService());
            }

            // This MediaActions always reports the entry as not in Rhapsody. Its cancel re-applies
            // the matching service before the base cancel runs.
            MediaActions actions = new MediaActions(entry) {
               @Override
               public boolean isInRhapsody() {
                  return false;
               }

               @Override
               public void cancel() {
                  if(RhapsodyActions.useNapster) {
                     RhapsodyActions.setService(ServiceProvider.getNapsterService());
                  } else {
                     RhapsodyActions.setService(ServiceProvider.getRhapsodyService());
                  }

                  super.cancel();
               }
            };
            // The station media is only set when there is an active player, and prepare runs
            // before the actions reach the callback.
            PlayerController player = PlayerManager.getActivePlayer();
            if(player != null) {
               actions.setStationMedia(player.getCurrentStream());
            }

            actions.prepare();
            callback.onResult(actions);
         }
      }
   }

   /**
    * Simply the negation of useNapster, so it is true before any service has been set.
    */
   public static boolean isRhapsody() {
      boolean rhapsody;
      if(!useNapster) {
         rhapsody = true;
      } else {
         rhapsody = false;
      }

      return rhapsody;
   }

   /**
    * Removes cached media views only for items that are MyMusicPage instances; the index argument
    * is ignored.
    */
   public static void clearPlayerCards() {
      ViewHandlerProvider.clearMediaViews(new ViewHandlerProvider.ViewFilter() {
         @Override
         public boolean matches(BrowseItem page, int index) {
            boolean matches;
            if(page instanceof MyMusicPage) {
               matches = true;
            } else {
               matches = false;
            }

            return matches;
         }
      });
   }

   /**
    * Without a service or media nothing is sent and the observer is never called back, so the
    * caller's progress is dismissed here.
    */
   public static void removeFromService(Media media, RemoveServiceObserver observer) {
      ServiceWrapper service = getService();
      if(service != null && media != null) {
         // The result code is checked synchronously; a non-success code is shown through
         // ErrorController with the current service mode as its argument.
         int result = service.remove(media, observer);
         if(!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createErrorWithArg(result, getServiceMode()));
         }
      } else {
         ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
      }

   }

   /**
    * Uses the service's search call rather than get; the query travels as the name, and no filter
    * is set.
    */
   public static int searchMedia(int start, int count, ContentObserver observer, String query, Media.MediaType type) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setType(type);
      params.setName(query);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null ? service.search(params, observer) : Status.Result.INVALID_NULL_ARG.getValue();
   }

   // The active service also decides whether Napster or Rhapsody branding is used.
   public static void setService(ServiceWrapper service) {
      // A new reference is made on every call. Passing null is allowed: getService then returns
      // null and useNapster becomes false, because instanceof is false for null.
      serviceRef = new WeakReference<>(service);
      useNapster = service instanceof NapsterMusicSource;
   }

   /**
    * With no service or null media it returns without sending or reporting anything. Media that is
    * none of the four types is sent with only the library filter and no type or id.
    */
   public static void addToLibrary(Media media, RhapsodyAddStationAction observer) {
      ServiceWrapper service = getService();
      if(service != null && media != null) {
         ContentRequestParams params = ContentRequestParamsFactory.create();
         params.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
         if(Track.class.isInstance(media)) {
            params.setType(Media.MediaType.MEDIA_TRACK);
            params.setId(media.getMetadata(Media.MetadataKey.MD_ID));
         } else if(Album.class.isInstance(media)) {
            params.setType(Media.MediaType.MEDIA_ALBUM);
            params.setId(media.getMetadata(Media.MetadataKey.MD_ID));
         } else if(Playlist.class.isInstance(media)) {
            // Playlists are addressed by context type and id plus their title as the name, while
            // tracks, albums and stations are addressed by their own id.
            params.setType(Media.MediaType.MEDIA_PLAYLIST);
            params.setContextType(Media.MediaType.MEDIA_PLAYLIST);
            params.setContextId(media.getMetadata(Media.MetadataKey.MD_ID));
            params.setName(media.getTitle());
         } else if(Station.class.isInstance(media)) {
            params.setType(Media.MediaType.MEDIA_STATION);
            params.setId(media.getMetadata(Media.MetadataKey.MD_ID));
         }

         int result = service.add(params, observer);
         if(!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createErrorWithArg(result, getServiceMode()));
         }
      }

   }

   /**
    * Without a held service the cancel is silently ignored.
    */
   public static void cancelRequest(int requestId) {
      ServiceWrapper service = getService();
      if(service != null) {
         service.cancel(requestId);
      }

   }

   // True only when neither the given media nor the player's current media is a stream or station.
   public static boolean isNonStreamPlayable(Media media) {
      PlayerController player = PlayerManager.getActivePlayer();
      Media nowPlaying;
      if(player != null) {
         nowPlaying = player.getActiveEntry();
      } else {
         nowPlaying = null;
      }

      // For example, a non-stream track while the active player is on a station gives false. With
      // no active player, nowPlaying is null and the result is false.
      return media != null && !media.isStream() && nowPlaying != null && !nowPlaying.isStream() && !nowPlaying.isStation();
   }

   /**
    * Follows the same useNapster switch as getServiceName, so both stay consistent after each
    * setService.
    */
   public static String getAccountUrl() {
      int resId;
      if(useNapster) {
         resId = R.string.account_url_napster;
      } else {
         resId = R.string.account_url_rhapsody;
      }

      return ResourceHelper.getString(resId);
   }

   /**
    * Mirrors getRemoveProgressText: any unmatched or null media leaves resId at 0, and that 0 is
    * still resolved.
    */
   public static String getAddProgressText(Media media) {
      int resId;
      if(Track.class.isInstance(media)) {
         resId = R.string.progress_add_track_to_library;
      } else if(Album.class.isInstance(media)) {
         resId = R.string.progress_add_album_to_library;
      } else if(Playlist.class.isInstance(media)) {
         resId = R.string.progress_add_playlist_to_library;
      } else if(Station.class.isInstance(media)) {
         resId = R.string.progress_add_station_to_library;
      } else {
         resId = 0;
      }

      return ResourceHelper.getString(resId);
   }

   /**
    * The CLOSE_SUCCESS spinner is raised before the request is sent; ending it is left to the
    * RhapsodyAddStationAction observer.
    */
   public static MenuAction createAddAction(final Media media) {
      // The label is resolved once, when the action is built.
      String label = ResourceHelper.getString(R.string.add_to_rhapsody);
      return new MenuAction(label) {
         @Override
         public void run() {
            ProgressRequest.raise((new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)).setMessage(RhapsodyActions.getAddProgressText(media)));
            // Each run creates a fresh observer for its own media.
            RhapsodyActions.addToLibrary(media, new RhapsodyAddStationAction(media));
         }
      };
   }

   /**
    * artist must be non-null since its MD_ID is read; without libraryOnly no filter is applied.
    */
   public static int getArtistAlbums(int start, int count, ContentObserver observer, Artist artist, boolean libraryOnly) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setType(Media.MediaType.MEDIA_ALBUM);
      if(libraryOnly) {
         params.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
      }

      params.setContextId(artist.getMetadata(Media.MetadataKey.MD_ID));
      params.setContextType(Media.MediaType.MEDIA_ARTIST);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null?service.get(params, observer):Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * Stations in an artist context with no filter set; artist must be non-null.
    */
   public static int getArtistStations(int start, int count, ContentObserver observer, Artist artist) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setType(Media.MediaType.MEDIA_STATION);
      params.setContextId(artist.getMetadata(Media.MetadataKey.MD_ID));
      params.setContextType(Media.MediaType.MEDIA_ARTIST);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null?service.get(params, observer):Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * The artist is both the context and the kind of result, combined with the similar filter.
    */
   public static int getSimilarArtists(int start, int count, ContentObserver observer, Media artist) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setFilter(ContentRequestParams.Filter.FILTER_SIMILAR);
      params.setType(Media.MediaType.MEDIA_ARTIST);
      params.setContextId(artist.getMetadata(Media.MetadataKey.MD_ID));
      params.setContextType(Media.MediaType.MEDIA_ARTIST);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null?service.get(params, observer):Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * Top filter with track type, scoped to the artist's MD_ID; artist must be non-null.
    */
   public static int getTopTracksForArtist(int start, int count, ContentObserver observer, Media artist) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setFilter(ContentRequestParams.Filter.FILTER_TOP);
      params.setType(Media.MediaType.MEDIA_TRACK);
      params.setContextId(artist.getMetadata(Media.MetadataKey.MD_ID));
      params.setContextType(Media.MediaType.MEDIA_ARTIST);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null?service.get(params, observer):Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * General form of the top queries, where the caller chooses the media type.
    */
   public static int getTopByType(Media.MediaType type, int start, int count, ContentObserver observer) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setFilter(ContentRequestParams.Filter.FILTER_TOP);
      params.setType(type);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null?service.get(params, observer):Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * Playlists with the featured filter, and no context.
    */
   public static int getFeaturedPlaylists(int start, int count, ContentObserver observer) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setType(Media.MediaType.MEDIA_PLAYLIST);
      params.setFilter(ContentRequestParams.Filter.FILTER_FEATURED);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null ? service.get(params, observer) : Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * Shared builder for all the genre queries; callers choose the result type and filter, and
    * genre must be non-null because its MD_ID becomes the context id.
    */
   private static int getGenreMedia(int start, int count, ContentObserver observer, Genre genre, Media.MediaType type, ContentRequestParams.Filter filter) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setFilter(filter);
      params.setType(type);
      params.setContextId(genre.getMetadata(Media.MetadataKey.MD_ID));
      params.setContextType(Media.MediaType.MEDIA_GENRE);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null?service.get(params, observer):Status.Result.INVALID_NULL_ARG.getValue();
   }

   public static int getGenreArtists(int start, int count, ContentObserver observer, Genre genre) {
      // Artists in the genre under the key filter.
      return getGenreMedia(start, count, observer, genre, Media.MediaType.MEDIA_ARTIST, ContentRequestParams.Filter.FILTER_KEY);
   }

   public static int getGenreNewAlbums(int start, int count, ContentObserver observer, Genre genre) {
      return getGenreMedia(start, count, observer, genre, Media.MediaType.MEDIA_ALBUM, ContentRequestParams.Filter.FILTER_NEW);
   }

   public static int getGenreStations(int start, int count, ContentObserver observer, Genre genre) {
      // The undefined filter is set explicitly here, rather than leaving the factory default.
      return getGenreMedia(start, count, observer, genre, Media.MediaType.MEDIA_STATION, ContentRequestParams.Filter.FILTER_UNDEFINED);
   }

   public static int getGenreTopAlbums(int start, int count, ContentObserver observer, Genre genre) {
      return getGenreMedia(start, count, observer, genre, Media.MediaType.MEDIA_ALBUM, ContentRequestParams.Filter.FILTER_TOP);
   }

   public static int getGenreTopArtists(int start, int count, ContentObserver observer, Genre genre) {
      return getGenreMedia(start, count, observer, genre, Media.MediaType.MEDIA_ARTIST, ContentRequestParams.Filter.FILTER_TOP);
   }

   public static int getGenreTopTracks(int start, int count, ContentObserver observer, Genre genre) {
      return getGenreMedia(start, count, observer, genre, Media.MediaType.MEDIA_TRACK, ContentRequestParams.Filter.FILTER_TOP);
   }

   // Without a parent genre the top-level genres are requested.
   public static int getGenres(int start, int count, ContentObserver observer, Genre parent) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      if(parent != null) {
         params.setFilter(ContentRequestParams.Filter.FILTER_CHILD);
         params.setContextId(parent.getMetadata(Media.MetadataKey.MD_ID));
         params.setContextType(Media.MediaType.MEDIA_GENRE);
      } else {
         params.setFilter(ContentRequestParams.Filter.FILTER_TOP);
      }

      params.setStart(start);
      params.setCount(count);
      // The result type is always genre; only the filter and context depend on whether a parent is
      // given.
      params.setType(Media.MediaType.MEDIA_GENRE);
      ServiceWrapper service = getService();
      return service != null?service.get(params, observer):Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * Tracks under the history filter, with no context.
    */
   public static int getHistoryTracks(int start, int count, ContentObserver observer) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setFilter(ContentRequestParams.Filter.FILTER_HISTORY);
      params.setType(Media.MediaType.MEDIA_TRACK);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null ? service.get(params, observer) : Status.Result.INVALID_NULL_ARG.getValue();
   }

   public static int getLibraryArtists(int start, int count, ContentObserver observer) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setType(Media.MediaType.MEDIA_ARTIST);
      params.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null ? service.get(params, observer) : Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * Returns a drawable id directly rather than a resolved string, chosen by the same flag as the
    * service name.
    */
   public static int getLogoResId() {
      int resId;
      if(!useNapster) {
         resId = R.drawable.navbar_logo_rhapsody;
      } else {
         resId = R.drawable.navbar_logo_napster;
      }

      return resId;
   }

   /**
    * Albums with the new filter, with no context.
    */
   public static int getNewAlbums(int start, int count, ContentObserver observer) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      params.setFilter(ContentRequestParams.Filter.FILTER_NEW);
      params.setType(Media.MediaType.MEDIA_ALBUM);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null ? service.get(params, observer) : Status.Result.INVALID_NULL_ARG.getValue();
   }

   /**
    * Takes the playlist id as a string, where getTracksInContext reads MD_ID from a Media; without
    * libraryOnly no filter is set.
    */
   public static int getPlaylistTracks(int start, int count, ContentObserver observer, String playlistId, boolean libraryOnly) {
      ContentRequestParams params = ContentRequestParamsFactory.create();
      if(libraryOnly) {
         params.setFilter(ContentRequestParams.Filter.FILTER_LIBRARY);
      }

      params.setType(Media.MediaType.MEDIA_TRACK);
      params.setContextId(playlistId);
      params.setContextType(Media.MediaType.MEDIA_PLAYLIST);
      params.setStart(start);
      params.setCount(count);
      ServiceWrapper service = getService();
      return service != null?service.get(params, observer):Status.Result.INVALID_NULL_ARG.getValue();
   }
}
