/*
 * Shows a screen hosted by ComposeScreen whose content is one line of text centered on the screen.
 * The constructors and lifecycle hooks only forward to ComposeScreen, so binding, entering,
 * cancelling and recycling behave exactly as the base class defines. ScreenContent is the only
 * code that adds anything.
 */
package com.velrofen.heos.control.ui.v3.home.subview

import android.content.Context
import android.util.AttributeSet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import app.browse2.BrowseItem

import com.velrofen.heos.control.ui.v3.common.ComposeScreen

class AirplayScreen : ComposeScreen {

    constructor(
        context: Context,
    ) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    override fun bind(page: BrowseItem) {
        super.bind(page)
    }

    override fun onCancel() {
        super.onCancel()
    }

    override fun onEnter() {
        super.onEnter()
    }

    override fun onRecycled() {
        super.onRecycled()
    }

    /**
     * Draw the Compose UI.
     */
    @Composable
    override fun ScreenContent() {
        // fillMaxSize gives the box all the available space, so Alignment.Center places the text
        // in the middle of the screen rather than in its top-left corner.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "Add 'How To' content here")
        }
    }
}
