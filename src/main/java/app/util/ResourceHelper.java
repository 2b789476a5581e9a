package app.util;

import android.content.res.Resources;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A utility class that provides static access to the Android resources, for code that otherwise
 * does not have access to them.
 */
public class ResourceHelper
{
    private static Resources resources;

    /**
     * Get a color from the resources.
     *
     * @param resourceId The resource ID.
     *
     * @return The color value.
     */
    public static int getColor(int resourceId)
    {
        int color = 0;
        Resources resources = getResources();

        if (resources != null)
        {
            // The two-argument getColor exists from API 23; the older call is used below that.
            if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M))
                color = resources.getColor(resourceId, null);
            else
                color = resources.getColor(resourceId);
        }

        return color;
    }

    /**
     * Read the contents of the string from a resource id. If the resource cannot be read an empty
     * string is returned. The contents is trimmed before being returned.
     *
     * @param resourceId The resource ID.
     */
    public static String readRawResource(int resourceId)
    {
        return readRawResourceWithDefault(resourceId, "");
    }

    /**
     * Read the contents of the string from a resource id. If the resource cannot be read the
     * defaultValue is returned. The result is trimmed.
     *
     * @param resourceId The resource ID.
     */
    public static String readRawResourceWithDefault(int resourceId, String defaultValue)
    {
        // Unlike the other accessors, this does not check for unset resources; a null field
        // throws, is caught, and the default is returned.
        InputStream in = null;
        BufferedReader reader;

        try
        {
            in = resources.openRawResource(resourceId);
            // A line-based read turns every line ending into "\n" before the final trim.
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 64);

            StringBuilder content = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null)
            {
                content.append(line);
                content.append("\n");
            }

            return content.toString().trim();
        }
        catch (Exception ex)
        {
            AppLog.logMessage("Data", "Error reading raw resource:", ex);
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
            }
            catch (Exception exception)
            {
                AppLog.logMessage("Data", "Error closing input stream:", exception);
            }
        }

        // A null default throws NullPointerException here.
        return defaultValue.trim();
    }

    /**
     * Gets the resources.
     *
     * @return The resources.
     */
    static public Resources getResources()
    {
        return resources;
    }

    /**
     * Get a string from the resources.
     *
     * @param resourceId The resource ID.
     *
     * @return The localized string value or an empty string.
     */
    public static String getString(int resourceId)
    {
        String s = "";
        Resources resources = getResources();

        if (resources != null)
            s = resources.getString(resourceId);

        return s;
    }

    /**
     * Sets the resources to use for the application.
     *
     * @param appResources The resources.
     */
    static public void setResources(Resources appResources)
    {
        resources = appResources;
    }
}
