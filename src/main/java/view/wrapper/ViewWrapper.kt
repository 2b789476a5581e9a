/*
 * Wraps any View as a RecyclerView ViewHolder, adding no behaviour.
 */
package view.wrapper

import android.view.View
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class ViewWrapper(private val view: View) : ViewHolder(view)
