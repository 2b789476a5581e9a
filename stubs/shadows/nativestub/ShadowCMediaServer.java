/*
 * Stand-in for the media servers a device of the native library aioscontrol carries itself (see Players): the
 * ones the settings file lists for a player ("servers", type:name, e.g. a hi-fi's tuner local.tuner:Tuner). They
 * are reported once discovery starts, are directly attached to their player, and a browse of one answers its one
 * stream (named as the server, a tuner's after the station it is on; its origin the server's type), which a player
 * plays like any other entry. A browse of
 * a player's input server (a type naming inputs, e.g. local.inputs) answers the streams of the player's inputs (the app
 * holds copies of them); it keeps the names, hidden flags and levels the app sets through them on the player's inputs,
 * so the next browse answers them. The servers of media.properties (MediaServers) are reported after them, and
 * their browse and search answer their trees.
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.InputModifyObserver;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.ServerObserver;
import com.velrelor.bridge.CContentObserverHandler;
import com.velrelor.bridge.CInputModifyObserverHandler;
import com.velrelor.bridge.CMediaServer;
import com.velrelor.bridge.CServerObserverHandler;
import com.velrelor.bridge.CStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = CMediaServer.class, isInAndroidSdk = false)
public class ShadowCMediaServer {

    /** Handle kind of a media server; its index is the server's place in servers. */
    static final int KIND = Players.MEDIA_SERVER;
    /** The servers reported: owning player, type, name (and, for those of media.properties, their key). */
    private static final List<Object[]> servers = new ArrayList<>();
    static ServerObserver observer;

    /** What the library does once started: it reports the servers of every player through the observer the app set. */
    static void discover() {
        for (Players.Player player : Players.players) {
            for (String server : player.names("servers")) {
                String[] typeName = server.split(":", 2);
                servers.add(new Object[] {player, typeName[0], typeName.length > 1 ? typeName[1] : typeName[0]});
                if (observer != null) CServerObserverHandler.addServer(observer, ((long) KIND << 16) | servers.size());
            }
        }
        for (Object[] server : MediaServers.servers()) {
            servers.add(server);
            if (observer != null) CServerObserverHandler.addServer(observer, ((long) KIND << 16) | servers.size());
        }
    }

    /** The media.properties key of a server of the file, or null. */
    private static String key(long object) {
        Object[] server = server(object);
        return server == null || server.length < 4 ? null : (String) server[3];
    }

    @Implementation
    protected boolean isSearchable(long object) {
        return key(object) != null && MediaServers.searchable(key(object));
    }

    @Implementation
    protected int browse(long object, long container, long startIndex, long numEntries, ContentObserver observer) {
        return key(object) == null ? ShadowCMediaPlayer.INVALID_NULL_ARG : MediaServers.browse(key(object), container, startIndex, numEntries, observer);
    }

    @Implementation
    protected int search(long object, long entryClass, long filter, long startIndex, long numEntries, ContentObserver observer) {
        return key(object) == null ? ShadowCMediaPlayer.INVALID_NULL_ARG : MediaServers.search(key(object), entryClass, filter, startIndex, numEntries, observer);
    }

    private static Object[] server(long object) {
        int index = (int) (object & 0xffff) - 1;
        return (object >> 16) == KIND && index >= 0 && index < servers.size() ? servers.get(index) : null;
    }

    @Implementation
    protected int getId(long object) {
        return server(object) == null ? 0 : (int) object;
    }

    @Implementation
    protected byte[] getName(long object) {
        Object[] server = server(object);
        return server == null ? null : Players.bytes((String) server[2]);
    }

    @Implementation
    protected byte[] getType(long object) {
        Object[] server = server(object);
        return server == null ? null : Players.bytes((String) server[1]);
    }

    @Implementation
    protected boolean isConnected(long object) {
        return server(object) != null;
    }

    @Implementation
    protected boolean isDirectlyAttached(long object, long player) {
        Object[] server = server(object);
        return server != null && server[0] != null && ((Players.Player) server[0]).handle(Players.PLAYER) == player;
    }

    /** Answers the server's one stream, then completes. */
    @Implementation
    protected int browse(long object, long startResult, long maxResults, ContentObserver observer) {
        Object[] server = server(object);
        if (server == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        if (key(object) != null) return MediaServers.browse(key(object), 0, startResult, maxResults, observer);
        if (((String) server[1]).contains("input")) {
            Players.Player player = (Players.Player) server[0];
            for (int i = (int) startResult; i < player.inputs.size() && i < startResult + maxResults; i++) {
                CContentObserverHandler.addStream(observer, ShadowCMediaFactory.input(player, player.inputs.get(i)));
            }
        } else if (startResult == 0 && maxResults > 0) {
            long stream = ShadowCMediaFactory.factoryCreate();
            ShadowCMediaFactory.fields.get(stream).put("title", (String) server[2]);
            ShadowCMediaFactory.fields.get(stream).put("origin", (String) server[1]);
            if (server[1].equals("local.tuner")) ShadowCMediaFactory.fields.get(stream).put("tuner", String.valueOf(((Players.Player) server[0]).index));
            CContentObserverHandler.addStream(observer, stream);
        }
        CContentObserverHandler.complete(observer);
        return ShadowCMediaPlayer.OK;
    }

    /** The player's own input that a stream the app holds (a copy) is of, or 0. */
    private static long input(long object, long stream) {
        Object[] server = server(object);
        String input = ShadowCMediaFactory.field(stream, "input");
        return server == null || input == null ? 0 : ShadowCMediaFactory.input((Players.Player) server[0], input);
    }

    /** Keeps a field the app sets on the player's input that one of the server's streams is of, and tells the observer. */
    private static int modify(long object, long stream, String field, String value, InputModifyObserver observer) {
        long own = input(object, stream);
        if (own == 0) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        ShadowCMediaFactory.fields.get(own).put(field, value);
        int input = MediaServer.ServerInputs.valueOf(ShadowCMediaFactory.field(stream, "input")).getValue();
        if (observer != null) CInputModifyObserverHandler.success(observer, input);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int renameInputByStream(long object, long stream, String newName, InputModifyObserver observer) {
        return modify(object, stream, "name", newName, observer);
    }

    @Implementation
    protected int hideInputByStream(long object, long stream, boolean hide, InputModifyObserver observer) {
        return modify(object, stream, "hidden", hide ? "1" : "0", observer);
    }

    @Implementation
    protected int setInputLevel(long object, long stream, int stepCount, InputModifyObserver observer) {
        return modify(object, stream, "level", String.valueOf(stepCount), observer);
    }

    @Implementation
    protected int getInputLevel(long object, long stream) {
        String level = ShadowCMediaFactory.field(input(object, stream), "level");
        return level == null ? 0 : Integer.parseInt(level);
    }

    /** A stream made from a handle is a copy of that media. */
    @Implements(value = CStream.class, isInAndroidSdk = false)
    public static class ShadowStream extends ShadowCMediaFactory.ShadowEntry {
        @Implementation
        protected static long initializeObject(long internalObject, boolean deepCopy) {
            return ShadowCMediaFactory.initializeObject(internalObject, deepCopy);
        }
    }
}
