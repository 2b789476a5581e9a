/*
 * Body of the save-queue dialog that moves focus to its playlist name field 250 ms after the view
 * is inflated.
 */
package com.velrofen.heos.control.ui.v3.nowplaying.controlbar.queue

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import com.velrofen.heos.phone.R

class SaveQueueDialogBody : LinearLayoutCompat {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout must contain a playlist_name view, or this assignment fails.
        val text: AppCompatEditText = findViewById(R.id.playlist_name)
        // Focus the name field after a short delay
        postDelayed({ text.requestFocus() }, 250)
    }
}
