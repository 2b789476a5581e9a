/*
 * Relays playback events from native code to a PlaybackObserver through CallbackMessageService.
 * Each poster (error, newEntry, progress and the rest) boxes its arguments into an Object array
 * whose slot 0 is this class, slot 1 the dispatcher name, slot 2 the PlaybackEvent ordinal and
 * slot 3 the observer, with event data from slot 4 on. dispatchCallbacks matches slot 2 against
 * the enum ordinals and passes the whole array to the matching on-method, which unboxes the slots
 * and calls the observer. Posters and receivers must agree on slot order and boxed types, since
 * every receiver casts the slots it reads directly.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.PlaybackObserver;

public class CPlaybackObserverHandler {

    /**
     * Holds the name of the static dispatchCallbacks method below and is placed in slot 1 of every
     * posted array.
     */
    private final static String callbackDispatcher = "dispatchCallbacks";

    public static void onError(Object[] callBackInfo) {
        // Slot 4 is the Integer boxed by error; any other type there throws ClassCastException.
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        int error = ((Integer) callBackInfo[4]).intValue();
        callbacksObject.onErrorOccurred(error);
    }

    public static void onNewEntry(Object[] callBackInfo) {
        // Slot 4 carries the entry as a Long and slot 5 the track index, in the order newEntry
        // boxes them.
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        long entry = ((Long) callBackInfo[4]).longValue();
        int trackIndex = ((Integer) callBackInfo[5]).intValue();
        // The entry in [4] is wrapped first by a non-owning CMediaEntry, and its handle is then
        // given to MediaWrapperFactory as owned. An entry of 0 produces null.
        callbacksObject.onTrackChanged(entry != 0 ? MediaWrapperFactory.createEntry(new CMediaEntry(entry, false, false, true).getInternalObject(), true) : null, trackIndex);
    }

    public static void onProgress(Object[] callBackInfo) {
        // Slots follow progress's order: the entry handle as a Long in 4, and the elapsed and
        // total times as Integers in 5 and 6. The entry is wrapped the same way as in onNewEntry.
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        long entry = ((Long) callBackInfo[4]).longValue();
        int timeElapsed = ((Integer) callBackInfo[5]).intValue();
        int timeTotal = ((Integer) callBackInfo[6]).intValue();
        callbacksObject.onTrackStarted(entry != 0 ? MediaWrapperFactory.createEntry(new CMediaEntry(entry, false, false, true).getInternalObject(), true) : null, timeElapsed, timeTotal);
    }

    public static void onPlaying(Object[] callBackInfo) {
        // PLAYING carries no data beyond the observer in slot 3.
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        callbacksObject.onQueueCleared();
    }

    public static void onPaused(Object[] callBackInfo) {
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        callbacksObject.onPlaybackStopped();
    }

    public static void onStopped(Object[] callBackInfo) {
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        callbacksObject.onPlaybackStarted();
    }

    public static void onVolumeChanged(Object[] callBackInfo) {
        // Reads four values in volumeChanged's order, Integer, Boolean, Integer, Boolean; the
        // second Boolean is the parameter named treble there.
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        int volume = ((Integer) callBackInfo[4]).intValue();
        boolean muted = ((Boolean) callBackInfo[5]).booleanValue();
        int balance = ((Integer) callBackInfo[6]).intValue();
        boolean treble = ((Boolean) callBackInfo[7]).booleanValue();
        callbacksObject.onQueueStateChanged(volume, muted, balance, treble);
    }

    public static void onTrebleChanged(Object[] callBackInfo) {
        // Slot 4 is the Integer posted by trebleChanged.
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        int treble = ((Integer) callBackInfo[4]).intValue();
        callbacksObject.onRemainingChanged(treble);
    }

    public static void onBassChanged(Object[] callBackInfo) {
        // Slot 4 is the Integer posted by bassChanged.
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        int bass = ((Integer) callBackInfo[4]).intValue();
        callbacksObject.onElapsedChanged(bass);
    }

    public static void onPlayQueueUpdated(Object[] callBackInfo) {
        // PLAYQUEUE_UPDATED posts only the observer, so nothing past slot 3 is read.
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        callbacksObject.onPlaybackPaused();
    }

    public static void onPlayQueueModeChanged(Object[] callBackInfo) {
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        int playQueueMode = ((Integer) callBackInfo[4]).intValue();
        // The int is used as an ordinal into PlayQueue.Mode.values(); a value outside 0 to the
        // mode count minus one throws ArrayIndexOutOfBoundsException.
        callbacksObject.onModeChanged(PlayQueue.Mode.values()[playQueueMode]);
    }

    public static void onRandomChanged(Object[] callBackInfo) {
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        // Slot 4 is a Boolean, boxed by randomChanged.
        boolean randomMode = ((Boolean) callBackInfo[4]).booleanValue();
        callbacksObject.onRandomChanged(randomMode);
    }

    public static void onBalanceChanged(Object[] callBackInfo) {
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        // Slot 4 is the Integer posted by balanceChanged under its balance parameter.
        int total = ((Integer) callBackInfo[4]).intValue();
        callbacksObject.onTotalTimeChanged(total);
    }

    public static void onPlaybackRateChanged(Object[] callBackInfo) {
        PlaybackObserver callbacksObject = (PlaybackObserver) callBackInfo[3];
        // Slot 4 is the Integer posted by playbackRateChanged.
        int speed = ((Integer) callBackInfo[4]).intValue();
        callbacksObject.onQueueIndexChanged(speed);
    }

    public static void error(PlaybackObserver observerReference, int error) {
        // getInstance may return null; the event is then dropped and the observer never hears of
        // it.
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.ERROR.ordinal()), observerReference, new Integer(error)});
        }
    }

    public static void newEntry(PlaybackObserver observerReference, long entry, int trackIndex) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            // The entry handle is boxed as a Long so that onNewEntry can unbox it without
            // truncation; the index goes in slot 5.
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.NEW_ENTRY.ordinal()), observerReference, new Long(entry), new Integer(trackIndex)});
        }
    }

    public static void progress(PlaybackObserver observerReference, long entry, int timeElapsed, int timeTotal) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            // Elapsed and total go in slots 5 and 6 after the Long entry handle, matching
            // onProgress.
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PROGRESS.ordinal()), observerReference, new Long(entry), new Integer(timeElapsed), new Integer(timeTotal)});
        }
    }

    public static void playing(PlaybackObserver observerReference) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            // There is no payload: the array ends at the observer in slot 3.
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PLAYING.ordinal()), observerReference});
        }
    }

    public static void paused(PlaybackObserver observerReference) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            // PAUSED and STOPPED are posted the same bare way and are told apart only by the
            // ordinal in slot 2.
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PAUSED.ordinal()), observerReference});
        }
    }

    public static void stopped(PlaybackObserver observerReference) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.STOPPED.ordinal()), observerReference});
        }
    }

    public static void volumeChanged(PlaybackObserver observerReference, int volume, boolean muted, int balance, boolean treble) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            // Booleans sit in slots 5 and 7 between the Integers, the exact pattern
            // onVolumeChanged casts.
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.VOLUME_CHANGED.ordinal()), observerReference, new Integer(volume), new Boolean(muted), new Integer(balance), new Boolean(treble)});
        }
    }

    public static void trebleChanged(PlaybackObserver observerReference, int treble) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.TREBLE_CHANGED.ordinal()), observerReference, new Integer(treble)});
        }
    }

    public static void bassChanged(PlaybackObserver observerReference, int bass) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.BASS_CHANGED.ordinal()), observerReference, new Integer(bass)});
        }
    }

    public static void playQueueUpdated(PlaybackObserver observerReference) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PLAYQUEUE_UPDATED.ordinal()), observerReference});
        }
    }

    public static void playQueueModeChanged(PlaybackObserver observerReference, int playQueueMode) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            // The mode is posted as a raw int and is turned into a PlayQueue.Mode only when
            // dispatched.
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PLAYQUEUE_MODE_CHANGED.ordinal()), observerReference, new Integer(playQueueMode)});
        }
    }

    public static void randomChanged(PlaybackObserver observerReference, boolean randomMode) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            // randomMode is boxed as a Boolean, the type onRandomChanged casts slot 4 to.
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.RANDOM_CHANGED.ordinal()), observerReference, new Boolean(randomMode)});
        }
    }

    public static void balanceChanged(PlaybackObserver observerReference, int balance) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            // balance lands alone in slot 4; onBalanceChanged reads nothing beyond it.
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.BALANCE_CHANGED.ordinal()), observerReference, new Integer(balance)});
        }
    }

    public static void playbackRateChanged(PlaybackObserver observerReference, int speed) {
        CallbackMessageService cms = CallbackMessageService.getInstance();
        if (cms != null) {
            cms.postCallback(new Object[]{CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PLAYBACK_RATE_CHANGED.ordinal()), observerReference, new Integer(speed)});
        }
    }

    public static void dispatchCallbacks(Object[] callBackInfo) {
        // Slot 2 holds the ordinal that a poster stored; a value matching no PlaybackEvent
        // constant falls through every branch and is ignored.
        int command = ((Integer) callBackInfo[2]).intValue();

        if (command == PlaybackEvent.ERROR.ordinal()) {
            // Each branch passes the full array so that the handler can index slots by their fixed
            // positions.
            onError(callBackInfo);
        } else if (command == PlaybackEvent.NEW_ENTRY.ordinal()) {
            onNewEntry(callBackInfo);
        } else if (command == PlaybackEvent.PROGRESS.ordinal()) {
            onProgress(callBackInfo);
        } else if (command == PlaybackEvent.PLAYING.ordinal()) {
            onPlaying(callBackInfo);
        } else if (command == PlaybackEvent.PAUSED.ordinal()) {
            onPaused(callBackInfo);
        } else if (command == PlaybackEvent.STOPPED.ordinal()) {
            onStopped(callBackInfo);
        } else if (command == PlaybackEvent.VOLUME_CHANGED.ordinal()) {
            onVolumeChanged(callBackInfo);
        } else if (command == PlaybackEvent.TREBLE_CHANGED.ordinal()) {
            onTrebleChanged(callBackInfo);
        } else if (command == PlaybackEvent.BASS_CHANGED.ordinal()) {
            onBassChanged(callBackInfo);
        } else if (command == PlaybackEvent.PLAYQUEUE_UPDATED.ordinal()) {
            onPlayQueueUpdated(callBackInfo);
        } else if (command == PlaybackEvent.PLAYQUEUE_MODE_CHANGED.ordinal()) {
            onPlayQueueModeChanged(callBackInfo);
        } else if (command == PlaybackEvent.RANDOM_CHANGED.ordinal()) {
            onRandomChanged(callBackInfo);
        } else if (command == PlaybackEvent.BALANCE_CHANGED.ordinal()) {
            onBalanceChanged(callBackInfo);
        } else if (command == PlaybackEvent.PLAYBACK_RATE_CHANGED.ordinal()) {
            onPlaybackRateChanged(callBackInfo);
        }
    }

    /**
     * Constant order fixes the numbers posted in slot 2. Posters and dispatchCallbacks both take
     * ordinals from this enum, so adding or reordering constants changes them together.
     */
    private enum PlaybackEvent {
        ERROR,
        NEW_ENTRY,
        PROGRESS,
        PLAYING,
        PAUSED,
        STOPPED,
        VOLUME_CHANGED,
        TREBLE_CHANGED,
        BASS_CHANGED,
        PLAYQUEUE_UPDATED,
        PLAYQUEUE_MODE_CHANGED,
        RANDOM_CHANGED,
        BALANCE_CHANGED,
        PLAYBACK_RATE_CHANGED
    }
}
