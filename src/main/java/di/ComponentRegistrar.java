/*
 * Declares a source that hands out a list of components to register.
 */
package di;

import java.util.List;

public interface ComponentRegistrar
{
    List<Component<?>> getComponents();
}
