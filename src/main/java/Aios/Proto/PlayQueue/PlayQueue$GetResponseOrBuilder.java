/*
 * Read-only accessors shared by the GetResponse message and its builder: three integer fields, a
 * media list with its size, and optional response and revision submessages with presence checks.
 */
package Aios.Proto.PlayQueue;

import Aios.Proto.Comms$Response;

import com.google.protobuf.MessageLite;

import java.util.List;

public interface PlayQueue$GetResponseOrBuilder {
    int getCount();

    MessageLite getDefaultInstanceForType();

    PlayQueue$Media getMedia(int i);

    int getMediaCount();

    List<PlayQueue$Media> getMediaList();

    Comms$Response getResponse();

    PlayQueue$Revision getRevision();

    int getStart();

    int getTotal();

    boolean hasResponse();

    boolean hasRevision();

    boolean isInitialized();
}
