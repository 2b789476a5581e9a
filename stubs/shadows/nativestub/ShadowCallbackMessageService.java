/*
 * Stand-in for the native callback queue of aioscontrol behind CallbackMessageService: the bridge's handlers post
 * callbacks here and the service's own thread takes them off in order. Every call comes in under the service's lock.
 */
package nativestub;

import com.velrelor.aci.services.CallbackMessageService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayDeque;

@Implements(value = CallbackMessageService.class, isInAndroidSdk = false)
public class ShadowCallbackMessageService {

    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();

    @Implementation
    protected long initializeObjectsQueue() {
        return 1L;
    }

    @Implementation
    protected void addObjects(long handle, Object[] objects) {
        queue.add(objects);
    }

    @Implementation
    protected int getNUmberOfObjects(long handle) {
        return queue.size();
    }

    @Implementation
    protected Object[] peekObjects(long handle) {
        return queue.peek();
    }

    @Implementation
    protected void popObjects(long handle) {
        queue.poll();
    }

    @Implementation
    protected void deleteObjectsQueue(long handle) {
        queue.clear();
    }
}
