/*
 * A Compose screen whose content is a full-width box holding one fixed line of text. It reads
 * nothing from the bound page. Its lifecycle overrides only call through to ComposeScreen.
 */
package com.velrofen.heos.control.ui.v3.home.subview

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.browse2.BrowseItem
import com.velrofen.heos.control.ui.v3.common.ComposeScreen

class SiriScreen : ComposeScreen {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun bind(page: BrowseItem) {
        super.bind(page)
    }

    override fun onEnter() {
        super.onEnter()
    }

    override fun onCancel() {
        super.onCancel()
    }

    override fun onRecycled() {
        super.onRecycled()
    }

    @Composable
    override fun ScreenContent() {
        // fillMaxWidth sets only the width, so the height wraps the text.
        Box(Modifier.fillMaxWidth()) {
            Text(text = "Add 'How To' content here")
        }
    }
}
