/*
 * Draws one QuickSelectTile for a ButtonTileState, with its tap and long press calling the two
 * given actions with that state. It checks the state against the last composition and can skip.
 * QuickSelectScrollerComposables.tileContent wraps the shared instance.
 */
package ui.v3.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import ui.browse.ButtonTileState

internal class QuickSelectScrollerTileContent: Lambda<Unit>(5), Function5<ButtonTileState, (ButtonTileState) -> Unit, (ButtonTileState) -> Unit, Composer, Int, Unit> {
	override fun invoke(state: ButtonTileState, primaryAction: (ButtonTileState) -> Unit, secondaryAction: (ButtonTileState) -> Unit, composer: Composer, changed: Int) {
		render(state, primaryAction, secondaryAction, composer, changed)
	}

	fun render(state: ButtonTileState, primaryAction: (ButtonTileState) -> Unit, secondaryAction: (ButtonTileState) -> Unit, composer: Composer, changed: Int) {

		var flags = changed
		// Records whether the state differs from the last composition when the caller left it open.
		if (changed and 14 == 0) {
			// With changed = 16 there are no bits in 14, so composer.changed(state) runs. An
			// unchanged state gives 16 or 2 = 18; a changed one gives 20.
			flags = flags or if (composer.changed(state)) 4 else 2
		}

		// 18 and 91 = 18, which allows a skip when the composer is skipping. 20 and 91 = 16, and
		// flags = 2 from a caller passing 0 gives 2, so both of these recompose.
		if (flags and 91 != 18 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(2092419576, flags, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$QuickSelectScrollerKt.lambda-2.<anonymous> (QuickSelectScroller.kt:106)")
			}

			// The tile's tap and long press run the primary and secondary actions with its state.
			val content: @Composable () -> Unit = { QuickSelectTile(state, onClick = { primaryAction(state) }, onLongClick = { secondaryAction(state) }) }
			(content as (Composer, Int) -> Unit)(composer, 0)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = QuickSelectScrollerTileContent()
	}
}
