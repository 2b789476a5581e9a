/*
 * Stand-in for the Firebase back end (crash reports, push messages, installation ids) under Robolectric: the app has
 * no Firebase project here, so these services can't be reached. The instances (allocated without their constructors) do nothing when told something (crash
 * keys, logs, user id), and a token or id request fails the way an unreachable service does.
 */
package pushstub;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.lang.reflect.Field;

public class ShadowFirebaseServices {

    /** An instance allocated without its constructor: only the shadowed members below are called on it. */
    static <T> T bare(Class<T> type) {
        try {
            Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            field.setAccessible(true);
            Object unsafe = field.get(null);
            T instance = type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
            java.lang.reflect.Method init = type.getDeclaredMethod("$$robo$init"); // attaches the shadow
            init.setAccessible(true);
            init.invoke(instance);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> Task<T> unreachable() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    @Implements(value = FirebaseCrashlytics.class, isInAndroidSdk = false)
    public static class ShadowCrashlytics {
        private static FirebaseCrashlytics instance;

        @Implementation
        protected static FirebaseCrashlytics getInstance() {
            return instance != null ? instance : (instance = bare(FirebaseCrashlytics.class));
        }

        @Implementation
        protected void log(String message) {
        }

        @Implementation
        protected void recordException(Throwable throwable) {
        }

        @Implementation
        protected void setUserId(String id) {
        }

        @Implementation
        protected void setCustomKey(String key, boolean value) {
        }

        @Implementation
        protected void setCustomKey(String key, int value) {
        }

        @Implementation
        protected void setCustomKey(String key, long value) {
        }

        @Implementation
        protected void setCustomKey(String key, String value) {
        }
    }

    @Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
    public static class ShadowMessaging {
        private static FirebaseMessaging instance;

        @Implementation
        protected static FirebaseMessaging getInstance() {
            return instance != null ? instance : (instance = bare(FirebaseMessaging.class));
        }

        @Implementation
        protected Task<String> getToken() {
            return unreachable();
        }
    }

    @Implements(value = FirebaseInstallations.class, isInAndroidSdk = false)
    public static class ShadowInstallations {
        private static FirebaseInstallations instance;

        @Implementation
        protected static FirebaseInstallations getInstance() {
            return instance != null ? instance : (instance = bare(FirebaseInstallations.class));
        }

        @Implementation
        protected Task<String> getId() {
            return unreachable();
        }
    }
}
