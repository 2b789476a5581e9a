/*
 * Stand-in for the speakers' account cloud behind the native library aioscontrol (reached through its user service,
 * ShadowCUserService, and its users, ShadowCUser): it knows the accounts accounts.properties beside it lists and those
 * registered while it runs, each with its e-mail, password and country, and keeps what the app stores for a signed-in
 * account: favourites (bookmarks), playlists (a saved queue: name, entries and their count) and history (what a player played
 * while the account was signed in), the promotions it offers the account and its answer to the rating prompt. Kept media are copies (media objects of ShadowCMediaFactory) of what the app
 * handed over. A user handle is USER << 16 | (account index + 1).
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.bridge.CContentObserverHandler;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

final class AccountCloud {

    /** One account the cloud knows. */
    static final class Account {
        String email, password, country;
        /** Whether it is signed in (from a login until its logout), and whether it was deleted. */
        boolean signedIn, deleted;
        /** Its answer to the app's rating prompt (User.RatingStatus code; a new account has none, 0). */
        int ratingStatus;
        /** The services (ids) whose promotion the cloud offers the account, until cleared. */
        final List<String> promotions = new ArrayList<>();
        /** What the app set and has not applied yet (User.UserAttrs value to text). */
        final Map<Integer, String> staged = new HashMap<>();
        final List<Long> bookmarks = new ArrayList<>(), playlists = new ArrayList<>(), history = new ArrayList<>();
        /** Each playlist's entries. */
        final Map<Long, List<Long>> tracks = new HashMap<>();

        Account(String email, String password, String country) {
            this.email = email;
            this.password = password;
            this.country = country;
        }
    }

    static final List<Account> accounts = new ArrayList<>();
    /** The country of the settings file, which the location lookup answers. */
    static String country = "";
    private static Object loadedFor;

    private AccountCloud() {
    }

    /**
     * Reads the settings file once per test (each test's application is a new run; the shadows' resetters are not
     * called), dropping what an earlier test kept.
     */
    static synchronized void load() {
        if (!accounts.isEmpty() && loadedFor == RuntimeEnvironment.getApplication()) return;
        loadedFor = RuntimeEnvironment.getApplication();
        accounts.clear();
        Properties p = new Properties();
        try (InputStream in = AccountCloud.class.getResourceAsStream("accounts.properties")) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stand-in settings file nativestub/accounts.properties unreadable", e);
        }
        country = p.getProperty("country", "");
        accounts.add(new Account(p.getProperty("email"), p.getProperty("password"), country));
        accounts.get(0).ratingStatus = Integer.parseInt(p.getProperty("ratingStatus", "0"));
        for (String other : p.getProperty("others", "").split(",")) { // more accounts, by their keys' prefix
            if (other.trim().isEmpty()) continue;
            Account account = new Account(p.getProperty(other + ".email"), p.getProperty(other + ".password"), p.getProperty(other + ".country"));
            account.ratingStatus = Integer.parseInt(p.getProperty(other + ".ratingStatus", "0"));
            accounts.add(account);
        }
        for (String service : p.getProperty("promotions", "").split(",")) {
            if (!service.trim().isEmpty()) accounts.get(0).promotions.add(service.trim());
        }
    }

    /** The account with this e-mail (any case), or null. */
    static synchronized Account byEmail(String email) {
        load();
        for (Account account : accounts) {
            if (!account.deleted && account.email.equalsIgnoreCase(email == null ? "" : email.trim())) return account;
        }
        return null;
    }

    /** The token the library derives from an e-mail and password, which a login presents instead of the password. */
    static String token(String email, String password) {
        return Integer.toHexString((email.trim().toLowerCase(Locale.US) + "\n" + password).hashCode());
    }

    static synchronized long handle(Account account) {
        load();
        return ((long) Players.USER << 16) | (accounts.indexOf(account) + 1);
    }

    /** The account a user handle points to, or null. */
    static synchronized Account of(long handle) {
        load();
        int index = (int) (handle & 0xffff) - 1;
        return (handle >> 16) == Players.USER && index >= 0 && index < accounts.size() ? accounts.get(index) : null;
    }

    /** The account signed in, or null. */
    static synchronized Account signedIn() {
        load();
        for (Account account : accounts) {
            if (account.signedIn) return account;
        }
        return null;
    }

    /** A copy of a media object the app handed over, which the cloud keeps. */
    static long keep(long media) {
        return ShadowCMediaFactory.initializeObject(media, false);
    }

    /** The kept media in the list that is the given one (same id, else same title), or 0. */
    static long find(List<Long> kept, long media) {
        String id = ShadowCMediaFactory.field(media, "id"), title = ShadowCMediaFactory.field(media, "title");
        for (long k : kept) {
            if (id != null ? id.equals(ShadowCMediaFactory.field(k, "id")) : title != null && title.equals(ShadowCMediaFactory.field(k, "title"))) return k;
        }
        return 0;
    }

    /** A player started playing the entry: the signed-in account's history gets it first (once). */
    static synchronized void played(long entry) {
        Account account = signedIn();
        if (account == null) return;
        long old = find(account.history, entry);
        if (old != 0) account.history.remove(old);
        account.history.add(0, keep(entry));
    }

    /** Saves entries as a playlist of the signed-in account, under the name (a playlist of that name is replaced). */
    static synchronized boolean save(String name, List<Long> entries) {
        Account account = signedIn();
        if (account == null) return false;
        for (long old : new ArrayList<>(account.playlists)) {
            if (name.equals(ShadowCMediaFactory.field(old, "title"))) {
                account.playlists.remove(old);
                account.tracks.remove(old);
            }
        }
        long playlist = ShadowCMediaFactory.factoryCreate();
        ShadowCMediaFactory.fields.get(playlist).put("title", name);
        ShadowCMediaFactory.fields.get(playlist).put("id", "playlist/" + playlist);
        ShadowCMediaFactory.fields.get(playlist).put("class", "object.container.playlistContainer");
        account.playlists.add(playlist);
        List<Long> kept = new ArrayList<>();
        for (long entry : entries) kept.add(keep(entry));
        account.tracks.put(playlist, kept);
        ShadowCMediaFactory.fields.get(playlist).put("MD_COUNT", String.valueOf(kept.size()));
        return true;
    }

    /** Reports kept media from the given place on, each as what it is (station, playlist, track), then completes. */
    static int report(List<Long> kept, ContentObserver observer, long from, long count) {
        List<Long> media;
        synchronized (AccountCloud.class) {
            media = new ArrayList<>(kept);
        }
        int end = (int) Math.min(media.size(), count > 0 ? from + count : media.size());
        CContentObserverHandler.numResults(observer, Math.max(0, end - (int) from), media.size());
        for (int i = (int) from; i < end; i++) {
            String type = ShadowCMediaFactory.field(media.get(i), "class");
            type = type == null ? "" : type;
            if (type.contains("audioBroadcast")) CContentObserverHandler.addStation(observer, media.get(i));
            else if (type.contains("playlist")) CContentObserverHandler.addPlaylist(observer, media.get(i));
            else CContentObserverHandler.addTrack(observer, media.get(i));
        }
        CContentObserverHandler.complete(observer);
        return ShadowCUserService.request();
    }

    /** Reports the signed-in account's history of the Media.MediaType (by ordinal): its stations, or its other entries, or (undefined) all. */
    static int history(ContentObserver observer, int type, int start, int count) {
        Account account = signedIn();
        if (account == null) return com.velrelor.aios.aci.Status.Result.USER_NOT_LOGGED_IN.getValue();
        boolean stations = type == com.velrelor.aios.aci.Media.MediaType.MEDIA_STATION.ordinal();
        List<Long> kept = new ArrayList<>();
        synchronized (AccountCloud.class) {
            for (long media : account.history) {
                String kind = ShadowCMediaFactory.field(media, "class");
                if (type == 0 || stations == (kind != null && kind.contains("audioBroadcast"))) kept.add(media); // MEDIA_UNDEFINED: all
            }
        }
        return report(kept, observer, start, count);
    }

    /** The promotion status of a service for a signed-in user: "show" while the cloud offers it the service's promotion. */
    static synchronized String promoStatus(long service, long user) {
        Account account = of(user);
        String[] known = Players.service(service);
        return account != null && account.signedIn && known != null && account.promotions.contains(known[0]) ? "show" : "";
    }

    /** The tracks of a playlist of the signed-in account (none for another playlist): the catalog's playlist shadow asks. */
    static int retrieveTracks(long playlist, ContentObserver observer, long offset, long count) {
        Account account = signedIn();
        List<Long> tracks = new ArrayList<>();
        synchronized (AccountCloud.class) {
            long kept = account == null ? 0 : find(account.playlists, playlist);
            if (kept != 0) tracks = account.tracks.get(kept);
        }
        return report(tracks, observer, offset, count);
    }
}
