/*
 * Server-side base for the update service. The constructor registers the descriptor on this
 * binder. asInterface hands back the object itself when the binder lives in the same process, and
 * wraps any other binder in a proxy.
 */
package play.service.bridge;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AppUpdateServiceStub extends BinderStub implements AppUpdateService
{
	/*
	  returns an interface to a service, either local or remote
	  */
	public static AppUpdateService asInterface(IBinder target)
	{
		AppUpdateService result = null;

		if (target == null)
			return result;

		// queryLocalInterface returns the attached object only for a binder in the same process.
		// Otherwise calls go out as AppUpdateServiceProxy transactions.
		IInterface localInterface = target.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
		if (localInterface instanceof AppUpdateService)
			result = (AppUpdateService)localInterface;
		else
			result = new AppUpdateServiceProxy(target);

		return result;
	}


	protected AppUpdateServiceStub()
	{
		// Service descriptor passed to attachInterface.
		super("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
	}
}
