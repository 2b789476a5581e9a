/*
 * Stand-in for the service objects of the native library aioscontrol (see Players): the id and name of a music
 * service from the settings file.
 */
package nativestub;

import com.velrelor.bridge.CService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CService.class, isInAndroidSdk = false)
public class ShadowCService {

    @Implementation
    protected int getId(long handle) {
        String[] service = Players.service(handle);
        return service == null ? 0 : Integer.parseInt(service[0]);
    }

    @Implementation
    protected byte[] getName(long handle) {
        String[] service = Players.service(handle);
        return service == null ? null : Players.bytes(service[1]);
    }

    @Implementation
    protected byte[] getIdName(long handle) {
        return getName(handle);
    }
}
