/*
 * Receives incoming callback transactions. Code 2 calls onInfo and code 3 calls onCompletion, each
 * with the Bundle read from the parcel. Subclasses supply both methods.
 */
package play.service.bridge;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppUpdateCallbackStub extends BinderStub implements AppUpdateCallback
{
	public AppUpdateCallbackStub()
	{
		super("com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
	}


	@Override
	protected final boolean dispatchTransaction(int code, Parcel data)
	throws RemoteException
	{
		// Any other code returns false, so onTransact reports the transaction as not handled.
		switch (code)
		{
		case 2:
			onInfo(ParcelUtils.readParcelable(data, Bundle.CREATOR));
			return true;
		case 3:
			onCompletion(ParcelUtils.readParcelable(data, Bundle.CREATOR));
			return true;
		}

		return false;
	}
}
