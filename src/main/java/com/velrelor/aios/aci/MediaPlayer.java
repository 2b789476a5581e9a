/*
 * Declares control of a single player. It covers queueing Media or MediaList items to play now,
 * next or later, transport calls that return a boolean result, and reads of state, names, volume
 * and capability flags. The volume and mute methods and next take an int id, while the other
 * transport calls take none. The three enums fix codes for the player state, the name to read and
 * the playback mode.
 */
package com.velrelor.aios.aci;

/**
 * A class used for controlling a specific device.
 *
 */
public interface MediaPlayer {

    public static enum PlayerState {
        UNKNOWN(0), STOPPED(1), PAUSED(2), PLAYING(3);

        private int code;

        PlayerState(int code) {
            this.code = code;
        }
    }

    /**
     * Selects whether getName returns the zone, group or device name, coded 0 to 2.
     */
    public static enum NameOption {
        NAME_ZONE(0), NAME_GROUP(1), NAME_DEVICE(2);

        private int code;

        NameOption(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static enum PlaybackMode {
        /**
         * INVALID has code 3 and follows the other three modes, which use codes 0 to 2.
         */
        NORMAL(0), REPEAT_QUEUE(1), REPEAT_TRACK(2), INVALID(3);

        private int code;

        PlaybackMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The only PlayNow overload that takes a server input and a MediaServer instead of media.
     */
    int PlayNow(MediaServer.ServerInputs input, MediaServer server);

    /**
     * Play, PlayNow, PlayNext and PlayLater each have a Media overload and a MediaList overload,
     * and every one returns an int.
     */
    int Play(Media media);

    int Play(MediaList mediaList);

    int PlayLater(Media media);

    int PlayLater(MediaList mediaList);

    int PlayNext(Media media);

    int PlayNext(MediaList mediaList);

    int PlayNow(Media media);

    int PlayNow(MediaList mediaList);

    int clearCurrentStream(PlaylistModifierObserver observer);

    PlayerState getCurrentState();

    MediaEntry getCurrentStream();

    String getDeviceModelName();

    String getDeviceModelNumber();

    String getDeviceName();

    int getId();

    /**
     * Volume is a long in getMaxVolume, setVolume, volumeUp and volumeDown, but an int from
     * getVolume.
     */
    long getMaxVolume(int id);

    String getName(NameOption option);

    PlayQueue getPlayQueue();

    PlaybackMode getPlaybackMode();

    boolean getRandom();

    String getUUID();

    int getVolume(int id);

    boolean hasCloudControl();

    boolean hasUPnPControl();

    boolean isAiosDevice();

    boolean isContinuousVolumeSupported();

    boolean isMute(int id);

    boolean isNextSupported();

    boolean isPowerControlSupported();

    boolean isPrevSupported();

    boolean isTimeSeekSupported();

    boolean isVolumeSupported();

    boolean next(int id);

    void setPlaybackObserver(PlaybackObserver observer);

    boolean pause();

    boolean play();

    boolean prev();

    boolean seek(long position);

    int setPlaybackRate(int rate);

    /**
     * setPlaybackMode and setRandom return void, while setPlaybackRate returns an int and
     * setVolume returns a boolean.
     */
    void setPlaybackMode(PlaybackMode mode);

    void setRandom(boolean random);

    boolean setVolume(long volume, int id);

    boolean stop();

    boolean toggleMute(int id);

    boolean togglePower();

    boolean supportPlayAmazonToQueue();

    /**
     * The step is a long, the same type as the volume passed to setVolume.
     */
    boolean volumeDown(long step, int id);

    boolean volumeUp(long step, int id);

}
