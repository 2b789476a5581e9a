/*
 * Task whose work is to schedule another ServiceTask on the owning ServiceClient. Its own
 * completion source receives any exception thrown while scheduling.
 */
package play.service.bridge;

import tasks.CompletionSource;

final class ChainedTask extends ServiceTask
{
	final ServiceClient outer;
	final ServiceTask task;


	ChainedTask(ServiceClient outer, CompletionSource completionSource, ServiceTask task)
	{
		super(completionSource);
		this.outer = outer;
		this.task = task;
	}


	@Override
	public final void doWork()
	{
		outer.schedule(task);
	}
}
