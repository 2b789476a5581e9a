/*
 * Stand-in for the native signal library behind com.velrofen.heos.control.analog.CAnalogTwoWayCommunication (its JNI
 * methods have no library here): it turns the app's setup commands (ping, set wireless profile, set name, done) into
 * sound for the audio cable and parses the speaker's answers out of the microphone's sound. A real signal would
 * outgrow its callers (they need only sample counts, filled buffers and the parsed answers, and under the host no
 * speaker hears the phone's output), so this is a plain stand-in that lets the app's code run: a command's sound is
 * its own text, one sample per character (kind, id and the texts in the order the app passes them, tab-separated),
 * and each command the app has encoded is kept as sent down the cable. The speaker at the other end of the cable
 * answers only a network it cannot join (the parser reports that: a password other than the one the settings file
 * gives the network, or a network it does not list), so the app's link otherwise stays one-way; given a network by a
 * set command it joins it, on Wi-Fi with that network as its profile and the command's id as its setup session id
 * (joinNetwork, the device block a test names).
 */
package nativestub;

import com.velrelor.bridge.IActAnalogRespParserObserver;
import com.velrofen.heos.control.analog.CAnalogTwoWayCommunication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = CAnalogTwoWayCommunication.class, isInAndroidSdk = false)
public class ShadowCAnalogTwoWayCommunication {

    private static final int OK = CAnalogTwoWayCommunication.ResultCode.RES_OK.ordinal();
    /** The commands sent down the cable, oldest first: kind, id, then the command's texts. */
    static final List<String[]> sent = new ArrayList<>();
    private static long nextHandle = 1;
    /** The last set command the speaker has answered. */
    private static String[] answered;

    private IActAnalogRespParserObserver observer;

    @Implementation
    protected long newCAnalogTwoWayCommunication() {
        synchronized (sent) {
            return nextHandle++;
        }
    }

    @Implementation
    protected void setAnalogRespParserObserver(long handle, IActAnalogRespParserObserver observer) {
        this.observer = observer;
    }

    /** The speaker answers a set command (kind, id, network, key, password) whose network it cannot join; else nothing. */
    @Implementation
    protected int analogRespParserProcess(long handle, short[] audioData, int numberRead) {
        String[] set = lastSent("SET");
        if (set == null || set == answered || observer == null) return OK;
        answered = set;
        String password = Players.network(set[2], "password");
        if (password == null) observer.NotifySetWirelessProfileResult(IActAnalogRespParserObserver.TSetWirelessProfileResult.SWP_RES_AP_NOT_FOUND);
        else if (!password.equals(set[4])) observer.NotifySetWirelessProfileResult(IActAnalogRespParserObserver.TSetWirelessProfileResult.SWP_RES_BAD_PASSPHRASE);
        return OK;
    }

    @Implementation
    protected int sizeOfSetFriendlyName(long handle, String timestamp, String name) {
        return size("NAME", timestamp, name);
    }

    @Implementation
    protected int buildSetFriendlyName(long handle, String timestamp, String name, short[] audioBuffer, int bufferSize) {
        return send(audioBuffer, "NAME", timestamp, name);
    }

    @Implementation
    protected int sizeOfDone(long handle, String timestamp) {
        return size("DONE", timestamp);
    }

    @Implementation
    protected int buildDone(long handle, String timestamp, short[] audioBuffer, int bufferSize) {
        return send(audioBuffer, "DONE", timestamp);
    }

    @Implementation
    protected int sizeOfSetWirelessProfile(long handle, String timestamp, String dfltName, String ssid, int security, String password) {
        return size("SET", timestamp, dfltName, ssid, password);
    }

    @Implementation
    protected int buildSetWirelessProfile(long handle, String timestamp, String dfltName, String ssid, int security, String password,
            short[] audioBuffer, int bufferSize) {
        return send(audioBuffer, "SET", timestamp, dfltName, ssid, password);
    }

    @Implementation
    protected int sizeOfPing(long handle, String timestamp, boolean isOn) {
        return size("PING", timestamp, String.valueOf(isOn));
    }

    @Implementation
    protected int buildPing(long handle, String timestamp, boolean isOn, short[] audioBuffer, int bufferSize) {
        return send(audioBuffer, "PING", timestamp, String.valueOf(isOn));
    }

    /** The number of samples the command's sound takes. */
    private static int size(String... command) {
        return String.join("\t", command).length();
    }

    /** Writes the command's sound into the app's buffer and keeps the command as sent. */
    private static int send(short[] audioBuffer, String... command) {
        String text = String.join("\t", command);
        if (audioBuffer == null || audioBuffer.length < text.length()) return CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal();
        for (int i = 0; i < text.length(); i++) {
            audioBuffer[i] = (short) text.charAt(i);
        }
        synchronized (sent) {
            sent.add(command);
        }
        return OK;
    }

    /** The texts of the last command of the kind sent down the cable (kind, id, texts), or null. */
    public static String[] lastSent(String kind) {
        synchronized (sent) {
            for (int i = sent.size() - 1; i >= 0; i--) {
                if (sent.get(i)[0].equals(kind)) return sent.get(i);
            }
        }
        return null;
    }

    /** The speaker of the settings file's block key joins the network of the last set command, with that command's id. */
    public static void joinNetwork(String key) {
        String[] set = lastSent("SET");
        if (set != null) Players.join(key, set[1], set[2]);
    }
}
