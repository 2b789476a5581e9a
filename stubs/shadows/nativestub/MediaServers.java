/*
 * Stand-in for the content the native library aioscontrol finds beside the players (see Players): the media servers
 * on the network and the USB drives on players that media.properties lists, each a tree of containers and tracks
 * (a browse walks it by container, a search matches names; its artists, albums and genres are the tracks' fields,
 * each a container of the server that browses to its tracks); the hosts that answer a network share; and the players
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

    /**
     * The media of a node: a container (it has children) or a music track, its origin the server's type; or one of a
     * server's artists, albums or genres (key server:field:name, see GROUPS), an album by its first track's artist.
     */
    static synchronized long node(String key) {
        Long handle = media.get(key);
        if (handle != null) return handle;
        handle = ShadowCMediaFactory.factoryCreate();
        Map<String, String> fields = ShadowCMediaFactory.fields.get(handle);
        fields.put("id", key);
        String[] group = key.split(":", 3);
        if (group.length == 3) {
            fields.put("origin", file().getProperty(group[0] + ".type"));
            fields.put("class", GROUPS.get(group[1]));
            fields.put("title", group[2]);
            if (group[1].equals("album")) fields.put("artist", file().getProperty(members(key).get(0) + ".artist"));
        } else {
            fields.put("origin", file().getProperty(serverOf(key) + ".type"));
            fields.put("class", list(key + ".children").isEmpty() ? "object.item.audioItem.musicTrack" : "object.container.storageFolder");
            for (String field : new String[] {"title", "artist", "album", "duration"}) {
                if (file().getProperty(key + "." + field) != null) fields.put(field, file().getProperty(key + "." + field));
            }
        }
        media.put(key, handle);
        return handle;
    }

    /** The tracks' fields a server groups its tracks by, with the object class of such a group. */
    private static final Map<String, String> GROUPS = new HashMap<>();

    static {
        GROUPS.put("artist", "object.container.person.musicArtist");
        GROUPS.put("album", "object.container.album.musicAlbum");
        GROUPS.put("genre", "object.container.genre.musicGenre");
    }

    /** Answers the nodes from start on (at most count) with their number, then completes. */
    private static int answer(List<String> found, long start, long count, ContentObserver observer) {
        int end = (int) Math.min(found.size(), start + count);
        CContentObserverHandler.numResults(observer, Math.max(0, end - (int) start), found.size());
        for (int i = (int) start; i < end; i++) {
            long node = node(found.get(i));
            String type = ShadowCMediaFactory.field(node, "class");
            if (type.equals(GROUPS.get("artist"))) CContentObserverHandler.addArtist(observer, node);
            else if (type.equals(GROUPS.get("album"))) CContentObserverHandler.addAlbum(observer, node);
            else if (type.equals(GROUPS.get("genre"))) CContentObserverHandler.addGenre(observer, node);
            else if (list(found.get(i) + ".children").isEmpty()) CContentObserverHandler.addTrack(observer, node);
            else CContentObserverHandler.addContainer(observer, node);
        }
        CContentObserverHandler.complete(observer);
        return ShadowCMediaPlayer.OK;
    }

    /** The tracks of a server's artist, album or genre (key server:field:name). */
    private static List<String> members(String group) {
        String[] key = group.split(":", 3);
        List<String> found = new ArrayList<>();
        tracks(key[0], null, found);
        found.removeIf(track -> !key[2].equals(file().getProperty(track + "." + key[1])));
        return found;
    }

    /** A browse of the server's container (0: its root) answers the container's children; of an artist, album or genre, its tracks. */
    static int browse(String server, long container, long start, long count, ContentObserver observer) {
        String parent = container == 0 ? server : ShadowCMediaFactory.field(container, "id"); // or the app's copy of it
        if (parent != null && parent.startsWith(server + ":") && !members(parent).isEmpty()) return answer(members(parent), start, count, observer);
        if (parent == null || (container != 0 && !holds(server, parent))) return ShadowCMediaPlayer.NOT_FOUND;
        return answer(list(parent + ".children"), start, count, observer);
    }

    /**
     * A search of the server's titles answers the tracks whose field the filter names holds its text (all, with
     * none); of its artists, albums or genres, those of the tracks found so.
     */
    static int search(String server, long entryClass, long filter, long start, long count, ContentObserver observer) {
        List<String> found = new ArrayList<>();
        tracks(server, filters.get(filter), found);
        String field = entryClass == SearchFilter.MediaEntryClass.ARTISTS.getValue() ? "artist"
                : entryClass == SearchFilter.MediaEntryClass.ALBUMS.getValue() ? "album"
                : entryClass == SearchFilter.MediaEntryClass.GENRES.getValue() ? "genre" : null;
        if (field != null) {
            List<String> groups = new ArrayList<>();
            for (String track : found) {
                String name = file().getProperty(track + "." + field);
                if (name != null && !groups.contains(server + ":" + field + ":" + name)) groups.add(server + ":" + field + ":" + name);
            }
            found = groups;
        } else if (entryClass != SearchFilter.MediaEntryClass.TITLES.getValue()) {
            found.clear();
        }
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
