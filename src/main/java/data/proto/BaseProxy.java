/*
 * Client-side base for a binder interface. Subclasses start each call with newRequestParcel, write
 * their arguments, then send the parcel through transactForResult or transactVoid. The descriptor
 * written as the interface token must match what the remote side expects.
 */
package data.proto;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * Sends synchronously (flags 0) and waits for the reply; readException rethrows an error the
     * remote side reported. The request parcel is recycled in every case, while the reply goes
     * back to the caller, who must recycle it after reading.
     */
    protected final Parcel transactForResult(int opCode, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(opCode, parcel, reply, 0);
            reply.readException();
        } catch(RuntimeException exception) {
            reply.recycle();
            throw exception;
        } finally {
            parcel.recycle();
        }
        return reply;
    }

    /**
     * For calls with no result: both parcels are recycled here, so callers must not use either one
     * afterwards.
     */
    protected final void transactVoid(int opCode, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(opCode, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
