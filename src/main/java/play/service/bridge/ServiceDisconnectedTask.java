/*
 * Handles loss of the bound service. It runs the client's disconnect handling, clears the service
 * reference, then posts a disconnected event.
 */
package play.service.bridge;

final class ServiceDisconnectedTask extends ServiceTask
{
	final ServiceConnectionImpl outer;


	ServiceDisconnectedTask(ServiceConnectionImpl outer)
	{
		this.outer = outer;
	}


	@Override
	public final void doWork()
	{
		outer.owner.handleDisconnect();
		outer.owner.service = null;
		outer.owner.postDisconnectedEvent();
	}
}
