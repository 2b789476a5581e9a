/*
 * Keeps one remembered rating for one media item across the app, so a rating the user just set is
 * shown before the player's metadata catches up. getRating prefers the cached value when the
 * playing item's key matches and otherwise reads the rating from the item's metadata.
 */
package nowplaying2;

import com.velrelor.aios.aci.Media;

import app.devices.PlayerController;
import app.source.MediaSource;

import app.util.TextFormat;
import app.util.UiThread;

public class RatingCache
{

    private static int cachedRating = 0;

    /**
     * "-" marks the cache as empty.
     */
    private static String cachedMediaKey = "-";

    public static void cacheRating(Media media, int rating, MediaSource source)
    {
        cachedRating = rating;

        cachedMediaKey = PlayerController.buildMediaKey(media);

        // For Pandora the cached rating is dropped after five seconds
        if (source == MediaSource.PANDORA)
        {
            // Posting a delayed clear on the main thread expires this cached rating; other sources
            // keep it until another item is cached or the cache is cleared.
            UiThread.postOnMainDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        clearCache();
                        
                    }

                }, 5000);
        }

    }

    /**
     * Example: after cacheRating(m, 1, source), getRating(m) returns 1 while the keys match
     * ignoring case. A different item returns that item's own rating metadata, and a null item
     * with no match returns 0.
     */
    public static int getRating(Media playing)
    {
        int result = 0;

        String playingKey = PlayerController.buildMediaKey(playing);

        if (TextFormat.equalsIgnoreCaseNonEmpty(cachedMediaKey, playingKey))
        {
            result = cachedRating;
        }
        else if (playing != null)
        {
            result = playing.getIntMetadata(Media.MetadataKey.MD_RATING);
        }

        return result;
    }

    public static void clearCache()
    {

        // Only the key is reset; the old rating stays in the field but can no longer match any
        // item.
        cachedMediaKey = "-";
    }

}
