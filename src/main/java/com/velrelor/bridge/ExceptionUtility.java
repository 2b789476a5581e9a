package com.velrelor.bridge;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a Throwable into text for the log.
 */
public class ExceptionUtility {

    /**
     * The full stack trace of ex, causes included, as the JVM prints it.
     */
    public static String getExceptionTrace(Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }
}
