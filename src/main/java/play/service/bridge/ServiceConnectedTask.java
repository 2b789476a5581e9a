package play.service.bridge;

import android.os.IBinder;

final class ServiceConnectedTask extends ServiceTask
{
	final ServiceConnectionImpl outer;
	final IBinder binder;


	ServiceConnectedTask(ServiceConnectionImpl outer, IBinder binder)
	{
		this.outer = outer;
		this.binder = binder;
	}


	@Override
	public final void doWork()
	{
		ServiceClient owner = outer.owner;

		// Service is set before pending tasks run, so they see it bound.
		owner.service = owner.interfaceFactory.convert(binder);
		owner.postConnectedEvent();

		// run the tasks that were queued while the service was not bound
		for (Runnable task : owner.pendingTasks)
			task.run();

		// Cleared only after every pending task has run; a task throwing here leaves the list
		// uncleared.
		owner.pendingTasks.clear();
	}
}
