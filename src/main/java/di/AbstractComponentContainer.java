/*
 * Implements the two convenience lookups on top of the provider lookups that subclasses supply;
 * get returns null when no provider is registered for the interface.
 */
package di;

import inject.Provider;

import java.util.Set;

abstract class AbstractComponentContainer implements ComponentContainer
{
    @Override
    public <T> T get(Class<T> anInterface)
    {
        final Provider<T> provider = getProvider(anInterface);
        return provider == null ? null : provider.get();
    }


    @Override
    public <T> Set<T> setOf(Class<T> anInterface)
    {
        return getSetProvider(anInterface).get();
    }
}
