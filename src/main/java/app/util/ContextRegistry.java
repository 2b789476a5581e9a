package app.util;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Maintains weak global references to the application context and the current activity context.
 */
public class ContextRegistry
{
    /**
     * Weak references avoid keeping an activity alive; getters may return null once the context is
     * collected or before it is set.
     */
    private static WeakReference<Context> applicationContext = new WeakReference<Context>(null);
    private static WeakReference<Context> currentContext = new WeakReference<Context>(null);

    /**
     * Gets the application context from the global reference.
     *
     * @return The application context.
     */
    public static Context getApplicationContext()
    {
        return applicationContext.get();
    }

    /**
     * Gets the current activity context from the global reference.
     *
     * @return The current activity context.
     */
    public static Context getCurrentContext()
    {
        return currentContext.get();
    }

    /**
     * Sets the application context.
     *
     * @param context The application context.
     */
    @SuppressWarnings("unused")
    public static void setApplicationContext(Context context)
    {
        applicationContext = new WeakReference<Context>(context);
    }

    /**
     * Sets the current activity context.
     *
     * @param context The current context.
     */
    public static void setCurrentContext(Context context)
    {
        currentContext = new WeakReference<Context>(context);
    }
}
