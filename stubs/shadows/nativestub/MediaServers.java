/*
 * Stand-in for the content the native library aioscontrol finds beside the players (see Players): the media servers
 * on the network and the USB drives on players that media.properties lists, each a tree of containers and tracks
 * (a browse walks it by container, a search matches names); the hosts that answer a network share; and the players
 * it reports in demo mode, each with a queue of those tracks. The media of the tree are the media factory's objects
 * (ShadowCMediaFactory), so a track played goes to a player's queue as other media do. The Shadow* classes here
 * answer the bridge's search filter objects (its tracks and containers are the catalog's, Catalog).
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.SearchFilter;
import com.velrelor.bridge.CContentObserverHandler;
import com.velrelor.bridge.CSearchFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public final class MediaServers {

    private static Properties file;
    /** The media made for the tree's nodes: node key to handle. */
    private static final Map<String, Long> media = new HashMap<>();
    /** The search filters the app made: handle to the field (SearchFilter.Filter value) and the text it matches. */
    private static final Map<Long, String[]> filters = new HashMap<>();
    private static long nextFilter = 1L << 40;

    private MediaServers() {
    }

    static synchronized Properties file() {
        if (file == null) {
            Properties p = new Properties();
            try (InputStream in = MediaServers.class.getResourceAsStream("media.properties")) {
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException | NullPointerException e) {
                throw new IllegalStateException("stand-in settings file nativestub/media.properties missing", e);
            }
            file = p;
        }
        return file;
    }

    static List<String> list(String key) {
        List<String> items = new ArrayList<>();
        for (String item : file().getProperty(key, "").split(",")) {
            if (!item.trim().isEmpty()) items.add(item.trim());
        }
        return items;
    }

    /** The servers of the file, as ShadowCMediaServer keeps them: the player it is plugged into (or null), type, name, key. */
    static List<Object[]> servers() {
        List<Object[]> servers = new ArrayList<>();
        for (String key : list("servers")) {
            Players.Player player = null;
            for (Players.Player p : Players.players) {
                if (String.valueOf(p.id).equals(file().getProperty(key + ".player"))) player = p;
            }
            // a drive whose player is not on the network is not either
            if (player == null && file().getProperty(key + ".player") != null) continue;
            servers.add(new Object[] {player, file().getProperty(key + ".type"), file().getProperty(key + ".name"), key});
        }
        return servers;
    }

    static boolean searchable(String server) {
        return "1".equals(file().getProperty(server + ".searchable"));
    }

    /** The server whose tree holds the node, or null. */
    private static String serverOf(String node) {
        for (String server : list("servers")) {
            if (holds(server, node)) return server;
        }
        return null;
    }

    private static boolean holds(String parent, String node) {
        for (String child : list(parent + ".children")) {
            if (child.equals(node) || holds(child, node)) return true;
        }
        return false;
    }

    /** The media of a node: a container (it has children) or a music track, its origin the server's type. */
    static synchronized long node(String key) {
        Long handle = media.get(key);
        if (handle != null) return handle;
        handle = ShadowCMediaFactory.factoryCreate();
        Map<String, String> fields = ShadowCMediaFactory.fields.get(handle);
        fields.put("id", key);
        fields.put("origin", file().getProperty(serverOf(key) + ".type"));
        fields.put("class", list(key + ".children").isEmpty() ? "object.item.audioItem.musicTrack" : "object.container.storageFolder");
        for (String field : new String[] {"title", "artist", "album"}) {
            if (file().getProperty(key + "." + field) != null) fields.put(field, file().getProperty(key + "." + field));
        }
        media.put(key, handle);
        return handle;
    }

    /** Answers the nodes from start on (at most count) with their number, then completes. */
    private static int answer(List<String> found, long start, long count, ContentObserver observer) {
        int end = (int) Math.min(found.size(), start + count);
        CContentObserverHandler.numResults(observer, Math.max(0, end - (int) start), found.size());
        for (int i = (int) start; i < end; i++) {
            long node = node(found.get(i));
            if (list(found.get(i) + ".children").isEmpty()) CContentObserverHandler.addTrack(observer, node);
            else CContentObserverHandler.addContainer(observer, node);
        }
        CContentObserverHandler.complete(observer);
        return ShadowCMediaPlayer.OK;
    }

    /** A browse of the server's container (0: its root) answers the container's children. */
    static int browse(String server, long container, long start, long count, ContentObserver observer) {
        String parent = container == 0 ? server : ShadowCMediaFactory.field(container, "id"); // or the app's copy of it
        if (parent == null || (container != 0 && !holds(server, parent))) return ShadowCMediaPlayer.NOT_FOUND;
        return answer(list(parent + ".children"), start, count, observer);
    }

    /** A search of the server's titles answers the tracks whose field the filter names holds its text (all, with none). */
    static int search(String server, long entryClass, long filter, long start, long count, ContentObserver observer) {
        List<String> found = new ArrayList<>();
        String[] match = filters.get(filter);
        if (entryClass == SearchFilter.MediaEntryClass.TITLES.getValue()) tracks(server, match, found);
        return answer(found, start, count, observer);
    }

    private static void tracks(String parent, String[] match, List<String> found) {
        for (String child : list(parent + ".children")) {
            if (!list(child + ".children").isEmpty()) {
                tracks(child, match, found);
                continue;
            }
            String field = match == null ? null : Arrays.asList("artist", "album", "title", "genre", "date").get(Integer.parseInt(match[0]));
            String value = field == null ? "" : file().getProperty(child + "." + field, "");
            if (match == null || match[1] != null && value.toLowerCase(Locale.US).contains(match[1].toLowerCase(Locale.US))) found.add(child);
        }
    }

    /** Whether a network share's host (//host/folder or \\host\folder) is one the file lists. */
    static boolean reaches(String path) {
        String host = path.replaceAll("^[/\\\\]+", "").split("[/\\\\]")[0];
        return list("shareHosts").contains(host);
    }

    /** Demo mode: the library reports the demo players of the file, each with its queue, stopped at its first track. */
    static void enterDemo() {
        Players.load();
        for (String key : list("demo")) {
            Players.Player player = new Players.Player(Players.players.size(), file(), key);
            for (String track : player.names("queue")) player.queue.add(node(track));
            if (!player.queue.isEmpty()) player.current = 0;
            Players.players.add(player);
            Players.report(player);
        }
    }

    /** A search filter keeps the field and text the app gives it. */
    @Implements(value = CSearchFilter.class, isInAndroidSdk = false)
    public static class ShadowFilter {
        @Implementation
        protected static synchronized long factory(boolean cacheInternals) {
            return nextFilter++;
        }

        @Implementation
        protected void addFilter(long filter, int field, String value, int compareOp) {
            filters.put(filter, new String[] {String.valueOf(field), value});
        }
    }
}
