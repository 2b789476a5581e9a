package drawable.callback

import android.graphics.drawable.Drawable

// Every callback is optional; the defaults do nothing.
interface DrawableCallback {
    /**
     * Every argument may be null, so implementations must check it.
     */
    fun onDrawableInvalidated(drawable: Drawable?) {}

    fun onDrawableAttached(drawable: Drawable?) {}

    fun onDrawableDetached(drawable: Drawable?) {}
}
