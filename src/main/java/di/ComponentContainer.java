/*
 * Declares component lookups keyed by interface class: a single instance, a set of instances,
 * providers for each, and a deferred provider that can be resolved later.
 */
package di;

import inject.Deferred;
import inject.Provider;

import java.util.Set;

public interface ComponentContainer
{
    <T> T get(Class<T> anInterface);


    <T> Set<T> setOf(Class<T> anInterface);


    <T> Provider<Set<T>> getSetProvider(Class<T> anInterface);


    <T> Provider<T> getProvider(Class<T> anInterface);


    <T> Deferred<T> getDeferredProvider(Class<T> anInterface);
}
