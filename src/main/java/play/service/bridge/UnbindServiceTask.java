/*
 * Unbinds the client from its service only while one is bound. It posts a disconnected event,
 * clears the reference, then calls onUnbound.
 */
package play.service.bridge;

final class UnbindServiceTask extends ServiceTask
{
	final ServiceClient owner;


	UnbindServiceTask(ServiceClient owner)
	{
		this.owner = owner;
	}


	@Override
	public final void doWork()
	{
		if (owner.service != null)
		{
			owner.logger.d("Unbind from service.");
			owner.context.unbindService(owner.connection);
			owner.postDisconnectedEvent();
			owner.service = null;
			owner.onUnbound();
		}
	}
}
