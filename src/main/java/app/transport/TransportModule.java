/*
 * Holds the construction logic for the Uploader, building a DefaultUploader from the context,
 * event store and backend factory.
 */
package app.transport;

import android.content.Context;

import upload.BackendFactory;
import upload.DefaultUploader;
import upload.Uploader;
import store.EventStore;
import config.Config;

public abstract class TransportModule
{
    static Uploader createUploader(
            Context context,
            EventStore eventStore,
            BackendFactory backendFactory,
            Config config)
    {
        // Each call creates a new DefaultUploader.
        return new DefaultUploader(context, eventStore, backendFactory);
    }

}
