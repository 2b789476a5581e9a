package Aios.Proto.Playback;

import com.google.protobuf.MessageLite;

/**
 * Read view shared by Playback$Player and its builder. Use hasActions and hasEvents to tell a set
 * field from an absent one, since the getters cannot show this.
 */
public interface Playback$PlayerOrBuilder {

    /**
     * <code>.Aios.Proto.Playback.Player.Actions actions = 1;</code>
     * @return Whether the actions field is set.
     */
    boolean hasActions();

    /**
     * <code>.Aios.Proto.Playback.Player.Actions actions = 1;</code>
     * @return The actions.
     */
    Playback$Player.Actions getActions();

    /**
     * <code>.Aios.Proto.Playback.Player.Events events = 2;</code>
     * @return Whether the events field is set.
     */
    boolean hasEvents();

    /**
     * <code>.Aios.Proto.Playback.Player.Events events = 2;</code>
     * @return The events.
     */
    Playback$Player.Events getEvents();

    public Playback$Player.InfoCase getInfoCase();

    MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
