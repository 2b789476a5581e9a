/*
 * Single-method callback with no arguments and no result, invoked through call().
 */
package play.service.bridge;

public interface Callback
{
	public void call();
}
