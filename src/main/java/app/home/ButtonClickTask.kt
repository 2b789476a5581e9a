/*
 * Routes a home tile click by section: source and music-service tiles run their tile's action when
 * one is set, quick-select tiles recall a preset by position, and other sections are ignored.
 */
package app.home

import app.albumart.MspUseCase
import app.albumart.QuickSelectUseCase
import app.albumart.SourcesUseCase
import ui.browse.ButtonTileState

suspend fun buttonClickTask(section: HomeSection, button: ButtonTileState, holder: HomeStateHolder) {
    when (section) {
        HomeSection.SOURCES -> {
            val tile = button.tile
            if (tile != null) {
                SourcesUseCase.runSourceAction(tile)
            }
        }

        HomeSection.MUSIC_SERVICES -> {
            val tile = button.tile
            if (tile != null) {
                MspUseCase.runItemAction(tile)
            }
        }

        HomeSection.QUICK_SELECT -> {
            // The slot is 1-based, so the third tile recalls 3; a button missing from the list
            // gives indexOf -1, which becomes 0 and is skipped.
            val quickSelect = holder.getHomeState().quickSelectList.indexOf(button).plus(1)
            if (quickSelect != 0) {
                QuickSelectUseCase.recallQuickSelect(quickSelect)
            }
        }

        else -> {}
    }
}
