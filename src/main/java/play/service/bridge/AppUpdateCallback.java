/*
 * Callback interface with two methods, each given a status Bundle across Binder and each able to
 * throw RemoteException.
 */
package play.service.bridge;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AppUpdateCallback extends IInterface
{
	public void onInfo(Bundle status) throws RemoteException;
	public void onCompletion(Bundle status) throws RemoteException;
}
