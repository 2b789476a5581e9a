/*
 * Declares the read accessors that Playback$CurrentMedia and its Builder both implement, with the
 * Builder forwarding each call to the instance it wraps.
 */
package Aios.Proto.Playback;

import Aios.Proto.PlayQueue.PlayQueue$Media;
import Aios.Proto.PlayQueue.PlayQueue$URI;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.util.List;

public abstract interface Playback$CurrentMediaOrBuilder {
    /**
     * Playback$CurrentMedia returns the default instance when this field is unset, so
     * hasCurrentUri and hasMedia are what separate an absent value from an empty one.
     */
    public abstract PlayQueue$URI getCurrentUri();

    public abstract MessageLite getDefaultInstanceForType();

    public abstract PlayQueue$Media getMedia();

    public abstract int getStartEpochSec();

    public abstract int getStreamOffsetMsec();

    public abstract String getStreamToken();

    public abstract ByteString getStreamTokenBytes();

    /**
     * Stored numbers that match no constant come back as UNRECOGNIZED here, while the ...Value
     * getters return the raw int.
     */
    public abstract Playback$TransportAction getTransportActions(int index);

    public abstract int getTransportActionsCount();

    public abstract List<Playback$TransportAction> getTransportActionsList();

    public abstract int getTransportActionsValue(int index);

    public abstract List<Integer> getTransportActionsValueList();

    public abstract boolean hasCurrentUri();

    public abstract boolean hasMedia();

    public abstract boolean isInitialized();
}
