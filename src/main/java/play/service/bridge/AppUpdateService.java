/*
 * Remote service interface with one request: a package name and a parameter Bundle, answered later
 * through the given callback.
 */
package play.service.bridge;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AppUpdateService extends IInterface
{
	public void requestUpdateInfo(
		String packageName,
		Bundle params,
		AppUpdateCallback callback
	) throws RemoteException;
}
