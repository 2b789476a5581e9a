/*
 * Stand-in for the media factory and media objects of the native library aioscontrol (see Players): a factory
 * keeps the fields the app sets (title, artist, album, id, class, duration) and makes entries with them; a media object
 * answers the fields it was made with, and an entry made from an existing handle is that same object. A player's
 * input, while it plays, is a media object too: the stream of that input (origin and id named after the input), with
 * what the settings file gives for it (the player's name for it, the formats of the signal at the player's inputs)
 * and the name, hidden flag and level the app sets.
 */
package nativestub;

import com.velrelor.aios.aci.Media;
import com.velrelor.bridge.CMedia;
import com.velrelor.bridge.CMediaEntry;
import com.velrelor.bridge.CMediaFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CMediaFactory.class, isInAndroidSdk = false)
public class ShadowCMediaFactory {

    /** Factories and media made: handle to the fields it was given. */
    static final Map<Long, Map<String, String>> fields = new HashMap<>();
    /** The stream media of each player's inputs: player id and input name to handle. */
    private static final Map<String, Long> inputs = new HashMap<>();
    private static long next = 1L << 32;

    private static synchronized long make(Map<String, String> from) {
        fields.put(next, from == null ? new HashMap<>() : new HashMap<>(from));
        return next++;
    }

    private static void set(long in, String field, String value) {
        fields.computeIfAbsent(in, k -> new HashMap<>()).put(field, value);
    }

    static String field(long in, String field) {
        Map<String, String> media = fields.get(in);
        return media == null ? null : media.get(field);
    }

    /**
     * The stream media of a player input (a MediaServer.ServerInputs name), e.g. INPUT_OPTICAL_IN: origin
     * inputs.optical, id inputs/optical_in_1; a soundbar's TV input, INPUT_HDMI_ARC: origin inputs.hdmi-arc, id inputs/tv.
     */
    static synchronized long input(String name) {
        String kind = name.substring("INPUT_".length()).toLowerCase(java.util.Locale.US);
        Map<String, String> media = new HashMap<>();
        media.put("input", name);
        media.put("id", kind.equals("hdmi_arc") ? "inputs/tv" : "inputs/" + kind + (kind.endsWith("_in") ? "_1" : ""));
        media.put("origin", "inputs." + kind.replaceAll("_in(_\\d+)?$|_\\d+$", "").replace("hdmi_arc", "hdmi-arc"));
        return make(media);
    }

    /**
     * The stream of one of a player's inputs, with what the settings file gives for it: the player's name for the
     * input ("inputNames", INPUT_X:name; its short description, and its name until the app renames it; the stream is
     * titled "Player - name") and the
     * formats of the signal at the player's inputs ("signalFormat", "soundFormat", "audioFormat"); its address is the
     * player's ("address"). Each player keeps its own.
     */
    static synchronized long input(Players.Player p, String name) {
        long stream = inputs.computeIfAbsent(p.id + ":" + name, k -> input(name));
        Map<String, String> media = fields.get(stream);
        media.put("owner", String.valueOf(p.index)); // the player whose input it is
        if (p.text("address") != null) media.put("MD_URL", "http://" + p.text("address") + "/" + media.get("id")); // streamed from it
        for (String pair : p.names("inputNames")) {
            String[] inputName = pair.split(":", 2);
            if (inputName.length == 2 && inputName[0].equals(name)) {
                media.put("shortDesc", inputName[1]);
                media.putIfAbsent("name", inputName[1]);
            }
        }
        if (media.get("name") != null) media.put("title", p.name + " - " + media.get("name"));
        for (String format : new String[] {"signalFormat", "soundFormat", "audioFormat"}) {
            if (p.text(format) != null) media.put(format, p.text(format));
        }
        return stream;
    }

    @Implementation
    protected static long factoryCreate() {
        return make(null);
    }

    @Implementation
    protected static long initializeObject(long client, boolean callerOwns) {
        return make(fields.get(client));
    }

    @Implementation
    protected void setTitle(long in, String title) {
        set(in, "title", title);
    }

    @Implementation
    protected void setArtist(long in, String artist) {
        set(in, "artist", artist);
    }

    @Implementation
    protected void setAlbum(long in, String album) {
        set(in, "album", album);
    }

    @Implementation
    protected void setId(long in, String id) {
        set(in, "id", id);
    }

    @Implementation
    protected void setDuration(long in, int duration) {
        set(in, "duration", String.valueOf(duration));
    }

    @Implementation
    protected void setClassType(long in, String classType) {
        set(in, "class", classType);
    }

    @Implementation
    protected long createItem(long in) {
        return make(fields.get(in));
    }

    @Implementation
    protected long createContainer(long in) {
        return make(fields.get(in));
    }

    @Implements(value = CMedia.class, isInAndroidSdk = false)
    public static class ShadowCMedia {
        @Implementation
        protected byte[] getTitle(long internalObject) {
            String tuner = field(internalObject, "tuner"); // a tuner's stream: the station it is on
            String station = tuner == null ? null : ShadowCTunerConfigCapability.station(Players.players.get(Integer.parseInt(tuner)));
            return Players.bytes(station != null ? station : field(internalObject, "title"));
        }

        @Implementation
        protected byte[] getArtistName(long internalObject) {
            String tuner = field(internalObject, "tuner"); // a tuner's stream: the preset it is on and its station
            if (tuner != null) return Players.bytes(ShadowCTunerConfigCapability.onPreset(Players.players.get(Integer.parseInt(tuner))));
            return Players.bytes(field(internalObject, "artist"));
        }

        @Implementation
        protected byte[] getAlbumName(long internalObject) {
            return Players.bytes(field(internalObject, "album"));
        }

        @Implementation
        protected byte[] getMetadata(long internalObject, long key) {
            if (key == Media.MetadataKey.MD_ID.getCode()) return Players.bytes(field(internalObject, "id"));
            if (key == Media.MetadataKey.MD_SHORT_DESC.getCode()) return Players.bytes(field(internalObject, "shortDesc"));
            if (key == Media.MetadataKey.MD_SIGNAL_FORMAT.getCode() && field(internalObject, "signalFormat") != null) return Players.bytes(field(internalObject, "signalFormat"));
            if (key == Media.MetadataKey.MD_SOUND_FORMAT.getCode() && field(internalObject, "soundFormat") != null) return Players.bytes(field(internalObject, "soundFormat"));
            if (key == Media.MetadataKey.MD_AUDIO_FORMAT.getCode() && field(internalObject, "audioFormat") != null) return Players.bytes(field(internalObject, "audioFormat"));
            if (key == Media.MetadataKey.MD_NAME.getCode()) return field(internalObject, "name") != null ? Players.bytes(field(internalObject, "name")) : getTitle(internalObject);
            // A track's artist and album names are its metadata too (unless a catalog gives them under these keys).
            if (key == Media.MetadataKey.MD_ARTIST_NAME.getCode() && field(internalObject, "MD_ARTIST_NAME") == null) return getArtistName(internalObject);
            if (key == Media.MetadataKey.MD_ALBUM_NAME.getCode() && field(internalObject, "MD_ALBUM_NAME") == null) return getAlbumName(internalObject);
            // Other fields (a cloud catalog's media, its formats too) are kept under their MetadataKey names.
            for (Media.MetadataKey other : Media.MetadataKey.values()) {
                if (other.getCode() == key) return Players.bytes(field(internalObject, other.name()));
            }
            return null;
        }

        @Implementation
        protected boolean getBoolMetadata(long internalObject, long key) {
            if (key == Media.MetadataKey.MD_HIDDEN.getCode()) return "1".equals(field(internalObject, "hidden"));
            return "1".equals(getMetadata(internalObject, key) == null ? null : new String(getMetadata(internalObject, key)));
        }

        // A cloud catalog's media (Catalog): library membership and rating, as the catalog keeps them.
        @Implementation
        protected boolean isLibraryMedia(long internalObject) {
            return Catalog.inLibrary(internalObject);
        }

        /** A cloud catalog's media answer from the catalog, other media from the fields they keep under MetadataKey names. */
        @Implementation
        protected int getIntMetadata(long internalObject, long key) {
            for (Media.MetadataKey name : Media.MetadataKey.values()) {
                String own = field(internalObject, "catalog") == null && name.getCode() == key ? field(internalObject, name.name()) : null;
                if (own != null) return Integer.parseInt(own);
            }
            return Catalog.intField(internalObject, key);
        }

        @Implementation
        protected int rate(long internalObject, int rating, com.velrelor.aios.aci.MediaRequestObserver observer) {
            return Catalog.rate(internalObject, rating, observer);
        }

        /** A container is browsable when it has entries (a cloud catalog's container reports how many). */
        @Implementation
        protected boolean isBrowsable(long internalObject) {
            return String.valueOf(field(internalObject, "class")).startsWith("object.container") && field(internalObject, "MD_COUNT") != null;
        }

        @Implementation
        protected int retrieveMetadata(long internalObject, com.velrelor.aios.aci.MediaRequestObserver observer, boolean isList) {
            return Catalog.metadata(internalObject, observer);
        }

        @Implementation
        protected byte[] getOrigin(long internalObject) {
            return Players.bytes(field(internalObject, "origin"));
        }

        @Implementation
        protected boolean isAudioItem(long internalObject) {
            String type = field(internalObject, "class");
            return type != null && type.startsWith("object.item.audioItem");
        }

        @Implementation
        protected boolean isStation(long internalObject) {
            return "object.item.audioItem.audioBroadcast".equals(field(internalObject, "class"));
        }

        @Implementation
        protected boolean isPlaylist(long internalObject) {
            return "object.container.playlistContainer".equals(field(internalObject, "class"));
        }

        @Implementation
        protected boolean isMusicTrack(long internalObject) {
            return "object.item.audioItem.musicTrack".equals(field(internalObject, "class"));
        }

        @Implementation
        protected boolean isAlbum(long internalObject) {
            String type = field(internalObject, "class");
            return type != null && type.startsWith("object.container.album");
        }

        @Implementation
        protected boolean isMusicAlbum(long internalObject) {
            return "object.container.album.musicAlbum".equals(field(internalObject, "class"));
        }
    }

    /** An entry made from an existing handle (as the playback callbacks make them) is that same media. */
    @Implements(value = CMediaEntry.class, isInAndroidSdk = false)
    public static class ShadowEntry extends ShadowCMedia {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existingInternalObject) {
            return existingInternalObject ? internalObject : make(null);
        }

        @Implementation
        protected int getDuration(long internalObject) {
            return duration(internalObject);
        }

        /** Its length in seconds: the duration it was made with, else a catalog's playback seconds, else 0. */
        static int duration(long media) {
            String seconds = field(media, "duration") != null ? field(media, "duration") : field(media, "MD_PLAYBACK_SECS");
            return seconds == null ? 0 : Integer.parseInt(seconds);
        }
    }
}
