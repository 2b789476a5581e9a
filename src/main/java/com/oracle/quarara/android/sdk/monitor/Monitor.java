package com.oracle.quarara.android.sdk.monitor;

public interface Monitor {

    /**
     * Alert levels in increasing order of severity.
     */
    public static final int NORMAL_STATE = 0;

    public static final int WARNING_ALERT = 1;

    public static final int FATAL_ALERT = 2;

    /**
     * This is to determine if the monitor is making any progress. The implementation is
     * functionality-specific.
     * 
     * @return whether the monitor is making any progress, or not
     * 
     */
    boolean isRunning();

    /**
     * This is to shutdown any threads being used to continue monitoring.
     */
    void shutdown();

}
