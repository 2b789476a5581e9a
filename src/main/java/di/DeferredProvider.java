/*
 * Holds a provider that can be supplied later and notifies listeners once it is. Until provide
 * runs, the volatile provider field holds the shared empty sentinel, whose get returns null.
 * Listeners added during that time are chained into one composite listener. provide swaps in the
 * real provider under the lock and then calls that chain outside it. A listener added after
 * resolution is called at once with the current provider. createResolved starts out resolved, with
 * no chain at all.
 */
package di;

import inject.Deferred;
import inject.Provider;

class DeferredProvider<T> implements Provider<T>, Deferred<T>
{
    /**
     * Root of every chain built for an empty instance; it does nothing, so the chain can be called
     * without a null check.
     */
    private static final Deferred.DeferredListener<Object> noopListener = provider -> noop(provider);
    /**
     * Sentinel for the unresolved state; addListener and provide compare against it by identity.
     */
    private static final Provider<Object> emptyProvider = () -> noopValue();
    private Deferred.DeferredListener<T> listener;
    private volatile Provider<T> provider;

    private DeferredProvider(Deferred.DeferredListener<T> listener, Provider<T> provider)
    {
        this.listener = listener;
        this.provider = provider;
    }

    private static void dispatchTo(Deferred.DeferredListener first,
                                   Deferred.DeferredListener second,
                                   Provider provider)
        {
            first.onProvided(provider);
            second.onProvided(provider);
        }

    static <T> DeferredProvider<T> createEmpty() {
        return new DeferredProvider(noopListener, emptyProvider);
    }


    static <T> DeferredProvider<T> createResolved(Provider<T> provider)
    {
        // No chain is needed here, because addListener takes the immediate path whenever the
        // provider is not the empty sentinel.
        return new DeferredProvider(null, provider);
    }


    private static Object noopValue()
    {
        return null;
    }


    private static void noop(Provider<Object> objectProvider) {}


    @Override
    public void addListener(Deferred.DeferredListener<T> newListener)
    {
        final Provider<T> provider = this.provider;
        final Provider<Object> noop = emptyProvider;
        // Path without locking: the volatile read already shows a real provider, so the listener
        // is called at once.
        if (provider != noop)
        {
            newListener.onProvided(provider);
            return;
        }

        Provider<T> collision = null;
        Provider<T> current;
        synchronized (this)
        {
            // Re-read under the lock, because provide may have run since the first read; otherwise
            // the listener could be chained after the chain was already handed off and never be
            // called.
            current = this.provider;
            if (current != noop)
            {
                collision = current;
            }
            else
            {
                // Chain the new listener after the ones already waiting.
                final Deferred.DeferredListener<T> prev = this.listener;
                this.listener = resolved -> dispatchTo(prev, newListener, resolved);
            }
        }
        // Called outside the lock so listener code never runs while this monitor is held.
        if (collision != null) newListener.onProvided(current);
    }


    @Override
    public T get()
    {
        // Returns null while unresolved, because the empty sentinel yields null.
        return provider.get();
    }


    void provide(Provider<T> newProvider)
    {
        if (provider != emptyProvider) throw new IllegalStateException("provide() can be called only once.");

        final Deferred.DeferredListener<T> listener;
        synchronized (this)
        {
            listener = this.listener;
            // Cleared so the chain and the listeners it captures can be released; from now on
            // addListener never touches this field.
            this.listener = null;
            provider = newProvider;
        }
        // Runs the whole chain once, outside the lock. For example, with listeners A and then B
        // added, the chain is dispatch(dispatch(noop, A), B), so it calls noop, then A, then B.
        listener.onProvided(newProvider);
    }
}
