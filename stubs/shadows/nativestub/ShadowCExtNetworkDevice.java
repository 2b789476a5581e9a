/*
 * Stand-in for the network devices of the native library aioscontrol: the amplifiers and receivers a player with IP
 * control (ExternalDeviceCapability CAP_CONTROL_NETWORK) finds on the network, which are the settings file's
 * "externalNetworkDevices" of that player (id:ip:name, ...), and those the app makes from an address typed by hand.
 * Each keeps its id, address and name (one typed by hand: its address as id, no name).
 */
package nativestub;

import com.velrelor.bridge.CExtNetworkDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(value = CExtNetworkDevice.class, isInAndroidSdk = false)
public class ShadowCExtNetworkDevice {

    /** Handle kind of a network device: its handle is KIND << 16 | (index in devices + 1). */
    static final int KIND = 24;
    /** Every network device known: id, address, name. */
    private static final List<String[]> devices = new ArrayList<>();
    /** The handles of the network devices each player (by index) found. */
    private static final Map<Integer, List<Long>> found = new HashMap<>();

    private static long add(String id, String ip, String name) {
        devices.add(new String[] {id, ip, name});
        return ((long) KIND << 16) | devices.size();
    }

    /** The network devices the player finds, as the settings file lists them. */
    static synchronized List<Long> found(Players.Player p) {
        List<Long> handles = found.get(p.index);
        if (handles == null) {
            handles = new ArrayList<>();
            for (String device : p.names("externalNetworkDevices")) {
                String[] idIpName = device.split(":", 3);
                handles.add(add(idIpName[0], idIpName[1], idIpName.length > 2 ? idIpName[2] : ""));
            }
            found.put(p.index, handles);
        }
        return handles;
    }

    private static String field(long object, int field) {
        int index = (int) (object & 0xffff) - 1;
        return (object >> 16) == KIND && index >= 0 && index < devices.size() ? devices.get(index)[field] : null;
    }

    @Implementation
    protected static synchronized long createExtNetworkDeviceNative(String ip) {
        return ip == null || ip.isEmpty() ? 0 : add(ip, ip, "");
    }

    @Implementation
    protected byte[] getID(long object) {
        return Players.bytes(field(object, 0));
    }

    @Implementation
    protected byte[] getIP(long object) {
        return Players.bytes(field(object, 1));
    }

    @Implementation
    protected byte[] getName(long object) {
        return Players.bytes(field(object, 2));
    }
}
