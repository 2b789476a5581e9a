/*
 * Stand-in for the feedback service of the native library aioscontrol: the settings server of the speakers' cloud
 * and its log upload. A settings request is answered with the document the data file settings-server.json beside it
 * keeps under the requested key (a key it does not keep fails as not found); each log gets the next id in the file's
 * logIdFormat, and an upload is accepted and answered with the address of the log under its id (logUrlFormat).
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.LogUploadObserver;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Status;
import com.velrelor.bridge.CFeedbackService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

@Implements(value = CFeedbackService.class, isInAndroidSdk = false)
public class ShadowCFeedbackService extends ShadowCService {

    /** The data file, once read. */
    private static JSONObject server;
    /** The log ids given so far. */
    private static int logIds;

    static synchronized JSONObject server() {
        if (server == null) {
            try (InputStream in = ShadowCFeedbackService.class.getResourceAsStream("settings-server.json")) {
                server = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("stand-in data file nativestub/settings-server.json unreadable", e);
            }
        }
        return server;
    }

    @Implementation
    protected int retrieveSettings(long context, ContentObserver observer, String udn) {
        Object settings = server().optJSONObject("settings").opt(udn);
        if (settings == null) {
            observer.onMetadataIndexed(Status.Result.NOT_FOUND.getValue(), null);
        } else {
            // the support server's addresses are this machine's stand-in's (supportstub.SupportServer), where one runs
            String filled = settings.toString();
            for (String name : new String[] {"supportstub.launcher", "supportstub.tickets"}) filled = filled.replace("${" + name + "}", System.getProperty(name, ""));
            String json = filled;
            observer.onMetadata(key -> key == Metadata.MetadataKey.MD_VALUE ? json : "");
        }
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected synchronized byte[] generateLogId(long context) {
        return Players.bytes(String.format(Locale.US, server().optString("logIdFormat"), ++logIds));
    }

    @Implementation
    protected int uploadLogs(long context, LogUploadObserver observer, String description) {
        observer.onLogUploadUrl(String.format(Locale.US, server().optString("logUrlFormat"), description));
        return ShadowCMediaPlayer.OK;
    }

    /** The history the cloud keeps for the signed-in account (AccountCloud): its tracks or its stations. */
    @Implementation
    protected int retrieveHistory(long context, ContentObserver observer, int type, int start, int count) {
        return AccountCloud.history(observer, type, start, count);
    }
}
