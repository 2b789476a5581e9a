package com.velrofen.heos.control;

import app.util.ResourceHelper;

/**
 * Strings of the app's resources, read through ResourceHelper ("" before it has resources).
 */
public class ResourceStrings
{
    public static String getString(int id)
    {
        return ResourceHelper.getString(id);
    }

    public static String get(int id)
    {
        return ResourceHelper.getString(id);
    }

    /**
     * The styled text of the resource, as the policy pages show it.
     */
    public static CharSequence getText(int id)
    {
        return ResourceHelper.getResources() != null ? ResourceHelper.getResources().getText(id) : "";
    }
}
