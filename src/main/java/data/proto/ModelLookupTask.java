/*
 * A Callable that, when run, looks up modelId in the LookupRegistry singleton and returns the
 * result as an Object.
 */
package data.proto;

import java.util.concurrent.Callable;

public final class ModelLookupTask implements Callable{
    public final String modelId;

    @Override
    public final Object call() {
        return registry.LookupRegistry.getInstance().lookup(modelId);
    }

    public ModelLookupTask(String modelId) {
        this.modelId = modelId;
    }
}
