/*
 * Abstract hook for attaching a suppressed throwable to another exception.
 */
package play.service.bridge;

abstract class ThrowableSuppressor
{
	public abstract void addSuppressed(Throwable exception, Throwable suppressed);
}
