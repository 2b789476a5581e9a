package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * A {@link Drawable}/{@link Resources.Theme} resource loader.
 */
public final class ResourceDrawables {

	// -------------------------------------------------------------------
	// Data
	// -------------------------------------------------------------------

	/**
	 * <code>true</code> while the themed loader may be used;
	 * <code>false</code> once its classes turned out to be missing.
	 */
	private static volatile boolean vectorSupported = true;

	// -------------------------------------------------------------------
	// Operations
	// -------------------------------------------------------------------

	/**
	 * Gets a drawable with the specified resource id that contains the
	 * corresponding theme.
	 *
	 * @param context
	 *            A context.
	 *
	 * @param drawableId
	 *            A drawable resource id that references a drawable that
	 *            may change with the context theme.
	 *
	 * @param theme
	 *            A theme; may be <code>null</code>.
	 *
	 * @return A drawable with the specified resource id that contains
	 *         the corresponding theme.
	 *
	 * @see Resources#getDrawable(int)
	 */
	public static Drawable getDrawable( Context context, int drawableId, Resources.Theme theme ) {
		// The same context serves as both calling and source context, so an IllegalStateException
		// from the themed loader always propagates to the caller.
		return loadDrawable( context, context, drawableId, theme );
	}

	/**
	 * Gets a drawable with the specified resource id that contains the
	 * style corresponding to the requested context.
	 *
	 * @param requestedContext
	 *            The context that is requesting the drawable.
	 *
	 * @param sourceContext
	 *            A possibly different context from which the drawable is
	 *            to be loaded.
	 *
	 * @param drawableId
	 *            A drawable resource id that references a drawable that
	 *            may change with the context theme.
	 *
	 * @return The drawable.
	 *
	 * @see Resources#getDrawable(int)
	 * @see #getDrawable(Context, int, Resources.Theme)
	 */
	public static Drawable getDrawableForContext( Context requestedContext, Context sourceContext, int drawableId ) {
		// With no theme, the themed loader uses sourceContext unwrapped and the compat fallback
		// uses sourceContext's own theme.
		return loadDrawable( requestedContext, sourceContext, drawableId, null );
	}

	/**
	 * Gets a drawable with the specified resource id that contains the
	 * style corresponding to the requested context.
	 *
	 * @param callingContext
	 *            A context.
	 *
	 * @param localContext
	 *            A possibly different context from which the drawable is
	 *            to be loaded.
	 *
	 * @param drawableId
	 *            A drawable resource id that references a drawable that
	 *            may change with the context theme.
	 *
	 * @param theme
	 *            The theme to use; may be <code>null</code>, in which case
	 *            the compat fallback uses the theme of
	 *            <code>localContext</code>.
	 *
	 * @return The drawable.
	 *
	 * @see Resources.Theme
	 * @see Resources#getDrawable(int)
	 * @see #getDrawable(Context, int, Resources.Theme)
	 */
	private static Drawable loadDrawable( Context callingContext, Context localContext, int drawableId, Resources.Theme theme ) {
		// The themed loader is tried first until it throws NoClassDefFoundError once; after that
		// every call goes straight to the compat loader.
		try {
			if ( vectorSupported )
				return loadVectorDrawable( localContext, drawableId, theme );
		}
		catch ( NoClassDefFoundError noClassDefFoundError ) {
			// Volatile so other threads see the switch. The flag only ever goes from true to
			// false, so no lock is needed.
			vectorSupported = false;
		}
		catch ( IllegalStateException illegalStateException ) {
			// Rethrown when both contexts belong to the same package. For a drawable from another
			// package, this falls back to an untheme'd load instead.
			if ( callingContext.getPackageName().equals( localContext.getPackageName() ) )
				throw illegalStateException;

			// This path ignores the theme argument.
			return ContextCompat.getDrawable( localContext, drawableId );
		}
		catch ( Resources.NotFoundException notFoundEx ) {
			// falls back to the compat loader below
		}

		// Reached after NoClassDefFoundError, NotFoundException, or once the themed loader is
		// disabled. A null theme falls back to localContext's theme.
		return loadCompatDrawable( localContext, drawableId, theme != null ? theme : localContext.getTheme() );
	}

	/**
	 * Gets the compat drawable for the specified drawable, theme and
	 * context.
	 *
	 * @param context
	 *            A context.
	 *
	 * @param drawableId
	 *            The drawable resource id.
	 *
	 * @param theme
	 *            The theme.
	 *
	 * @return The compat drawable for the specified drawable, theme and
	 *         context.
	 */
	private static Drawable loadCompatDrawable( Context context, int drawableId, Resources.Theme theme ) {
		return ResourcesCompat.getDrawable( context.getResources(), drawableId, theme );
	}

	/**
	 * Gets the vector drawable with the specified resource id and
	 * context.
	 *
	 * @param context
	 *            A context.
	 *
	 * @param drawableId
	 *            The drawable resource id.
	 *
	 * @param theme
	 *            The theme; when given, the context is wrapped with it.
	 *
	 * @return The vector drawable.
	 */
	private static Drawable loadVectorDrawable( Context context, final int drawableId, final Resources.Theme theme ) {
		// Wrapping makes theme attributes resolve against the given theme; without one, the
		// context's own theme applies.
		return AppCompatResources.getDrawable( theme != null ? new ContextThemeWrapper( context, theme ) : context, drawableId );
	}

}
