/*
 * Hands out one shared DefaultFactory. Its resolve ignores both arguments and, for any type
 * argument, returns the single INSTANCE through unchecked casts.
 */
package app.resolver;

import app.setup.CablelessSetup;

public class SharedFactory<R> implements ErrorInfo<R> {
    static final SharedFactory<?> INSTANCE = new SharedFactory<>();
    private static final Resolver<?> DEFAULT_FACTORY = new DefaultFactory<>();

    @SuppressWarnings("unchecked")
    public static <R> Resolver<R> getFactory() {
        return (Resolver<R>) DEFAULT_FACTORY;
    }

    public static class DefaultFactory<R> implements Resolver<R> {
        @SuppressWarnings("unchecked")
        @Override
        public ErrorInfo<R> resolve(final CablelessSetup cablelessSetup,
                                    final boolean higherPrecision) {
            // Every call returns the same object, whatever the arguments.
            return (ErrorInfo<R>) INSTANCE;
        }
    }
}
