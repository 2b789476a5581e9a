/*
 * Turns a list of local music tracks into a media playlist on a background thread and then offers
 * that playlist in an action sheet. startQueueTask ignores a call made while the current task is
 * still running. The task shows a progress indicator only if it is still running after 100 ms. For
 * each track it builds a string map with buildTrackMap, loads the map into the shared MediaFactory
 * with fillMediaItem, creates an item and appends it. When done it dismisses the progress
 * indicator and, if the playlist has entries, posts the sheet to the main thread.
 */
package media.queue;

import android.net.Uri;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaFactory;
import com.velrelor.aios.aci.MediaList;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import app.util.WifiInfoProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.model.MusicTrack;

import actionsheet.ActionSheet;

import app.media.AlbumArt;

public class TrackQueuer
{
   /**
    * Holds the task that is running or was last started. The task resets this to null when it
    * finishes, and a finished task left here is also discarded on the next start.
    */
   private static TrackQueueTask task;
   /**
    * Path prefix placed before the track id, the parent id, the file path and the art path that
    * fillMediaItem builds.
    */
   public static String directFilePrefix="/direct-file";

   public static void startQueueTask(List<MusicTrack> trackList, MediaList playList,
      boolean singleTrack)
   {
      if (task != null)
      {
         if (task.isRunning())
            return;
         else
            task = null;
      }

      task = new TrackQueueTask(trackList, playList, singleTrack);
      // Marked running before the thread starts, so a second call made right away already sees the
      // task as busy.
      task.running = true;
      new Thread(task).start();
   }

   static void onTaskDone()
   {
      TrackQueuer.dismissProgress();
   }

   static public void queueTracks(List<MusicTrack> trackList)
   {
      // A one-element list takes the single-track branch, which titles the sheet with the track's
      // own title instead of the all-tracks string.
      startQueueTask(trackList, MediaList.create(),
         trackList.size() == 1);
   }

   static public void queueTrack(MusicTrack track)
   {
      List<MusicTrack> fakeList = new ArrayList<MusicTrack>();
      fakeList.add(track);
      queueTracks(fakeList);
   }

   private static class TrackQueueTask implements Runnable
   {
      String title;
      /**
       * Volatile because the worker thread writes it and the delayed progress callback reads it on
       * the main thread.
       */
      volatile boolean running;
      List<MusicTrack> tracks;
      MediaList playList;
      boolean singleTrack;

      TrackQueueTask(List<MusicTrack> tracks, MediaList playList,
         boolean singleTrack)
      {
         this.tracks = tracks;
         this.playList = playList;
         this.singleTrack = singleTrack;
      }

      public boolean isRunning()
      {
         return running;
      }

      @Override
      public void run()
      {
         task = this;
         running = true;

         // The delay and the recheck mean that jobs finishing within 100 ms do not show a progress
         // indicator at all.
         UiThread.postOnMainDelayed(new Runnable()
         {
            @Override
            public void run()
            {
               if (isRunning())
                  TrackQueuer.showProgress();
            }
         }, 100L);

         // A null or empty list appends nothing, so whether a sheet appears depends only on what
         // the passed playlist already held.
         if (tracks != null && tracks.size() > 0)
         {
            MediaFactory mediaFactory = MediaFactoryProvider.getFactory();
            if (singleTrack)
            {
               Media track;
               for (MusicTrack song : tracks)
               {
                  // fillMediaItem sets the factory's fields and createItem builds from them, so
                  // the two calls must stay in this order for each track.
                  fillMediaItem(mediaFactory, buildTrackMap(song));

                  track = mediaFactory.createItem();
                  // Each pass overwrites the title, so with several tracks in this branch the last
                  // track's title is used.
                  this.title = track.getTitle();
                  playList.append(track);
               }
            }
            else
            {
               MediaEntry entry;
               this.title= ResourceHelper.getString(R.string.all_tracks);
               for (MusicTrack song : tracks)
               {
                  fillMediaItem(mediaFactory, buildTrackMap(song));
                  entry = mediaFactory.createItem();
                  playList.append(entry);
               }
            }
         }

         // Cleared before the progress indicator is dismissed, so a progress callback that is
         // still pending finds the task stopped and does not show it.
         running = false;
         onTaskDone();
         if (playList != null && playList.getNumEntries() > 0L)
         {
            final ActionSheet sheet = new ActionSheet(this.title);
            sheet.setMedia(this.playList, 0);
            UiThread.postOnMain(new Runnable()
            {
               @Override
               public void run()
               {
                  ViewHandlerProvider.showDialog(sheet);
               }
            });
         }
         // Clears the shared slot only if no newer task has replaced this one.
         if (task == this)
            task = null;
      }
   }

   private static void dismissProgress()
   {

      ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
   }

   protected static void showProgress()
   {

      ProgressRequest pr = new ProgressRequest(ProgressRequest.CLOSE_DONE);
      pr.setMessage(ResourceHelper.getString(R.string.in_progress));
      ProgressRequest.raise(pr);
   }

   public static HashMap<String, String> buildTrackMap(MusicTrack trackAlbum)
   {
      HashMap<String, String> map = new HashMap<String, String>();
      // Numbers are stored as decimal strings, and fillMediaItem parses track_number,
      // track_duration and track_album_id back, so those values must stay parseable.
      map.put("track_name", trackAlbum.title);
      map.put("track_id", String.valueOf(trackAlbum.id));
      map.put("track_number", String.valueOf(trackAlbum.trackNumber));
      map.put("track_duration", String.valueOf(trackAlbum.duration));
      map.put("track_date_added", String.valueOf(trackAlbum.dateAdded));
      map.put("track_artist", trackAlbum.artist);
      map.put("track_artist_id", String.valueOf(trackAlbum.artistId));
      map.put("track_album", trackAlbum.album);
      map.put("track_album_id", String.valueOf(trackAlbum.albumId));
      map.put("track_path", String.valueOf(trackAlbum.path));
      return map;
   }

   public static void fillMediaItem(MediaFactory factory, HashMap<String, String> map)
   {
      if (null == map)
         return;

      // With no factory or an empty map, nothing is set and the factory keeps its previous fields.
      if (factory == null || (map.size() <= 0))
         return;

      String phoneIP = new WifiInfoProvider(ContextRegistry.getApplicationContext()).getIpAddress();
      // Integer.parseInt throws NumberFormatException when a key is missing or its value is not an
      // integer.
      int trackNumber = Integer.parseInt(map.get("track_number"));
      int duration = Integer.parseInt(map.get("track_duration"));
      String trackName = map.get("track_name"), trackId = map.get("track_id");
      // Without a Wi-Fi address the loopback address is used in the track and art URIs.
      if (TextFormat.isEmpty(phoneIP))
         phoneIP = "127.0.0.1";
      String path= map.get("track_path");

      try
      {
         // Example: /Music/a b.mp3 encodes to %2FMusic%2Fa+b.mp3, and the replacement below turns
         // it back into /Music/a+b.mp3, so the directory slashes survive.
         path = URLEncoder.encode(path, "utf-8");
      }
      catch (UnsupportedEncodingException e)
      {
         AppLog.logMessage("MediaManager", "Exception occurred with URLEncoder. ", e);
         e.printStackTrace();
      }

      path = path.replace("%2F","/");
      // After a successful encode no spaces remain; this replacement only changes a path that was
      // left raw because encoding failed.
      path = path.replace(" ","+");

      // With the example path this gives /direct-file/Music/a+b.mp3, and the track URI below
      // becomes http, the phone address, port 8015, then this value.
      String uridtpu = directFilePrefix+path;

      factory.setTitle(trackName);
      factory.setArtist(map.get("track_artist"));
      factory.setAlbum(map.get("track_album"));
      // Integer division truncates, so a duration of 215900 becomes 215.
      factory.setDuration(duration / 1000); //seconds
      factory.setTrackNumber(trackNumber);
      factory.setId(directFilePrefix + "/" + trackId);
      factory.setParentId(directFilePrefix+ "/all");
      factory.setUri("http://" + phoneIP + ":8015"+ uridtpu);

      // Throws if track_album_id is missing or does not parse as a long.
      Uri artUri= AlbumArt.getAlbumArtUri(Long.parseLong(map.get("track_album_id")));
      String strArtUri=artUri.toString();
      String artUtiString;


      // An empty art URI, or one containing the text content, falls to the else branch, which asks
      // for embedded art using the same encoded path as the track URI.
      if (!(TextFormat.isEmpty(strArtUri)) && !strArtUri.contains("content"))
      { // usable album art uri
         artUtiString= directFilePrefix+artUri;
      }
      else
      { // nothing found, use metadata to get embedded art
         // Locale.US keeps the formatting independent of the device locale.
         artUtiString = String.format(Locale.US, "%s/getImageFromTag%s", directFilePrefix, path);
      }
      factory.setArtUri("http://" + phoneIP + ":8015" + artUtiString);

      factory.setClassType("object.item.audioItem.musicTrack");
   }
}
