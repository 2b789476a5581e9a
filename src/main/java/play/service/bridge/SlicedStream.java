/*
 * Presents a window of bytes from another StreamSource. Start and end are clamped between 0 and
 * the source length at construction, and getLength is their difference. close does nothing,
 * leaving the wrapped source open.
 */
package play.service.bridge;

import java.io.IOException;
import java.io.InputStream;

public final class SlicedStream extends StreamSource
{
	private final StreamSource source;
	private final long start;
	private final long end;


	public SlicedStream(StreamSource source, long start, long length)
	{
		this.source = source;
		this.start = clamp(start);
		// Example: with a source length of 100, start 90 and length 30 give start 90 and end 100,
		// so getLength is 10. A negative start becomes 0.
		this.end = clamp(this.start + length);
	}


	private final long clamp(long value)
	{
		if (value < 0)
			value = 0;
		else if (value > source.getLength())
			value = source.getLength();

		return value;
	}


	@Override
	public final long getLength()
	{
		return (end - start);
	}


	@Override
	protected final InputStream openRange(long posBegin, long posEnd)
	throws IOException
	{
		posBegin = clamp(start);
		posEnd = clamp(posBegin + posEnd);
		return source.openRange(posBegin, posEnd - posBegin);
	}


	@Override
	public final void close()
	throws IOException
	{
		/* nop */
	}
}
