/*
 * Base class for Binder objects that receive calls. The constructor attaches the instance under a
 * descriptor. onTransact checks that descriptor on each call in the user range and then passes the
 * parcel to the dispatchTransaction of a subclass. Codes above LAST_CALL_TRANSACTION go first to
 * the handling built into Binder.
 */
package play.service.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface
{
	protected BinderStub(String interfaceDescriptor)
	{
		// Attaching makes queryLocalInterface on this binder return this object for callers in the
		// same process.
		attachInterface(this, interfaceDescriptor);
	}


	/*
	  dispatches transaction to AIDL stub

	  (subclasses override this; the base implementation must not be called)
	  */
	protected boolean dispatchTransaction(int code, Parcel data)
	throws RemoteException
	{
		throw null;
	}


	@Override
	public final IBinder asBinder()
	{
		return this;
	}


	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
	throws RemoteException
	{
		if (code > IBinder.LAST_CALL_TRANSACTION)
		{
			if (super.onTransact(code, data, reply, flags))
				return true;
		}
		else
			data.enforceInterface(getInterfaceDescriptor());

		return dispatchTransaction(code, data);
	}
}
