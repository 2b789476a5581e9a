/*
 * Hosts the EditMusicServices composable inside a ComposeScreen and connects it to the view model
 * of the bound EditMusicServicesPage. The screen keeps no state of its own. Each recomposition
 * reads the page from page2, takes its view model and passes that model's state to the list. Every
 * user action is passed back to the view model as a callback, so a page must be bound before the
 * content is drawn.
 */
package com.velrofen.heos.control.ui.v3.home.subview

import android.content.Context
import android.util.AttributeSet

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import app.home.music.EditMusicServices
import app.home.music.EditMusicServicesPage

import com.velrofen.heos.control.ui.v3.common.ComposeScreen
import com.velrofen.heos.phone.R

class EditMusicServicesScreen : ComposeScreen {

    constructor(
        context: Context,
    ) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    /**
     * The unchecked cast throws if page2 holds anything other than an EditMusicServicesPage,
     * including null. Read this only after a page of that type has been bound.
     */
    val musicServicesPage: EditMusicServicesPage
        get() = page2 as EditMusicServicesPage

    /**
     * Draw the Compose UI.
     */
    @Composable
    override fun ScreenContent() {
        // The view model is looked up again on every recomposition, so a newly bound page's model
        // takes effect the next time the content is drawn.
        val viewModel = musicServicesPage.viewModel

        EditMusicServices(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.more_music_padding),
                    end = dimensionResource(R.dimen.more_music_padding)
                )
                .fillMaxSize(),
            state = viewModel.getState(),
            onItemMoved = { from, to -> viewModel.moveItem(to, from) },
            onDone = viewModel::commitOrder,
            onAddClick = viewModel::showSettings,
            onItemClick = { viewModel.onTitleClick(it) },
            onItemSelect = viewModel::moveToTop
        )
    }
}
