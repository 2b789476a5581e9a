package app.taldevan;

import android.os.IBinder;

import ipc.DynamicProxyBase;

/**
 * Remote-side wrapper that forwards calls over the given binder under the shared descriptor.
 */
public final class ObjectWrapperProxy extends DynamicProxyBase implements ObjectWrapper {
    ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
