package app.drawable;

import android.graphics.drawable.Drawable;

import engine.Resource;

/**
 * A resource corresponding to an instance of type {@link Drawable}.
 */
final class GenericDrawableResource extends DrawableResource<Drawable> {

	// -------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------

	/**
	 * Instantiates a new drawable resource.
	 *
	 * @param drawable
	 *            The drawable to wrap.
	 */
	private GenericDrawableResource( Drawable drawable ) {
		super( drawable );
	}

	// -------------------------------------------------------------------
	// Operations
	// -------------------------------------------------------------------

	/**
	 * Wraps the specified drawable.
	 *
	 * @param drawable
	 *            The drawable to wrap.
	 *
	 * @return A resource corresponding to the specified drawable, or
	 *         <code>null</code> if the drawable is <code>null</code>.
	 */
	static Resource<Drawable> wrap( Drawable drawable ) {
		// A null drawable yields null instead of reaching the non-null check in the superclass
		// constructor.
		return drawable != null ? new GenericDrawableResource( drawable ) : null;
	}

	/**
	 * The class type of the wrapped drawable.
	 *
	 * @return The class type of the wrapped drawable
	 */
	@Override
	public Class<Drawable> getResourceClass() {
		// Returns the runtime subclass of the wrapped drawable, through an unchecked cast.
		return (Class<Drawable>) drawable.getClass();
	}

	/**
	 * Approximates the size of the wrapped drawable in bytes.
	 *
	 * @return The approximate size of the wrapped drawable in bytes.
	 */
	@Override
	public int getSize() {
		// Uses 4 bytes per pixel, so 100 x 50 gives 20000. An intrinsic size of -1 can make the
		// product negative (-1 x 100 x 4 = -400), and the result is then clamped to 1.
		return Math.max( 1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4 );
	}

	/**
	 * Nothing to recycle.
	 */
	@Override
	public void recycle() {
	}

}
