package troubleshoot;

import java.util.HashMap;

/**
 * Simply allows setting (incrementing) counts for some event (tag). You can then check
 * for a tag and see its hit count.
 */
public class HitCounter {

    /**
     * Shared by the whole process, and no count is ever removed. HashMap is not synchronized, so
     * calls need to happen on one thread.
     */
    private static HashMap<String, Integer> processedCache = new HashMap<>();

    /**
     * Returns the hit count for the specific tag.
     */
    public static int getCount(String tag) {
        Integer count = processedCache.get(tag);
        // A tag that was never incremented reads as 0.
        return (count == null ? 0 : count);
    }

    /**
     * Adds a recorded hit on the tag.
     */
    public static void increment(String tag) {
        // Also accepts a null tag, because HashMap allows a null key.
        Integer numHits = processedCache.get(tag);
        if(numHits == null) {
            numHits = Integer.valueOf(0);
        }
        processedCache.put(tag, (numHits + 1));
    }
}
