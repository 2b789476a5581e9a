/*
 * Read access shared by the set-response message and builder.
 */
package Aios.Proto.PlayQueue;

import Aios.Proto.Comms$Response;

import com.google.protobuf.MessageLite;

public interface PlayQueue$SetResponseOrBuilder
{
    MessageLite getDefaultInstanceForType();

    Comms$Response getResponse();
    
    PlayQueue$Revision getRevision();
    
    /**
     * False when unset, while the getter returns a default instance.
     */
    boolean hasResponse();
    
    boolean hasRevision();

    boolean isInitialized();
}
