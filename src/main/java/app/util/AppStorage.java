package app.util;

import android.content.Context;

import java.io.File;

/**
 * An API that helps determine where to store files.
 *
 */
public class AppStorage
{
    public static File getStorageDirectory()
    {
        Context context = ContextRegistry.getApplicationContext();
        return (context != null) ? getStorageDirectory(context) : null;
    }

    /**
     * Prefers app-specific external storage and falls back to internal storage; returns null when
     * the context is null or neither is available.
     */
    public static File getStorageDirectory(Context context)
    {
        File result = null; 
        
        if (context != null)
        {
            String path = "Data";
            File externalAppRoot = context.getExternalFilesDir(null);
            if (null != externalAppRoot)
            {
                result = externalAppRoot;
            }
            else
            {
                // External storage is unavailable, fall back to internal app storage
                result = context.getFilesDir();
                AppLog.logInfo(path, "No SD-CARD found, trying to use internal memory");
            }

            // Only logged; callers must still handle a null result.
            if (null == result)
            {
                AppLog.logInfo(path, "No file storage found");
            }
        }

        return result;       
    }

    /**
     * Folder of the cached album art files, under the storage directory; null without storage.
     */
    public static File getAlbumArtDir()
    {
        File storage = getStorageDirectory();
        return (storage != null) ? new File(storage, "albumart") : null;
    }
}
