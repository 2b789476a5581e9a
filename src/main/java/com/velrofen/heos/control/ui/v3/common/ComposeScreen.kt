/*
 * Hosts a Compose screen inside a view that a browse page is bound to. bind records the page and
 * gives it and this holder the same elapsedRealtime id, then derives the top bar from the page.
 * Content wraps the subclass's ScreenContent in the themed HeosScreen with that bar. onRecycled
 * undoes bind by zeroing both ids and dropping the page, so isActive turns false.
 */
package com.velrofen.heos.control.ui.v3.common

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import app.browse2.BrowseItem
import app.browse2.ItemHolder
import app.browse2.ViewHandlerProvider
import app.pages.PageStack
import ui.v3.common.HeosScreen
import theme.AppTheme
import ui.browse.TopBarState

abstract class ComposeScreen(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractComposeView(context, attrs, defStyleAttr), ItemHolder {
    /**
     * Held as Compose state so that replacing it in bind or onCancel recomposes the top bar.
     */
    private val uiState: MutableState<TopBarState> = mutableStateOf(TopBarState())
    private var state: TopBarState
        get () = uiState.value
        set (value) {uiState.value = value}

    var page2: BrowseItem? = null
        private set
    private var pageStartTime: Long = 0

    override fun bind(page: BrowseItem) {
        this.page2 = page
        this.pageStartTime = SystemClock.elapsedRealtime()

        page.setId(pageStartTime)
        // A null or empty title hides the title: for example, a null title gives the text "" and
        // showTitle false.
        state = TopBarState(
            title = page.title ?: "",
            showTitle = !page.title.isNullOrEmpty(),
            showCloseBtn = page.hasPosition(),
            showBackBtn = page.isExpandable,
        )
    }

    override fun isBound() = true

    open fun onEnter() {
    }

    @Composable
    override fun Content() {
        AppTheme {
            HeosScreen(
                topBarState = state,
                onBackClick = { ViewHandlerProvider.tryExit() },
                onCloseClick = {
                    PageStack.setRoot(PageStack.currentKind())
                    ViewHandlerProvider.reselectTab()
                },
                content = {
                    ScreenContent()
                },
            )
        }
    }

    @Composable
    abstract fun ScreenContent()

    override fun recycle() {
    }

    override fun isActive(): Boolean =
        page2 != null
    override fun getBoundItemId(): Long =
        pageStartTime

    override fun refresh() {
    }

    override fun onCancel() {
        state = TopBarState(showBackBtn = false, showCloseBtn = false, showTitle = false, title = "")
    }

    override fun isExpanded(): Boolean {
        // With no bound page the result is false; any position of -1 or less counts as expanded.
        return page2?.let { it.position <= -1 } ?: false
    }

    override fun onRecycled() {
        pageStartTime = 0
        page2?.setId(0)
        page2 = null
    }
}
