/*
 * Exposes one process-wide ErrorInfo, volatile for cross-thread reads, starting as a no-op
 * delegate.
 */
package app.compat;

public final class GlobalInstance {

    private static final ErrorInfo NO_OP = new NoOpDelegate(null);

    private static volatile ErrorInfo instance = NO_OP;


    public static ErrorInfo getInstance() {
        return instance;
    }

}
