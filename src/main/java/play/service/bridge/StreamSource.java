/*
 * Abstract source of bytes with a known length, which subclasses expose through openRange.
 * openStream requests the range from 0 with getLength as the second argument, synchronized on the
 * instance.
 */
package play.service.bridge;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamSource implements Closeable
{
	public abstract long getLength();


	protected abstract InputStream openRange(long posBegin, long posEnd)
	throws IOException;


	public final synchronized InputStream openStream()
	throws IOException
	{
		return openRange(0L, getLength());
	}
}
