/*
 * Declares a Binder interface and the stub that turns an IBinder into it. asInterface returns a
 * local implementation in the same process directly, and otherwise wraps the binder in a proxy for
 * remote calls.
 */
package app.taldevan;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.RecentlyNonNull;

import ipc.DynamicStubBase;

public interface ObjectWrapper extends IInterface {

    public static abstract class ObjectWrapperStub extends DynamicStubBase implements ObjectWrapper {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        @RecentlyNonNull
        public static ObjectWrapper asInterface(@RecentlyNonNull IBinder iBinder) {
            // A null binder yields null.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // The descriptor string must match the one the proxy uses.
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(iBinder);
        }
    }
}
