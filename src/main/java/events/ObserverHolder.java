package events;

import app.util.ChainRegistry.ChainedRunnable;

/**
 * A page that runs a chain of observers when its content changes.
 */
public interface ObserverHolder
{
    void setObserver(ChainedRunnable observer);

    void clearObserver();
}
