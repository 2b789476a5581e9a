/*
 * Minimal Binder base for the local service interface. The constructor registers this object as
 * the local interface for the descriptor string, and asBinder returns the object itself.
 * onTransact answers only the interface-descriptor query and passes every other code to Binder.
 */
package app.mediaserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LocalServiceStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    public LocalServiceStub() {
        super();
        this.attachInterface(this, "com.velrofen.heos.phone.mediaserver.ILocalService");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result = true;
        switch (code) {
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString("com.velrofen.heos.phone.mediaserver.ILocalService");
                return result;
            }
        }

        result = super.onTransact(code, data, reply, flags);
        return result;
    }
}
