/*
 * Relays bind and unbind notifications from the system to its ServiceClient. Each callback logs
 * the component and enqueues a task through the client, so state changes are made by those tasks
 * and not directly inside the callback.
 */
package play.service.bridge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionImpl implements ServiceConnection
{
	final ServiceClient owner;


	ServiceConnectionImpl(ServiceClient owner)
	{
		this.owner = owner;
	}


	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder binder)
	{
		owner.logger.d("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
		owner.enqueue(new ServiceConnectedTask(this, binder));
	}


	@Override
	public final void onServiceDisconnected(ComponentName componentName)
	{
		owner.logger.d("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
		owner.enqueue(new ServiceDisconnectedTask(this));
	}
}
