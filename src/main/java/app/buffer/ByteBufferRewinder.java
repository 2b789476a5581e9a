/*
 * Returns the same ByteBuffer rewound to position zero on every call to a; the nested factory
 * wraps each ByteBuffer passed to b.
 */
package app.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import o6.e_2;

public class ByteBufferRewinder implements o6.e_2<ByteBuffer>
{
	private final ByteBuffer buffer;

	public ByteBufferRewinder(ByteBuffer buffer)
	{
		this.buffer = buffer;
	}

	/**
	 * Only the position moves back to zero; the limit and the buffer's contents are left as they
	 * are.
	 */
	@Override
	public ByteBuffer a()
	{
		((Buffer) buffer).position(0);
		return buffer;
	}

	@Override
	public void b()
	{
		// Nothing to clean up.
	}

	/**
	 * Factory for producing {@link ByteBufferRewinder}s from wrapped {@link ByteBuffer}s.
	 */
	public static class ByteBufferRewinderFactory implements e_2.a_2<ByteBuffer>
	{
		@Override
		public Class<ByteBuffer> a()
		{
			return ByteBuffer.class;
		}

		@Override
		public o6.e_2<ByteBuffer> b(ByteBuffer data)
		{
			return new ByteBufferRewinder(data);
		}
	}
}
