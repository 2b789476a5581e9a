/*
 * Stand-in for the native device-control library aioscontrol, which cannot be had here: the objects it keeps
 * behind the bridge's long handles. It reports the players listed in devices.properties beside it, keeps what it
 * is told (volume, mute, play state and mode, shuffle, queue and its order, names, zones, groups, settings) and
 * answers from that. It invents no media: a queue holds only the entries the app hands over. The Shadow* classes
 * beside it answer the bridge's native methods from here.
 */
package nativestub;

import com.velrelor.aios.aci.AiosObserver;
import com.velrelor.aios.aci.ConfigDeviceObserver;
import com.velrelor.aios.aci.PlaybackObserver;
import com.velrelor.aios.aci.PlayerObserver;
import com.velrelor.aios.aci.ServiceObserver;
import com.velrelor.bridge.CAiosObserverHandler;
import com.velrelor.bridge.CConfigDeviceObserverHandler;
import com.velrelor.bridge.CPlaybackObserverHandler;
import com.velrelor.bridge.CPlayerObserverHandler;
import com.velrelor.bridge.CServiceObserverHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

public final class Players {

    /** Handle kinds; a handle is kind << 16 | (player index + 1). */
    static final int DEVICE = 1, PLAYER = 2, CONFIG = 3, QUEUE = 4, ZONE = 5, SERVICE = 6, AUDIO_CONFIG = 7, QUICK_SELECT = 8,
            TV_CONFIG = 9, FIRMWARE = 10, CAST_CONFIG = 20;
    /** Handle kinds of the AV receiver and hi-fi parts (zones, tuner, speakers, media servers); kept apart from the others. */
    static final int AVR_ZONE = 30, TUNER = 31, SURROUND_SPEAKER = 32, MEDIA_SERVER = 33;
    /** Handle kinds of the settings pages' capabilities (protobuf control, external device control, network share). */
    static final int PROTOBUF = 21, EXTERNAL = 22, SYSATRO = 23;
    /** Handle kinds of the wizards' parts (account service, Wi-Fi profile, access point). */
    static final int USER = 40, WIRELESS = 41, ACCESS_POINT = 42;
    /** MediaPlayer.PlayerState codes. */
    static final int STOPPED = 1, PAUSED = 2, PLAYING = 3;

    static final List<Player> players = new ArrayList<>();
    /** The music services of the settings file: id, name, whether browsing needs a sign-in ("1"/"0"). */
    static final List<String[]> services = new ArrayList<>();
    /** Media lists, device lists and zone factories made by the app: handle to the handles it put in. */
    static final Map<Long, List<Long>> lists = new HashMap<>();
    private static long nextList = 1L << 24;

    /** The settings file, once read. */
    private static Properties file;

    static AiosObserver aiosObserver;
    static PlayerObserver playerObserver;
    static ConfigDeviceObserver configObserver;
    static ServiceObserver serviceObserver;

    /** One configured player and what it has been told. */
    static final class Player {
        final int index, id, model;
        String name;
        final String modelName;
        final List<String> inputs = new ArrayList<>();
        /** Names of the output configurations the player offers (settings file "outputConfigs"). */
        final List<String> outputConfigs = new ArrayList<>();
        /** The settings file and this player's key in it, for the lists its parts read (see names). */
        private final Properties file;
        private final String key;
        int volume, state = STOPPED, mode, current = -1;
        boolean mute, random;
        String input;
        final List<Long> queue = new ArrayList<>();
        final Map<String, Integer> settings = new HashMap<>();
        /** The sound modes the player offers (AudioConfigCapability.SoundMode code to the name it gives). */
        final Map<Integer, String> soundModes = new HashMap<>();
        /** The names the player gives its TV inputs (TVConfigCapability.TVInput code to name). */
        final Map<Integer, String> tvInputNames = new HashMap<>();
        PlaybackObserver playbackObserver;
        /** Index of the zone leader this player is in, or -1. */
        int zoneLeader = -1;
        /** Index of the leader of the device group (stereo pair, surround set) this player is in, or -1. */
        int groupLeader = -1;
        String groupName = "";
        /** AiosDevice.GroupChannel code this player was told to take in its group. */
        int channel;
        /** The Wi-Fi profile the device keeps (empty until it is given one): SSID, passphrase, AuthMode and Encryption codes. */
        String ssid, passphrase = "";
        int authMode, encryption;
        /** The Wi-Fi networks the device sees when it scans: SSID, AuthMode code, Encryption code. */
        final List<String[]> accessPoints = new ArrayList<>();
        /** The setup session id the device was given with its network (by Bluetooth LE or the audio cable), or "". */
        String sessionId = "";

        Player(int index, Properties p, String key) {
            this.index = index;
            id = Integer.parseInt(p.getProperty(key + ".id"));
            name = p.getProperty(key + ".name");
            model = Integer.parseInt(p.getProperty(key + ".model", "0"));
            modelName = p.getProperty(key + ".modelName", "");
            volume = Integer.parseInt(p.getProperty(key + ".volume", "0"));
            for (String in : p.getProperty(key + ".inputs", "").split(",")) {
                if (!in.trim().isEmpty()) inputs.add(in.trim());
            }
            for (String config : p.getProperty(key + ".outputConfigs", "").split(",")) {
                if (!config.trim().isEmpty()) outputConfigs.add(config.trim());
            }
            codeNames(p.getProperty(key + ".soundModes", ""), soundModes);
            codeNames(p.getProperty(key + ".tvInputNames", ""), tvInputNames);
            file = p;
            this.key = key;
            ssid = p.getProperty(key + ".wifi.ssid");
            authMode = Integer.parseInt(p.getProperty(key + ".wifi.authMode", "0"));
            encryption = Integer.parseInt(p.getProperty(key + ".wifi.encryption", "0"));
            for (String ap : p.getProperty(key + ".wifi.networks", "").split(",")) {
                if (!ap.trim().isEmpty()) accessPoints.add(ap.trim().split(":"));
            }
            String prefix = key + ".setting.";
            for (String name : p.stringPropertyNames()) {
                if (name.startsWith(prefix)) settings.put(name.substring(prefix.length()), Integer.parseInt(p.getProperty(name)));
            }
        }

        /** Reads a settings file list of code:name pairs. */
        private static void codeNames(String list, Map<Integer, String> into) {
            for (String pair : list.split(",")) {
                String[] codeName = pair.trim().split(":", 2);
                if (codeName.length == 2) into.put(Integer.parseInt(codeName[0]), codeName[1]);
            }
        }

        long handle(int kind) {
            return ((long) kind << 16) | (index + 1);
        }

        /** The comma-separated list the settings file gives this player under the name (zones, servers, presets). */
        List<String> names(String name) {
            List<String> names = new ArrayList<>();
            for (String item : file.getProperty(key + "." + name, "").split(",")) {
                if (!item.trim().isEmpty()) names.add(item.trim());
            }
            return names;
        }

        /** The value the settings file gives this player under the name, or null. */
        String text(String name) {
            return file.getProperty(key + "." + name);
        }

        int setting(String key) {
            Integer value = settings.get(key);
            return value == null ? 0 : value;
        }

        void reportVolume() {
            if (playbackObserver != null) {
                CPlaybackObserverHandler.volumeChanged(playbackObserver, volume, mute, 0, false);
            }
        }
    }

    private Players() {
    }

    static synchronized void load() {
        if (!players.isEmpty()) return;
        Properties p = new Properties();
        InputStream in = Players.class.getResourceAsStream("devices.properties");
        if (in == null) throw new IllegalStateException("stand-in settings file nativestub/devices.properties missing");
        try (InputStream settings = in) {
            p.load(new InputStreamReader(settings, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        file = p;
        // A test may list other players (or none) in the system property nativestub.devices.
        for (String key : System.getProperty("nativestub.devices", p.getProperty("devices", "")).split(",")) {
            if (!key.trim().isEmpty()) players.add(new Player(players.size(), p, key.trim()));
        }
        String open = "," + p.getProperty("servicesWithoutLogin", "") + ",";
        // A test may name another list of the settings file in the system property nativestub.services.
        for (String service : p.getProperty(System.getProperty("nativestub.services", "services"), "").split(",")) {
            String[] idName = service.trim().split(":", 2);
            if (idName.length == 2) services.add(new String[] {idName[0], idName[1], open.contains("," + idName[0] + ",") ? "0" : "1"});
        }
    }

    /** What the settings file gives the Wi-Fi network with this SSID (network.<ssid>.<field>: channel, rssi, quality, password), or null. */
    public static String network(String ssid, String field) {
        load();
        return file.getProperty("network." + ssid + "." + field);
    }

    /** A number the settings file gives the Wi-Fi network (channel, rssi, quality), or 0. */
    static int networkNumber(String ssid, String field) {
        String value = ssid == null ? null : network(ssid, field);
        return value == null ? 0 : Integer.parseInt(value);
    }

    /** The player a handle of the given kind points to, or null. */
    static Player of(long handle, int kind) {
        int index = (int) (handle & 0xffff) - 1;
        return (handle >> 16) == kind && index >= 0 && index < players.size() ? players.get(index) : null;
    }

    static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    static synchronized long newList() {
        long handle = nextList++;
        lists.put(handle, new ArrayList<>());
        return handle;
    }

    static List<Long> list(long handle) {
        List<Long> list = lists.get(handle);
        return list != null ? list : new ArrayList<>();
    }

    /** What the library does once started: it reports every player through the observers the app set. */
    static void discover() {
        load();
        for (Player player : players) {
            report(player);
        }
        for (int i = 0; i < services.size() && serviceObserver != null; i++) {
            CServiceObserverHandler.addService(serviceObserver, ((long) SERVICE << 16) | (i + 1));
        }
    }

    /**
     * A device of the settings file that was not on the network joins it (it was set up by its own buttons, or
     * switched on): the library reports it as it does the players it finds at start.
     */
    public static void join(String key) {
        join(key, "", null);
    }

    /**
     * A device that was given a network (by the app with the setup's session id, or by a router's WPS button with none)
     * joins it: it keeps that network as its Wi-Fi profile (the security its scan finds, the network's password) and is
     * on Wi-Fi (INTERFACE_WIRELESS, 2). Given no network (null), it joins as at start.
     */
    public static void join(String key, String sessionId, String ssid) {
        load();
        Player player = new Player(players.size(), file, key);
        player.sessionId = sessionId;
        if (ssid != null) {
            player.ssid = ssid;
            player.passphrase = Objects.toString(network(ssid, "password"), "");
            player.settings.put("networkInterface", 2);
            for (String[] ap : player.accessPoints) {
                if (ap[0].equals(ssid)) {
                    player.authMode = Integer.parseInt(ap[1]);
                    player.encryption = Integer.parseInt(ap[2]);
                }
            }
        }
        players.add(player);
        report(player);
    }

    /**
     * A network cable is plugged into the player with the given id: it goes over to the wired network (its network
     * interface is ConfigDevice.NetworkInterfaces INTERFACE_ETHERNET, 1), where the library finds it again and reports
     * it as at discovery; it tells the app the device was updated.
     */
    public static void plugCable(int id) {
        moveTo(id, 1);
    }

    /**
     * The network cable of the player with the given id is pulled: it goes over to Wi-Fi (INTERFACE_WIRELESS, 2) with
     * the profile it keeps, where the library finds it again (and tells the app the device was updated).
     */
    public static void unplugCable(int id) {
        moveTo(id, 2);
    }

    /** The player with the given id goes over to the given network interface: found again, and reported updated. */
    private static void moveTo(int id, int networkInterface) {
        for (Player player : players) {
            if (player.id != id) continue;
            player.settings.put("networkInterface", networkInterface);
            report(player);
            if (configObserver != null) CConfigDeviceObserverHandler.deviceUpdated(configObserver, player.handle(CONFIG));
        }
    }

    /** The player with the given id, given a new Wi-Fi network, leaves for it and joins it: the library finds it again. */
    public static void rejoin(int id) {
        for (Player player : players) if (player.id == id) report(player);
    }

    /** Reports a player through the observers the app set, as at discovery. */
    static void report(Player player) {
        long device = player.handle(DEVICE), media = player.handle(PLAYER), config = player.handle(CONFIG);
        if (playerObserver != null) CPlayerObserverHandler.addPlayer(playerObserver, media);
        if (aiosObserver != null) {
            CAiosObserverHandler.addAiosDevice(aiosObserver, device);
            CAiosObserverHandler.mediaPlayerAttachedAios(aiosObserver, device, media);
        }
        if (configObserver != null) {
            CConfigDeviceObserverHandler.addDevice(configObserver, config);
            CConfigDeviceObserverHandler.mediaPlayerAttachedConfig(configObserver, config, media);
        }
    }

    /** The service a handle points to, or null. */
    static String[] service(long handle) {
        int index = (int) (handle & 0xffff) - 1;
        return (handle >> 16) == SERVICE && index >= 0 && index < services.size() ? services.get(index) : null;
    }

    /** Tells the app a player's device group changed, as the library does after grouping or ungrouping. */
    static void reportGroup(Player player) {
        if (aiosObserver != null) CAiosObserverHandler.groupStatusChanged(aiosObserver, player.handle(DEVICE));
    }

    /** Tells the app a player's zone changed, as the library does after linking or unlinking. */
    static void reportZone(Player player) {
        if (aiosObserver != null) CAiosObserverHandler.zoneStatusChanged(aiosObserver, player.handle(DEVICE));
    }
}
