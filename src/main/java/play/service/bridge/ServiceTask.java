/*
 * Runnable base for client work. run calls doWork and passes any Exception to fail, which
 * completes the optional TaskCompletionSource with that exception.
 */
package play.service.bridge;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ServiceTask implements Runnable
{
	private final TaskCompletionSource<?> completionSource;

	
	/**
	 * A task built without a completion source has nothing to notify, so fail does nothing for it.
	 */
	ServiceTask()
	{
		this.completionSource = null;
	}

	public ServiceTask(TaskCompletionSource<?> completionSource)
	{
		this.completionSource = completionSource;
	}


	protected abstract void doWork();


	public final void fail(Exception exception)
	{
		if (completionSource != null)
			completionSource.setException(exception);
	}


	final TaskCompletionSource<?> getCompletionSource()
	{
		return completionSource;
	}


	@Override
	public final void run()
	{
		try
		{
			doWork();
		}
		catch (Exception e)
		{
			fail(e);
		}
	}
}
