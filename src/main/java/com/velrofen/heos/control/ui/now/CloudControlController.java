/*
 * Keeps a locally extrapolated playback position for the active player so a now-playing screen can
 * redraw smoothly between device reports. startTracking installs one ProgressListener and starts a
 * background thread. That thread sleeps in 250 ms steps, adds the measured time to localProgress
 * while both the live player and the cached state are PLAYING, and posts tickRunnable to the main
 * thread after each step. A player observer caches state changes and calls updateProgress on
 * progress, entry, queue and state events. updateProgress snaps the local value to the player's
 * elapsed position when the two drift apart. All state is static and shared, with lock guarding
 * the listener, the thread reference and localProgress updates.
 */
package com.velrofen.heos.control.ui.now;

import android.os.SystemClock;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;

import java.util.Locale;

import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.util.ActiveState;
import app.util.AppLog;
import app.util.UiThread;

public class CloudControlController
{
   /**
    * Taken by startTracking, stopTracking, the tracking loop, tickRunnable and updateProgress, so
    * a read-then-add of localProgress can't interleave with a snap from updateProgress.
    */
   private static final Object lock = new Object();

   /**
    * Track position read from the player by updateProgress; the next update compares against it to
    * detect a jump on the device side.
    */
   private static volatile long remotePosition;
   /**
    * Milliseconds of progress shown to the UI, advanced by the tracking loop and overwritten by
    * updateProgress when it drifts.
    */
   private static volatile long localProgress;
   /**
    * Cached from observer callbacks; the loop counts time only when this and the live player state
    * are both PLAYING.
    */
   private static MediaPlayer.PlayerState playerState = MediaPlayer.PlayerState.UNKNOWN;
   private static ProgressListener listener;
   private static Thread trackingThread;

   public static long getRemotePosition()
   {
      return remotePosition;
   }

   private static ProgressListener getListener()
   {
      return listener;
   }

   public static long getLocalProgress()
   {
      return localProgress;
   }

   private static MediaPlayer.PlayerState getPlayerState()
   {
      return playerState;
   }

   /**
    * Passing the listener already installed does nothing. A different listener resets both
    * positions to 0, starts a fresh thread and registers the observer. The previous thread isn't
    * interrupted; it sees trackingThread replaced and returns at its next check.
    */
   public static void startTracking( ProgressListener listener )
   {
      synchronized ( lock )
      {
         if ( CloudControlController.listener != listener )
         {
            reset();
            CloudControlController.listener = listener;
            trackingThread = new Thread(trackingLoop);
            trackingThread.start();
            PlayerController.addObserver(playListener);
         }
      }
   }

   /**
    * Clearing the listener makes the running loop return at its next check, at most one sleep
    * later; the tick it may still post finds no listener and does nothing.
    */
   public static void stopTracking()
   {
      synchronized ( lock )
      {
         listener = null;
         PlayerController.removeObserver(playListener);
      }
   }

   private static void reset()
   {
      setLocalProgress( 0 );
      setRemotePosition( 0 );
   }

   public static void setRemotePosition( long remotePosition )
   {
      CloudControlController.remotePosition = remotePosition;
   }

   public static void setLocalProgress( long progress )
   {
      synchronized ( lock )
      {
         localProgress = progress;
      }
   }

   private static void setPlayerState( MediaPlayer.PlayerState playerState )
   {
      CloudControlController.playerState = playerState;
   }

   public interface ProgressListener extends ActiveState
   {
      public void onTick();
      public boolean isPaused();
   }

   /**
    * Runs on its own thread: it first syncs positions through requestUpdate, seeds the cached
    * state, then captures the listener it serves and loops until that listener or this thread is
    * replaced.
    */
   private static Runnable trackingLoop = new Runnable()
   {
      @Override
      public void run()
      {
         Thread.currentThread().setName("SampleApp:ProgressTracking");
         requestUpdate();
         PlayerController player = PlayerManager.getActivePlayer();
         if ( player != null )
         {
            setPlayerState( player.getPlayerState() );
         }

         ProgressListener current = getListener();
         while ( true )
         {
            synchronized ( lock )
            {
               // stop once another listener or tracking thread has taken over
               if ( getListener() != current || Thread.currentThread() != trackingThread )
               {
                  return;
               }
            }
            // The real sleep time is measured rather than assumed, so a late wakeup still adds the
            // true elapsed milliseconds; a 270 ms sleep adds 270.
            long start = SystemClock.elapsedRealtime();
            try   //tick every 1/4 of a second
            {
               Thread.sleep( 250 );
            }
            catch ( Exception e )
            {
               // ignored
            }
            player = PlayerManager.getActivePlayer();
            if ( player != null )
            {
               if ( player.getPlayerState() == MediaPlayer.PlayerState.PLAYING && getPlayerState() == MediaPlayer.PlayerState.PLAYING )
               {
                  long end = SystemClock.elapsedRealtime();
                  long diff = end - start;
                  // Java monitors are reentrant, so setLocalProgress can take the same lock again;
                  // holding it makes the read and the add one step against updateProgress.
                  synchronized ( lock )
                  {
                     setLocalProgress( getLocalProgress() + diff );
                  }
               }
            }
            // Posted on every iteration, even when paused or stopped; tickRunnable decides whether
            // the listener is called.
            UiThread.postOnMain( tickRunnable );
         }
      }
   };

   static void requestUpdate()
   {
      updateProgress();
   }

   /**
    * Runs on the main thread and calls onTick only when a listener is set, reports active and is
    * not paused.
    */
   private static Runnable tickRunnable = new Runnable()
   {
      @Override
      public void run()
      {
         ProgressListener listener;
         synchronized ( lock )
         {
            listener = getListener();
         }
         if ( listener != null && listener.isActive() && !listener.isPaused() )
         {
            listener.onTick();
         }
      }
   };

   /**
    * Always reports active, so it stays registered until stopTracking removes it; only the state,
    * entry, progress and queue callbacks do work.
    */
   private static PlayerController.PlayerObserver2 playListener = new PlayerController.PlayerObserver2()
   {

      @Override
      public void onGroupUpdated( AiosDevice device, final int observer, final boolean changeType, final boolean updated )
      {

      }

      @Override
      public void onShuffleChanged( boolean isActivated )
      {

      }

      @Override
      public boolean isActive()
      {
         return true;
      }

      @Override
      public void onStatusChanged( final int errorCode )
      {

      }

      @Override
      public void onRepeatModeChanged( final PlayQueue.Mode mode )
      {
      }

      @Override
      public void onPlayerStateChanged( MediaPlayer.PlayerState newState )
      {
         setPlayerState( newState );
         AppLog.logInfo( "Progresss", String.format( Locale.US, "stateChanged(%s)", newState.name() ) );
         // STOPPED zeroes both positions instead of asking the player; every other state re-reads
         // them.
         if ( newState == MediaPlayer.PlayerState.STOPPED )
         {
            reset();
         }
         else
         {
            requestUpdate();
         }
      }

      @Override
      public void onNewEntry( MediaEntry newEntry, long track )
      {
         AppLog.logInfo( "Progresss", "newEntry()" );
         requestUpdate();
      }

      @Override
      public void onActivated()
      {

      }

      @Override
      public void onProgress( MediaEntry entry, long progress, long total )
      {
         AppLog.logInfo( "Progresss", String.format( Locale.US, "progress: %d / %d", progress, total ) );
         requestUpdate();
      }

      @Override
      public void onVolumeChanged( int volume, int max, boolean mute, boolean fixedMode, int currentDevice )
      {

      }

      @Override
      public void onPlayQueueUpdated()
      {
         AppLog.logInfo( "Progresss", "playQueueChanged()" );
         requestUpdate();
      }
   };

   /**
    * Stores the player's track position in remotePosition, then reconciles localProgress with
    * getElapsedPosition. With no active player the remote value becomes 0 and the local value is
    * written back unchanged.
    */
   private static void updateProgress()
   {
      // With no player this stays true but is never read, because the override needs a player.
      boolean remoteProgressChanged = true;
      final long oldRemote = remotePosition;
      PlayerController player = PlayerManager.getActivePlayer();
      final long trackPosition;
      if ( player != null )
      {
         trackPosition = player.getProgressTime();
         remoteProgressChanged = oldRemote != trackPosition;
      }
      else
      {
         trackPosition = 0;
      }
      setRemotePosition( trackPosition );

      synchronized ( lock )
      {
         long local = getLocalProgress();
         if ( player != null )
         {
            final long avegaProgress = player.getElapsedPosition();
            final long diff = Math.abs( local - avegaProgress );
            // Local progress is kept unless it drifted over 3 s or the remote position moved.
            // Local 10000 and elapsed 12500 gives diff 2500 and keeps 10000 if the remote value is
            // unchanged; elapsed 14000 gives 4000 and snaps local to 14000.
            boolean override = diff > 3000L || remoteProgressChanged;
            AppLog.logInfo(
               "Progresss", String.format( Locale.US, "update(local:%d, remote:%d, diff:%d, of %d)%s",
                                           local,
                                           avegaProgress,
                                           diff,
                                           trackPosition,
                                           override ? ".override" : ""
               ) );
            if ( override )
            {
               local = avegaProgress;
            }
         }
         setLocalProgress(local);
      }
   }
}
