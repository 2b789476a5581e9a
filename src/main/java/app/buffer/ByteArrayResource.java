/*
 * Wraps a byte array as a v_2 resource whose size is the array length; releasing it through a does
 * nothing.
 */
package app.buffer;

import k7.j_2;

import q6.v_2;

public class ByteArrayResource implements v_2<byte[]>
{
	private final byte[] bytes;

	public ByteArrayResource(byte[] bytes)
	{
		this.bytes = j_2.d(bytes);
	}

	@Override
	public Class<byte[]> c()
	{
		return byte[].class;
	}

	@Override
	public byte[] get()
	{
		return bytes;
	}

	@Override
	public int getSize()
	{
		return bytes.length;
	}

	@Override
	public void a()
	{
		// Nothing
	}
}
