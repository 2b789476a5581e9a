package app.util;

/**
 * Each channel carries a fixed numeric code, 0 for Development up to 5 for Production, in
 * declaration order.
 */
public enum ReleaseChannel {
    /**
     * Development build.
     */
     Development(0),

    /**
     * Merge build.
     */
    Merge(1),

    /**
     * Beta build.
     */
    Beta(2),

    /**
     * Production test build.
     */
    Production_Test(3),

    /**
     * Production pre-1 build.
     */
    Production_Pre1(4),

    /**
     * Production.
     */
    Production(5);

    /**
     * The release channel code.
     */
    private int code;

    /**
     * Creates a release channel entry.
     *
     * @param code The release channel code.
     */
    ReleaseChannel(int code) {
        this.code = code;
    }
}
