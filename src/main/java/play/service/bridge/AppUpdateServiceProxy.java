/*
 * Client-side proxy that packs the arguments of requestUpdateInfo into a parcel and sends them as
 * transaction 2 to the target binder, using the ServiceProxy helpers.
 */
package play.service.bridge;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AppUpdateServiceProxy extends ServiceProxy implements AppUpdateService
{
	AppUpdateServiceProxy(IBinder target)
	{
		super(target, "com.google.android.play.core.appupdate.protocol.IAppUpdateService");
	}


	@Override
	public final void requestUpdateInfo(String packageName, Bundle params, AppUpdateCallback callback)
	throws RemoteException
	{
		// Arguments must be written in the order the remote side reads them: the string, then the
		// Bundle, then the callback binder.
		Parcel args = obtainParcel();
		args.writeString(packageName);
		ParcelUtils.writeParcelable(args, params);
		ParcelUtils.writeInterface(args, callback);
		sendTransaction(2, args);
	}
}
