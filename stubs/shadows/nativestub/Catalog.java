/*
 * Stand-in for the speakers' cloud behind the music services of the native library aioscontrol, which cannot be
 * reached here: it serves each service's content from catalog.properties beside devices.properties (a small tree of
 * containers with stations and tracks). A browse walks the tree by the container the request names (its context id,
 * or a container the app holds), with the request's paging, filter (narrowed by its value) and sort; a search matches
 * names. The media it reports are media objects of the media factory's stand-in, so a player queues and plays them as
 * any other.
 * Sign-in: a service's form takes the account the catalog gives it and refuses others; a service that signs in
 * through OAuth (or an activation code) answers the address of its sign-in page (or a code), and is signed in once
 * the person signs in on that page (userSignsIn, a test's call); its password recovery sends the reminder to that
 * account's e-mail only. It keeps who is signed in to which service and which services a user hid. A track's artist
 * and album are the catalog's artist and album nodes of those names; a track rated down is skipped by the player
 * playing it, and one its listener is tired of is kept as tired for the station the player streams it from, which then
 * leaves it out.
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaRequestObserver;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.bridge.CAlbum;
import com.velrelor.bridge.CArtist;
import com.velrelor.bridge.CContentObserverHandler;
import com.velrelor.bridge.CGenre;
import com.velrelor.bridge.CMediaContainer;
import com.velrelor.bridge.CMediaRequestObserverHandler;
import com.velrelor.bridge.CMetadata;
import com.velrelor.bridge.CMetadataObserverHandler;
import com.velrelor.bridge.CPlaylist;
import com.velrelor.bridge.CServiceObserverHandler;
import com.velrelor.bridge.CServiceRequestObserverHandler;
import com.velrelor.bridge.CShow;
import com.velrelor.bridge.CStation;
import com.velrelor.bridge.CTrack;
import com.velrelor.bridge.CUserRequestObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class Catalog {

    /** The catalog file, once read; what the app changes is kept in it. */
    private static Properties file;
    private static int requests;

    private Catalog() {
    }

    static synchronized Properties file() {
        if (file == null) {
            file = new Properties();
            try (InputStream in = Catalog.class.getResourceAsStream("catalog.properties")) {
                file.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException | NullPointerException e) {
                throw new IllegalStateException("stand-in catalog nativestub/catalog.properties unreadable", e);
            }
        }
        return file;
    }

    static synchronized void reset() {
        file = null;
        requests = 0;
        created = 0;
        accounts.clear();
        hidden.clear();
        pages.clear();
        activated.clear();
    }

    /** Services signed in: user handle and service id to the name signed in with. */
    private static final Map<String, String> accounts = new HashMap<>();
    /** Services a user hid (user handle and service id). */
    private static final Set<String> hidden = new HashSet<>();
    /** Sign-in pages (OAuth addresses, activation codes) the cloud handed out: to the user and service asking. */
    private static final Map<String, String> pages = new HashMap<>();
    /** Activation codes entered in a service's own app: user handle, service id and code. */
    private static final Set<String> activated = new HashSet<>();

    private static String key(long user, String service) {
        return user + ":" + service;
    }

    static boolean isEnabled(long service, long user) {
        return user != 0 && accounts.containsKey(key(user, service(service)));
    }

    static String userName(long service, long user) {
        return accounts.get(key(user, service(service)));
    }

    /** The days left of the trial of the account signed in to the service (the catalog's "trial", account:days); -1 if none. */
    static int trialDays(long service, long user) {
        String[] trial = file().getProperty(service(service) + ".trial", "").split(":");
        return trial.length == 2 && trial[0].equals(userName(service, user)) ? Integer.parseInt(trial[1].trim()) : -1;
    }

    static boolean isHidden(long service, long user) {
        return hidden.contains(key(user, service(service)));
    }

    /** Hides or shows a service for a user, and tells the observer. */
    static int hide(long service, long user, boolean hide, ServiceRequestObserver observer) {
        if (hide) hidden.add(key(user, service(service)));
        else hidden.remove(key(user, service(service)));
        CServiceRequestObserverHandler.success(observer, service, 0);
        return nextRequest();
    }

    /** The service handle of a service id, or 0. */
    private static long handle(String service) {
        for (int i = 0; i < Players.services.size(); i++) {
            if (Players.services.get(i)[0].equals(service)) return ((long) Players.SERVICE << 16) | (i + 1);
        }
        return 0;
    }

    /** Signs a user in to a service and tells the app, as the library does after a sign-in. */
    private static void signIn(long user, String service, String name) {
        accounts.put(key(user, service), name);
        if (Players.serviceObserver != null) CServiceObserverHandler.serviceLogin(Players.serviceObserver, handle(service), 0);
    }

    /** The service's sign-in form: the catalog's account for it is signed in, any other refused. */
    static int addService(long user, long service, String name, String password, UserRequestObserver observer) {
        String login = file().getProperty(service(service) + ".login");
        if (login == null) return Status.Result.USER_SERVICE_NOT_FOUND.getValue();
        if (login.equals(name + ":" + password) || activated.remove(key(user, service(service)) + ":" + password)) {
            signIn(user, service(service), login.split(":")[0]);
            CUserRequestObserverHandler.success(observer, user);
        } else {
            CUserRequestObserverHandler.failure(observer, user, Status.Result.CONTENT_USER_AUTHENTICATION_ERROR.getValue());
        }
        return nextRequest();
    }

    /** A service's password recovery: the reminder goes to the e-mail of the account the catalog gives the service; any other is refused. */
    static int resetPassword(long user, long service, String email, UserRequestObserver observer) {
        String login = file().getProperty(service(service) + ".login");
        if (login == null) return Status.Result.USER_SERVICE_NOT_FOUND.getValue();
        if (login.split(":")[0].equalsIgnoreCase(String.valueOf(email).trim())) CUserRequestObserverHandler.success(observer, user);
        else CUserRequestObserverHandler.failure(observer, user, Status.Result.CONTENT_USER_NOT_FOUND.getValue());
        return nextRequest();
    }

    /** Signs a user out of a service. */
    static int removeService(long user, long service, UserRequestObserver observer) {
        if (accounts.remove(key(user, service(service))) == null) return Status.Result.USER_SERVICE_NOT_FOUND.getValue();
        if (Players.serviceObserver != null) CServiceObserverHandler.serviceLogout(Players.serviceObserver, service, 0);
        CUserRequestObserverHandler.success(observer, user);
        return nextRequest();
    }

    /**
     * Answers the sign-in page (an OAuth address, field "oauth", as MD_URL) or the activation code ("activation", as
     * MD_ACTIVATION_CODE) the catalog gives the service, for the user signed in to the app.
     */
    static int signInPage(long service, long user, String field, Metadata.MetadataKey as, MetadataObserver observer) {
        String page = file().getProperty(service(service) + "." + field);
        if (page == null) return Status.Result.ACTION_UNSUPPORTED.getValue();
        pages.put(page, key(user, service(service)));
        long metadata = ShadowCMediaFactory.factoryCreate();
        ShadowCMediaFactory.fields.get(metadata).put(as.name(), page);
        CMetadataObserverHandler.addMetadata(observer, metadata);
        CMetadataObserverHandler.complete(observer);
        return nextRequest();
    }

    /**
     * The person signs in on the service's sign-in page at the given address (or enters the activation code in the
     * service's own app), with the account the catalog gives the service: the cloud signs the user who asked for that
     * page in to the service. What a person does on a web page is a test's call.
     */
    public static synchronized void userSignsIn(String page) {
        String userService = pages.get(page);
        if (userService == null) throw new IllegalStateException("no sign-in page handed out at " + page);
        String service = userService.substring(userService.indexOf(':') + 1);
        // An activation code entered in the service's app lets the app sign in with that code (addService).
        if (page.equals(file().getProperty(service + ".activation"))) activated.add(userService + ":" + page);
        else signIn(Long.parseLong(userService.substring(0, userService.indexOf(':'))), service,
                file().getProperty(service + ".login", ":").split(":")[0]);
    }

    /** The service id of a service handle ("" for none). */
    static String service(long handle) {
        String[] service = Players.service(handle);
        return service == null ? "" : service[0];
    }

    /** Whether the catalog has the service's content (the cloud is not reached for any other). */
    static boolean serves(String service) {
        return file().getProperty(service + ".root.in") != null || file().stringPropertyNames().stream().anyMatch(k -> k.startsWith(service + ".root.in."));
    }

    /** A node of a service: kind, title, then field=value pairs; null if the catalog has none. */
    static String[] node(String service, String node) {
        String value = file().getProperty(service + "." + node);
        return value == null ? null : value.split("\\|");
    }

    /** A field of a node ("" if it has none). */
    static String field(String service, String node, String name) {
        for (String pair : node(service, node)) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return "";
    }

    /** The ids of a container's entries (for a filter, the entries that filter gets). */
    static List<String> entries(String service, String container, String filter) {
        String key = service + "." + container + ".in" + (filter.isEmpty() ? "" : "." + filter);
        List<String> ids = new ArrayList<>();
        for (String id : file().getProperty(key, "").split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    /** A media object for a node, as the cloud reports it (its origin names the service). */
    static long media(String service, String id) {
        String[] node = node(service, id);
        long media = ShadowCMediaFactory.factoryCreate();
        Map<String, String> fields = ShadowCMediaFactory.fields.get(media);
        fields.put("catalog", service + "." + id);
        fields.put("id", id);
        fields.put("class", CLASSES.get(node[0]));
        fields.put("title", node[1]);
        fields.put("origin", file().getProperty(service + ".origin", Players.services.stream().filter(s -> s[0].equals(service)).findFirst()
                .map(s -> s[1].toLowerCase(Locale.US)).orElse("")));
        if (node[0].equals("container") || !CLASSES.get(node[0]).contains(".item")) fields.put("MD_URL", id);
        if (!entries(service, id, "").isEmpty()) fields.put("MD_COUNT", String.valueOf(entries(service, id, "").size()));
        for (int i = 2; i < node.length; i++) {
            String[] pair = node[i].split("=", 2);
            fields.put(pair[0], pair[1]);
        }
        return media;
    }

    /** Object classes of the kinds of nodes. */
    private static final Map<String, String> CLASSES = new HashMap<>();

    static {
        CLASSES.put("container", "object.container");
        CLASSES.put("album", "object.container.album.musicAlbum");
        CLASSES.put("artist", "object.container.person.musicArtist");
        CLASSES.put("playlist", "object.container.playlistContainer");
        CLASSES.put("genre", "object.container.genre.musicGenre");
        CLASSES.put("station", "object.item.audioItem.audioBroadcast");
        CLASSES.put("stream", "object.item.audioItem");
        CLASSES.put("show", "object.item.audioItem.show");
        CLASSES.put("track", "object.item.audioItem.musicTrack");
        CLASSES.put("entry", "object.item");
        // Containers only some services list: iHeart's places, Google Cast's apps (platform aliases, asked for as lists).
        for (String kind : new String[] {"country", "state", "city", "location", "alias"}) CLASSES.put(kind, "object.container");
    }

    /** Reports one page of the nodes (sorted as asked) and completes; answers the request id. */
    static int report(String service, List<String> ids, int start, int count, int sort, ContentObserver observer) {
        List<String> sorted = new ArrayList<>(ids);
        if (sort == ContentRequestParams.SortField.NAME.ordinal() || sort == ContentRequestParams.SortField.ASCENDING.ordinal()
                || sort == ContentRequestParams.SortField.DESCENDING.ordinal()) {
            sorted.sort(Comparator.comparing(id -> node(service, id)[1].toLowerCase(Locale.US)));
        }
        if (sort == ContentRequestParams.SortField.DESCENDING.ordinal()) java.util.Collections.reverse(sorted);
        if (sort == ContentRequestParams.SortField.DATE.ordinal()) {
            sorted.sort(Comparator.comparing((String id) -> field(service, id, "MD_CREATED_DATE")).reversed()); // newest first
        }
        int end = Math.min(sorted.size(), start + (count > 0 ? count : sorted.size()));
        List<String> page = start < end ? sorted.subList(start, end) : new ArrayList<>();
        CContentObserverHandler.numResults(observer, page.size(), sorted.size());
        for (String id : page) {
            long media = media(service, id);
            switch (node(service, id)[0]) {
                case "station": CContentObserverHandler.addStation(observer, media); break;
                case "entry": CContentObserverHandler.addEntry(observer, media); break;
                case "track": CContentObserverHandler.addTrack(observer, media); break;
                case "stream": CContentObserverHandler.addStream(observer, media); break;
                case "show": CContentObserverHandler.addShow(observer, media); break;
                case "album": CContentObserverHandler.addAlbum(observer, media); break;
                case "artist": CContentObserverHandler.addArtist(observer, media); break;
                case "playlist": CContentObserverHandler.addPlaylist(observer, media); break;
                case "genre": CContentObserverHandler.addGenre(observer, media); break;
                default: CContentObserverHandler.addContainer(observer, media);
            }
        }
        CContentObserverHandler.complete(observer);
        return nextRequest();
    }

    static synchronized int nextRequest() {
        return ++requests;
    }

    private static String filter(long params) {
        int filter = ShadowCContentRequestParams.number(params, "filter");
        return filter == 0 ? "" : ContentRequestParams.Filter.values()[filter].name();
    }

    /** A browse: the entries of the container the request names (the service's root when it names none). */
    static int get(long handle, long params, ContentObserver observer) {
        String service = service(handle);
        if (!serves(service)) return ShadowCContentService.NOT_CONNECTED;
        String context = ShadowCContentRequestParams.field(params, "contextId");
        if (context.isEmpty()) context = ShadowCContentRequestParams.field(params, "id");
        if (context.isEmpty()) context = "root";
        if (node(service, context) == null && !context.equals("root")) return ShadowCMediaPlayer.NOT_FOUND;
        Media.MediaType type = Media.MediaType.values()[ShadowCContentRequestParams.number(params, "type")];
        String filter = filter(params);
        String value = ShadowCContentRequestParams.field(params, "value").trim();
        if (!value.isEmpty()) filter += "." + value; // a value narrows the filter (Rdio's new releases of a period)
        boolean filtered = file().getProperty(service + "." + context + ".in." + filter) != null;
        // An item named by id (no context) of the request's type is that item, unless the filter gives it entries; with
        // a filter the root has entries for (a favourite, the library), only if it is among them.
        if (ShadowCContentRequestParams.field(params, "contextId").isEmpty() && !context.equals("root") && !filtered
                && type != Media.MediaType.MEDIA_UNDEFINED && type != Media.MediaType.MEDIA_MIXED && matches(node(service, context)[0], type)) {
            boolean listed = file().getProperty(service + ".root.in." + filter) == null || entries(service, "root", filter).contains(context);
            return report(service, listed ? java.util.Collections.singletonList(context) : new ArrayList<>(), 0, 1, 0, observer);
        }
        // A filter narrows a named container's entries to the ones the catalog gives for it, when it gives any.
        List<String> entries = entries(service, context, filtered || context.equals("root") ? filter : "");
        entries.removeIf(id -> !matches(node(service, id)[0], type));
        return report(service, entries, ShadowCContentRequestParams.number(params, "start"),
                ShadowCContentRequestParams.number(params, "count"), ShadowCContentRequestParams.number(params, "sort"), observer);
    }

    /** A search: the service's nodes whose title holds the words asked for (of the media type asked for, if any). */
    static int search(long handle, long params, ContentObserver observer) {
        String service = service(handle);
        if (!serves(service)) return ShadowCContentService.NOT_CONNECTED;
        String words = ShadowCContentRequestParams.field(params, "name").trim().toLowerCase(Locale.US);
        if (words.isEmpty()) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        Media.MediaType type = Media.MediaType.values()[ShadowCContentRequestParams.number(params, "type")];
        List<String> found = new ArrayList<>();
        for (String key : file().stringPropertyNames()) {
            String id = key.substring(key.indexOf('.') + 1);
            if (!key.startsWith(service + ".") || id.contains(".")) continue;
            String[] node = node(service, id);
            if (node.length > 1 && node[1].toLowerCase(Locale.US).contains(words) && matches(node[0], type)) found.add(id);
        }
        found.sort(Comparator.comparing(id -> node(service, id)[1]));
        return report(service, found, ShadowCContentRequestParams.number(params, "start"),
                ShadowCContentRequestParams.number(params, "count"), ShadowCContentRequestParams.number(params, "sort"), observer);
    }

    private static boolean matches(String kind, Media.MediaType type) {
        switch (type) {
            case MEDIA_UNDEFINED: case MEDIA_MIXED: return true;
            case MEDIA_CONTAINER: case MEDIA_LINK: return kind.equals("container");
            case MEDIA_LIST: return kind.equals("playlist") || kind.equals("alias");
            case MEDIA_ITEM: return kind.equals("entry");
            default: return type.name().equals("MEDIA_" + kind.toUpperCase(Locale.US));
        }
    }

    /** Whether a media object the cloud reported is in its user's library (the service's FILTER_LIBRARY entries). */
    static boolean inLibrary(long media) {
        return inList(media, null);
    }

    /** Whether a media object the cloud reported is on the given list of its service (null: its library). */
    private static boolean inList(long media, String list) {
        String node = ShadowCMediaFactory.field(media, "catalog");
        if (node == null) return false;
        String service = node.substring(0, node.indexOf('.'));
        return java.util.Arrays.asList(file().getProperty(service + "." + (list == null ? library(service) : list), "").split(",")).contains(node.substring(node.indexOf('.') + 1));
    }

    // ---- Edits the app makes (library, playlists, stations, ratings): kept in the catalog, read back by browses.

    private static int created;

    /**
     * A service's library: the container the catalog names for it ("library", TuneIn's presets), else its
     * FILTER_LIBRARY entries if it has such, else its root's (Pandora's stations).
     */
    private static String library(String service) {
        if (file().getProperty(service + ".library") != null) return file().getProperty(service + ".library") + ".in";
        return file().getProperty(service + ".root.in.FILTER_LIBRARY") != null ? "root.in.FILTER_LIBRARY" : "root.in";
    }

    /**
     * The list an edit with the request's filter changes: the service's entries for that filter (a favourite, a like);
     * with none, those of the filter the catalog names for its unfiltered edits ("keeps": Juke's My Music), else its library.
     */
    private static String library(String service, long params) {
        String filter = filter(params);
        if (filter.isEmpty()) filter = file().getProperty(service + ".keeps", "");
        return filter.isEmpty() || filter.equals("FILTER_LIBRARY") ? library(service) : "root.in." + filter;
    }

    private static void setList(String service, String key, List<String> ids) {
        file().setProperty(service + "." + key, String.join(",", ids));
    }

    /** Adds (or removes) a node to a list of the service (a container's entries, the library). */
    private static boolean edit(String service, String key, String id, boolean add) {
        List<String> ids = new ArrayList<>();
        for (String one : file().getProperty(service + "." + key, "").split(",")) {
            if (!one.trim().isEmpty()) ids.add(one.trim());
        }
        boolean changed = add ? !ids.contains(id) && ids.add(id) : ids.remove(id);
        setList(service, key, ids);
        return changed;
    }

    /** Sets a field of a node (the title when the name is "title"). */
    static void setField(String service, String id, String name, String value) {
        List<String> node = new ArrayList<>(java.util.Arrays.asList(node(service, id)));
        if (name.equals("title")) node.set(1, value);
        else {
            node.removeIf(pair -> pair.startsWith(name + "="));
            node.add(name + "=" + value);
        }
        file().setProperty(service + "." + id, String.join("|", node));
    }

    /** Makes a new node (a playlist, a station) of the service; its id is a number, as the services' ids are. */
    private static synchronized String create(String service, String kind, String title) {
        String id = String.valueOf(9000 + ++created);
        file().setProperty(service + "." + id, kind + "|" + title + "|MD_EDITABLE=1|MD_CAN_DELETE=1|MD_SHARED=1|MD_CREATED_DATE=2099" + id);
        return id;
    }

    /** The catalog node a media object the cloud reported stands for ("" if none). */
    private static String nodeOf(long media) {
        String node = ShadowCMediaFactory.field(media, "catalog");
        return node == null ? "" : node.substring(node.indexOf('.') + 1);
    }

    private static int done(long service, boolean ok, ServiceRequestObserver observer) {
        if (!ok) return ShadowCMediaPlayer.NOT_FOUND;
        if (observer != null) CServiceRequestObserverHandler.success(observer, service, 0);
        return nextRequest();
    }

    /** Adds a media item to the user's library of the service (favourites, a Pandora station); one already there stays. */
    static int addMedia(long service, long media, ServiceRequestObserver observer) {
        String id = nodeOf(media);
        if (!id.isEmpty()) edit(service(service), library(service(service)), id, true);
        return done(service, !id.isEmpty(), observer);
    }

    /** Adds a station to the library and reports it back; another item found by a search seeds a new station. */
    static int addMedia(long service, long media, ContentObserver observer) {
        String id = nodeOf(media);
        if (id.isEmpty()) return ShadowCMediaPlayer.NOT_FOUND;
        if (!node(service(service), id)[0].equals("station")) {
            String seed = id;
            id = create(service(service), "station", node(service(service), seed)[1] + " Radio");
            edit(service(service), id + ".seeds", seed, true);
        }
        edit(service(service), library(service(service)), id, true);
        return report(service(service), java.util.Collections.singletonList(id), 0, 1, 0, observer);
    }

    /** Removes a media item from the library (unfavourite, delete a station or playlist). */
    static int removeMedia(long service, long media, ServiceRequestObserver observer) {
        return done(service, edit(service(service), library(service(service)), nodeOf(media), false), observer);
    }

    /**
     * An add the request names: a playlist into the library (a playlist context of a playlist), a track into a playlist
     * (context), a new playlist (a name, holding the track the context names; with an id, a rename), a new station from a
     * seed (a context of another type, answered with the station), a track's rating (value 1 up; 0 or -1 down, skipped as
     * rate does), or an item by id into the library (the list of the request's filter).
     */
    static int add(long handle, long params, ContentObserver content, ServiceRequestObserver observer) {
        String service = service(handle), id = ShadowCContentRequestParams.field(params, "id");
        String name = ShadowCContentRequestParams.field(params, "name"), context = ShadowCContentRequestParams.field(params, "contextId");
        Media.MediaType type = Media.MediaType.values()[ShadowCContentRequestParams.number(params, "type")];
        Media.MediaType contextType = Media.MediaType.values()[ShadowCContentRequestParams.number(params, "contextType")];
        if (contextType == Media.MediaType.MEDIA_PLAYLIST && type == Media.MediaType.MEDIA_PLAYLIST) return done(handle, node(service, context) != null && edit(service, library(service, params), context, true), observer);
        if (contextType == Media.MediaType.MEDIA_PLAYLIST) return done(handle, node(service, context) != null && node(service, id) != null && edit(service, context + ".in", id, true), observer);
        if (type == Media.MediaType.MEDIA_PLAYLIST && !name.trim().isEmpty() && node(service, id) != null) { // a rename (its id and new name)
            setField(service, id, "title", name);
            return done(handle, true, observer);
        }
        if (type == Media.MediaType.MEDIA_PLAYLIST && !name.trim().isEmpty()) {
            String playlist = create(service, "playlist", name);
            if (node(service, context) != null) edit(service, playlist + ".in", context, true);
            return done(handle, edit(service, library(service), playlist, true), observer);
        }
        if (type == Media.MediaType.MEDIA_STATION && node(service, context) != null) {
            String station = create(service, "station", node(service, context)[1] + " Radio");
            edit(service, library(service), station, true);
            return content != null ? report(service, java.util.Collections.singletonList(station), 0, 1, 0, content) : done(handle, true, observer);
        }
        if (type == Media.MediaType.MEDIA_RATING && node(service, context) != null) {
            boolean up = ShadowCContentRequestParams.field(params, "value").trim().equals("1");
            setField(service, context, "MD_RATING", up ? "1" : "-1");
            int done = done(handle, true, observer);
            if (!up) skip(service + "." + context);
            return done;
        }
        if (node(service, id) != null) edit(service, library(service, params), id, true); // one already there stays
        return done(handle, node(service, id) != null, observer);
    }

    /**
     * A remove the request names: a track from a playlist (context; by its id, or by its place in the playlist as TIDAL
     * names it), or an item by id from the library (the list of the request's filter); a track no library holds, named
     * alone while a player streams it from a station (Pandora's "tired of this track"), is kept as tired for that station.
     */
    static int remove(long handle, long params, ServiceRequestObserver observer) {
        String service = service(handle), id = ShadowCContentRequestParams.field(params, "id");
        String context = ShadowCContentRequestParams.field(params, "contextId");
        if (!context.isEmpty() && node(service, id) == null && id.matches("\\d+") && Integer.parseInt(id) < entries(service, context, "").size()) {
            id = entries(service, context, "").get(Integer.parseInt(id));
        }
        String station = context.isEmpty() ? stationOf(service + "." + id) : null;
        boolean removed = edit(service, context.isEmpty() ? library(service, params) : context + ".in", id, false);
        return done(handle, removed || station != null && edit(service, station + ".tired", id, true), observer);
    }

    /** The station (its node) a player streams the catalog's node (service.id) from, as radio's tracks keep it; null if none. */
    private static String stationOf(String node) {
        for (Players.Player p : Players.players) {
            if (p.current >= 0 && p.current < p.queue.size() && node.equals(ShadowCMediaFactory.field(p.queue.get(p.current), "catalog"))
                    && ShadowCMediaFactory.field(p.queue.get(p.current), "station") != null) {
                return nodeOf(Long.parseLong(ShadowCMediaFactory.field(p.queue.get(p.current), "station")));
            }
        }
        return null;
    }

    /** An update the request names: a new name for an item (a blank one refused), or a seed added to a station (a context). */
    static int update(long handle, long params, ServiceRequestObserver observer) {
        String service = service(handle), id = ShadowCContentRequestParams.field(params, "id");
        String name = ShadowCContentRequestParams.field(params, "name"), context = ShadowCContentRequestParams.field(params, "contextId");
        if (node(service, id) == null) return ShadowCMediaPlayer.NOT_FOUND;
        if (!context.isEmpty()) edit(service, id + ".seeds", context, true);
        return name.isEmpty() ? done(handle, true, observer) : rename(handle, id, name, observer);
    }

    static int createPlaylist(long handle, String name, ContentObserver observer) {
        if (name == null || name.trim().isEmpty()) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        String playlist = create(service(handle), "playlist", name);
        edit(service(handle), library(service(handle)), playlist, true);
        return report(service(handle), java.util.Collections.singletonList(playlist), 0, 1, 0, observer);
    }

    static int renamePlaylist(long handle, long container, String name, ServiceRequestObserver observer) {
        return rename(handle, nodeOf(container), name, observer);
    }

    /** A new name for a node (a playlist, a station); a blank one is refused. */
    private static int rename(long handle, String id, String name, ServiceRequestObserver observer) {
        if (id.isEmpty() || name == null || name.trim().isEmpty()) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        setField(service(handle), id, "title", name);
        return done(handle, true, observer);
    }

    /**
     * Rates a media item (thumbs: 1 up, 0 down as the app sends them; kept as MD_RATING 1 or -1). A player playing a
     * track rated down goes on to its next track, as a radio service skips a track its listener dislikes.
     */
    static int rate(long media, int rating, MediaRequestObserver observer) {
        String node = ShadowCMediaFactory.field(media, "catalog");
        if (node == null) return ShadowCMediaPlayer.NOT_FOUND;
        setField(node.substring(0, node.indexOf('.')), node.substring(node.indexOf('.') + 1), "MD_RATING", rating > 0 ? "1" : "-1");
        CMediaRequestObserverHandler.success(observer, media);
        if (rating <= 0) skip(node);
        return nextRequest();
    }

    /** A player playing the catalog's node (service.id), a track rated down, goes on to its next track. */
    private static void skip(String node) {
        for (Players.Player p : Players.players) {
            if (p.current >= 0 && p.current + 1 < p.queue.size() && node.equals(ShadowCMediaFactory.field(p.queue.get(p.current), "catalog"))) {
                ShadowCMediaPlayer.playIndex(p, p.current + 1);
            }
        }
    }

    /** An int field of a media object the cloud reported, as the catalog now keeps it (a rating; 1 for a favourite (not a root list) or a like not rated). */
    static int intField(long media, long key) {
        String node = ShadowCMediaFactory.field(media, "catalog");
        for (Media.MetadataKey name : Media.MetadataKey.values()) {
            if (name.getCode() == key && node != null) {
                String value = field(node.substring(0, node.indexOf('.')), node.substring(node.indexOf('.') + 1), name.name());
                if (value.isEmpty() && name == Media.MetadataKey.MD_RATING && (inLibrary(media) && !library(node.substring(0, node.indexOf('.'))).equals("root.in")
                        || inList(media, "root.in.FILTER_FAVORITE"))) return 1;
                return value.isEmpty() ? 0 : Integer.parseInt(value);
            }
        }
        return 0;
    }

    /**
     * The tracks a station the cloud reported plays (the tracks the catalog gives it, but those its listener is tired of;
     * none for a live stream); each keeps the station it streams from.
     */
    static List<Long> radio(long station) {
        List<Long> tracks = new ArrayList<>();
        String node = ShadowCMediaFactory.field(station, "catalog");
        if (node == null || !"object.item.audioItem.audioBroadcast".equals(ShadowCMediaFactory.field(station, "class"))) return tracks;
        String service = node.substring(0, node.indexOf('.'));
        List<String> tired = java.util.Arrays.asList(file().getProperty(node + ".tired", "").split(","));
        for (String id : entries(service, node.substring(node.indexOf('.') + 1), "")) {
            if (!node(service, id)[0].equals("track") || tired.contains(id)) continue; // a mix's genres, tracks its listener tired of
            tracks.add(media(service, id));
            ShadowCMediaFactory.fields.get(tracks.get(tracks.size() - 1)).put("station", String.valueOf(station));
        }
        return tracks;
    }

    /** The entries of a container the app holds, from the given place on. */
    static int retrieve(long container, ContentObserver observer, long from, long range) {
        String node = ShadowCMediaFactory.field(container, "catalog");
        if (node == null) return ShadowCMediaPlayer.NOT_FOUND;
        String service = node.substring(0, node.indexOf('.'));
        return report(service, entries(service, node.substring(node.indexOf('.') + 1), ""), (int) from, (int) range, 0, observer);
    }

    /**
     * The artist or album (kind) of a media object the cloud reported: the service's node of that kind whose title is the
     * media's artist or album; none if the catalog has no such node.
     */
    static int related(long media, String kind, ContentObserver observer) {
        String node = ShadowCMediaFactory.field(media, "catalog");
        if (node == null) return ShadowCMediaPlayer.NOT_FOUND;
        String service = node.substring(0, node.indexOf('.')), title = field(service, node.substring(node.indexOf('.') + 1), kind);
        List<String> found = new ArrayList<>();
        for (String key : file().stringPropertyNames()) {
            String id = key.substring(key.indexOf('.') + 1);
            if (key.startsWith(service + ".") && !id.contains(".") && node(service, id)[0].equals(kind) && node(service, id)[1].equals(title)) found.add(id);
        }
        return report(service, found, 0, 1, 0, observer);
    }

    /** The metadata of a media object the cloud reported, fetched again: the fields its node now has. */
    static int metadata(long media, MediaRequestObserver observer) {
        String node = ShadowCMediaFactory.field(media, "catalog");
        if (node == null) return ShadowCMediaPlayer.NOT_FOUND;
        ShadowCMediaFactory.fields.get(media).putAll(ShadowCMediaFactory.fields.get(media(node.substring(0, node.indexOf('.')), node.substring(node.indexOf('.') + 1))));
        CMediaRequestObserverHandler.success(observer, media);
        return nextRequest();
    }

    /** A container the cloud reports: the app's copy of it answers its fields and browses its entries. */
    @Implements(value = CMediaContainer.class, isInAndroidSdk = false)
    public static class ShadowContainer extends ShadowCMediaFactory.ShadowCMedia {
        public static void reset() {
            Catalog.reset();
        }

        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }

        @Implementation
        protected int retrieveMedia(long internalObject, ContentObserver observer, long from, long range) {
            return retrieve(internalObject, observer, from, range);
        }

        @Implementation
        protected long getNumEntries(long internalObject) {
            String node = ShadowCMediaFactory.field(internalObject, "catalog");
            return node == null ? 0 : entries(node.substring(0, node.indexOf('.')), node.substring(node.indexOf('.') + 1), "").size();
        }
    }

    @Implements(value = CAlbum.class, isInAndroidSdk = false)
    public static class ShadowAlbum extends ShadowContainer {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }

        @Implementation
        protected int retrieveArtist(long internalObject, ContentObserver observer) {
            return related(internalObject, "artist", observer);
        }
    }

    @Implements(value = CArtist.class, isInAndroidSdk = false)
    public static class ShadowArtist extends ShadowContainer {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }
    }

    @Implements(value = CPlaylist.class, isInAndroidSdk = false)
    public static class ShadowPlaylist extends ShadowContainer {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }

        /** A playlist of the catalog, or one of the user's account (AccountCloud). */
        @Implementation
        protected int retrieveTracks(long internalObject, ContentObserver observer, long offset, long count) {
            if (ShadowCMediaFactory.field(internalObject, "catalog") != null) return retrieve(internalObject, observer, offset, count);
            return AccountCloud.retrieveTracks(internalObject, observer, offset, count);
        }
    }

    @Implements(value = CGenre.class, isInAndroidSdk = false)
    public static class ShadowGenre extends ShadowContainer {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }
    }

    /** A station, track or show the cloud reports: the app's copy of it answers its fields. */
    @Implements(value = CStation.class, isInAndroidSdk = false)
    public static class ShadowStation extends ShadowCMediaFactory.ShadowEntry {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }
    }

    @Implements(value = CTrack.class, isInAndroidSdk = false)
    public static class ShadowTrack extends ShadowCMediaFactory.ShadowEntry {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }

        /** A track's artist and album: the catalog's artist and album nodes of its artist and album names. */
        @Implementation
        protected int retrieveArtist(long internalObject, ContentObserver observer) {
            return related(internalObject, "artist", observer);
        }

        @Implementation
        protected int retrieveAlbum(long internalObject, ContentObserver observer) {
            return related(internalObject, "album", observer);
        }
    }

    @Implements(value = CShow.class, isInAndroidSdk = false)
    public static class ShadowShow extends ShadowCMediaFactory.ShadowEntry {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existing) {
            return ShadowCMediaFactory.initializeObject(internalObject, existing);
        }
    }

    /** What the cloud answers as metadata (a sign-in address, an activation code), as the app reads it. */
    @Implements(value = CMetadata.class, isInAndroidSdk = false)
    public static class ShadowMetadata {
        @Implementation
        protected static long initializeObject(long theObject, boolean owner) {
            return theObject;
        }

        @Implementation
        protected byte[] getMetadata(long theObject, long key) {
            for (Metadata.MetadataKey name : Metadata.MetadataKey.values()) {
                if (name.getValue() == key) return Players.bytes(ShadowCMediaFactory.field(theObject, name.name()));
            }
            return null;
        }
    }
}
