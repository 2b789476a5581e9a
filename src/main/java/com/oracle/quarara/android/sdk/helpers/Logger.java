/*
 * Static level-filtered wrappers over android.util.Log. Each method writes under Util.LOG_TAG with
 * a level prefix only when Util.logLevel is at or below its own threshold. The constants share the
 * numeric values of Log.VERBOSE through Log.ERROR, so with the default logLevel of Log.ERROR only
 * the error methods write; setting it to LOGGER_INFO lets info, warn and error through while debug
 * and verbose stay silent.
 */
package com.oracle.quarara.android.sdk.helpers;

import android.util.Log;

public abstract class Logger
{
    public static final int LOGGER_VERBOSE = 2;
    public static final int LOGGER_DEBUG = 3;
    public static final int LOGGER_INFO = 4;
    public static final int LOGGER_WARN = 5;
    public static final int LOGGER_ERROR = 6;

	public static void debug(String message)
	{
		if(Util.logLevel <= LOGGER_DEBUG)
			Log.d(Util.LOG_TAG, "DEBUG: " + message);
	}

    public static void debug(String message, Throwable t)
    {
        if(Util.logLevel <= LOGGER_DEBUG)
            Log.d(Util.LOG_TAG, "DEBUG: " + message, t);
    }

	public static void info(String message)
	{
		if(Util.logLevel <= LOGGER_INFO)
			Log.i(Util.LOG_TAG, "INFO: " + message);
	}

	public static void error(String message)
	{
		if(Util.logLevel <= LOGGER_ERROR)
			Log.e(Util.LOG_TAG, "ERROR: " + message);
	}

    public static void error(String message, Throwable t)
    {
        if(Util.logLevel <= LOGGER_ERROR)
            Log.e(Util.LOG_TAG, "ERROR: " + message, t);
    }

    public static void verbose(String message)
    {
        if(Util.logLevel <= LOGGER_VERBOSE)
            Log.v(Util.LOG_TAG, "Verbose: " + message);
    }

    public static void warn(String message)
    {
        if(Util.logLevel <= LOGGER_WARN)
            Log.w(Util.LOG_TAG, "WARN: " + message);
    }

    public static void warn(String message, Throwable t)
    {
        if(Util.logLevel <= LOGGER_WARN)
            Log.w(Util.LOG_TAG, "WARN: " + message, t);
    }

}
