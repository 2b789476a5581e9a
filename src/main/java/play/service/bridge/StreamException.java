/*
 * IOException subtype that carries only a detail message, used for stream failures.
 */
package play.service.bridge;

import java.io.IOException;

public final class StreamException extends IOException
{
	public StreamException(String detailMessage)
	{
		super(detailMessage);
	}
}
