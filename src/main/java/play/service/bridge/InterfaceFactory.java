/*
 * Turns a raw IBinder into a typed interface, as the connect task does when a service binds.
 */
package play.service.bridge;

import android.os.IBinder;

public interface InterfaceFactory<T>
{
	public T convert(IBinder binder);
}
