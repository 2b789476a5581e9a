/*
 * Weak reference to a Throwable that compares by identity and is registered with a ReferenceQueue,
 * so cleared references can be polled from it.
 */
package play.service.bridge;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class ThrowableReference extends WeakReference<Throwable>
{
	private final int hash;


	public ThrowableReference(
		Throwable referent,
		ReferenceQueue<Throwable> referenceQueue
	)
	{
		super(referent, referenceQueue);
		// Captured once, so hashCode stays the same after the referent has been collected.
		this.hash = System.identityHashCode(referent);
	}


	@Override
	public final boolean equals(Object other)
	{
		boolean result = false;

		if ((other != null) && (other.getClass() == ThrowableReference.class))
		{
			if (this == other)
				result = true;
			else
			{
				ThrowableReference that = (ThrowableReference)other;

				// Requires the same identity hash and the same referent. Two cleared references
				// with an equal hash both return null from get and therefore compare equal.
				if (
					(this.hash == that.hash) &&
					(this.get() == that.get())
				)
					result = true;
			}
		}

		return result;
	}


	@Override
	public final int hashCode()
	{
		return hash;
	}
}
