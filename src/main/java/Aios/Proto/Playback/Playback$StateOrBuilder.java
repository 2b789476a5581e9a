package Aios.Proto.Playback;

import com.google.protobuf.MessageLite;

import java.util.List;

/**
 * Read view shared by Playback$State and its builder. Enum getters turn unlisted wire numbers into
 * UNRECOGNIZED, while the Value getters return the raw number. Use the Value forms to keep an
 * unknown transport state or action.
 */
public interface Playback$StateOrBuilder {

    /**
     * <pre>
     * Transport state information
     * </pre>
     *
     * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
     * @return The enum numeric value on the wire for transportState.
     */
    int getTransportStateValue();
    /**
     * <pre>
     * Transport state information
     * </pre>
     *
     * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
     * @return The transportState.
     */
    Playback$State.TransportState getTransportState();

    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @return A list containing the actions.
     */
    List<Playback$Command.Type> getActionsList();
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @return The count of actions.
     */
    int getActionsCount();
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @param index The index of the element to return.
     * @return The actions at the given index.
     */
    Playback$Command.Type getActions(int index);
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @return A list containing the enum numeric values on the wire for actions.
     */
    List<Integer>
    getActionsValueList();
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @param index The index of the value to return.
     * @return The enum numeric value on the wire of actions at the given index.
     */
    int getActionsValue(int index);

    MessageLite getDefaultInstanceForType();

    /**
     * For Playback$State this is always true, because its memoized initialized flag is fixed at 1.
     */
    boolean isInitialized();
}
