/*
 * Declares a callback that builds one component, pulling its dependencies from the given
 * container.
 */
package di;

public interface ComponentFactory<T>
{
    T instantiate(ComponentContainer container);
}
