/*
 * Shows the edit-sources page in Compose. The bound page is cast to EditSourcesController, and its
 * holder's state feeds the EditSources composable. Reorder, drag-end and item-state events from
 * the UI go back to the same holder.
 */
package com.velrofen.heos.control.ui.v3.home.subview

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.home.music.EditSources
import app.home.music.EditSourcesController
import com.velrofen.heos.control.ui.v3.common.ComposeScreen
import com.velrofen.heos.phone.R

class EditSourcesScreen : ComposeScreen {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The custom getter repeats the cast on every access. If the bound page is not an
     * EditSourcesController, it throws ClassCastException.
     */
    val editSourcesPage get() = page2 as EditSourcesController

    @Composable
    override fun ScreenContent() {
        editSourcesPage.holder.let { holder ->
            val state = holder.state
            EditSources(
                Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.more_music_padding),
                        end = dimensionResource(id = R.dimen.more_music_padding),
                    )
                    .fillMaxWidth(),
                state, { from, to -> holder.moveItem(to, from) }, { holder.onCompleteDrag() }, holder::updateItemState
            )
        }
    }
}
