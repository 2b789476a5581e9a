/*
 * Shows the more-music page in Compose. The bound page is cast to MoreMusicViewController, and its
 * view model's state drives the MoreMusic composable. Button clicks are routed back to that view
 * model. The lifecycle overrides do nothing beyond calling through to ComposeScreen.
 */
package com.velrofen.heos.control.ui.v3.home.subview

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.browse2.BrowseItem
import app.home.music.MoreMusic
import app.home.music.MoreMusicViewController
import com.velrofen.heos.control.ui.v3.common.ComposeScreen
import com.velrofen.heos.phone.R

class MoreMusicScreen : ComposeScreen {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The getter repeats the cast on every access, so a bound page of another type throws
     * ClassCastException.
     */
    val moreMusicPage get() = page2 as MoreMusicViewController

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
        moreMusicPage.viewModel.let { viewModel ->
            val state = viewModel.getState()
            // The horizontal padding uses the same dimension resource as the edit-sources screen.
            MoreMusic(
                Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.more_music_padding),
                        end = dimensionResource(id = R.dimen.more_music_padding),
                    )
                    .fillMaxWidth(),
                state, viewModel::onButtonClick
            )
        }
    }
}
