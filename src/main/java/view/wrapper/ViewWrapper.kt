package view.wrapper

import android.view.View

/**
 * Holds the wrapped view for the ViewHolder contract.
 */
class ViewWrapper(private val view: View) : ViewHolder
