/*
 * Read accessors for a message that holds either actions or events, with getInfoCase telling which
 * of the two is set.
 */
package Aios.Proto.PlayQueue;

import com.google.protobuf.MessageLite;

public interface PlayQueue$ManagerOrBuilder {
    MessageLite getDefaultInstanceForType();

    PlayQueue$Manager.Actions getActions();

    PlayQueue$Manager.Events getEvents();

    PlayQueue$Manager.InfoCase getInfoCase();

    boolean hasActions();

    boolean hasEvents();

    boolean isInitialized();
}
