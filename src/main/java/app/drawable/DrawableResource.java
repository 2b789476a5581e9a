package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import bitmap.BitmapProvider;
import util.Preconditions;

import engine.Initializable;
import engine.Resource;

/**
 * A resource corresponding to a specific drawable type such as
 * {@link BitmapDrawable}.
 *
 * @param <T>
 *            The type of drawable to which the drawable resource
 *            corresponds.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {

	// -------------------------------------------------------------------
	// Data
	// -------------------------------------------------------------------

	/**
	 * The underlying drawable of type <code>T</code>.
	 */
	protected final T drawable;

	// -------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------

	/**
	 * Instantiates a new drawable resource with the specified
	 * {@link Drawable}
	 *
	 * @param drawable
	 *            The underlying drawable.
	 *
	 * @see Drawable
	 */
	public DrawableResource( T drawable ) {
		// A null drawable is rejected here, so the other methods need no null checks.
		this.drawable = Preconditions.checkNotNull( drawable );
	}

	// -------------------------------------------------------------------
	// Operations
	// -------------------------------------------------------------------

	/**
	 * Prepares the bitmap behind the underlying drawable for drawing,
	 * where there is one.
	 */
	@Override
	public void initialize() {
		// Builds the bitmap's drawing caches before the first draw. Other drawable types are left
		// untouched.
		if ( drawable instanceof BitmapDrawable )
			( (BitmapDrawable) drawable ).getBitmap().prepareToDraw();
		else if ( drawable instanceof BitmapProvider )
			( (BitmapProvider) drawable ).getBitmap().prepareToDraw();
	}

	/**
	 * Return a copy of the underlying drawable.
	 *
	 * @return
	 *         <ul>
	 *         <li><i>drawable.</i><code>getConstantState().newDrawable()</code>
	 *         if the underlying drawable has a constant state;</li>
	 *         <li><i>drawable</i> otherwise</li>
	 *         </ul>
	 *
	 * @see Resource#get()
	 * @see Drawable#getConstantState()
	 * @see Drawable.ConstantState#newDrawable()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final T get() {
		// Each caller gets a fresh drawable from the shared constant state, so a caller's bounds,
		// alpha or tint changes stay off the stored instance.
		Drawable.ConstantState constantState = drawable.getConstantState();

		// Without a constant state, every caller shares the one stored drawable. The unchecked
		// cast assumes newDrawable returns the same type T.
		return constantState == null ? drawable : (T) constantState.newDrawable();
	}

}
