/*
 * Maps a CablelessSetup and a precision flag to an ErrorInfo of R.
 */
package app.resolver;

import app.setup.CablelessSetup;

public interface Resolver<R> {
    ErrorInfo<R> resolve(final CablelessSetup cablelessSetup,
                         final boolean higherPrecision);

}
