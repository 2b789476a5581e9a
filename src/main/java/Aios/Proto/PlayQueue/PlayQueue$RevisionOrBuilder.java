/*
 * Read access shared by the revision message and its builder.
 */
package Aios.Proto.PlayQueue;

import com.google.protobuf.MessageLite;

public interface PlayQueue$RevisionOrBuilder
{
    MessageLite getDefaultInstanceForType();

    int getRevision();

    boolean isInitialized();
}
