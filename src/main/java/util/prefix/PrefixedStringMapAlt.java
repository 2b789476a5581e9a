/*
 * Keeps string pairs and returns, on request, a fresh map whose keys all carry a given prefix;
 * toString delegates to MapFormatter.
 */
package util.prefix;

import java.util.HashMap;
import java.util.Map;

import text.MapFormatter;

public class PrefixedStringMapAlt {

    private Map<String, String> entries = new HashMap<>();

    /**
     * Stores a pair; a key already held gets the new value.
     */
    public final void put(String key, String value) {
        entries.put(key, value);
    }

    public final Map<String, String> withPrefix(String prefix) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            String p = String.valueOf(prefix);
            String k = String.valueOf(entry.getKey());
            // Prefix "x_" with key "id" gives "x_id". An empty key yields a new copy of the
            // prefix, and null turns into the text "null" through String.valueOf.
            map.put(k.length() != 0 ? p.concat(k) : new String(p), entry.getValue());
        }
        return map;
    }

    @Override
    public String toString() {
        return MapFormatter.format(entries);
    }
}
