/*
 * Draws one CollectionTile for a given CollectionTileState, with its tap and long press wired to
 * the two actions it receives. CollectionScrollerComposables.tileContent wraps the shared instance
 * as a five-argument composable, and getTileContent returns it too.
 */
package ui.v3.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import ui.browse.CollectionTileState

/**
 * Draws a single collection tile.
 */

internal class CollectionScrollerTileContent: Lambda<Unit>(5), Function5<CollectionTileState, (CollectionTileState) -> Unit, (CollectionTileState) -> Unit, Composer, Int, Unit> {
	override fun invoke(state: CollectionTileState, primaryAction: (CollectionTileState) -> Unit, secondaryAction: (CollectionTileState) -> Unit, composer: Composer, changed: Int) {
		render(state, primaryAction, secondaryAction, composer, changed)
	}

	/**
	 * Unlike the sample lambdas, there is no skip check here. changed is only handed to the trace,
	 * so every call composes the tile again.
	 */
	fun render(state: CollectionTileState, primaryAction: (CollectionTileState) -> Unit, secondaryAction: (CollectionTileState) -> Unit, composer: Composer, changed: Int) {

		if (isTraceInProgress()) {
			traceEventStart(-1868955337, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionScrollerKt.lambda-5.<anonymous> (CollectionScroller.kt:188)")
		}

		// The tile's tap and long press run the primary and secondary actions with its state.
		val content: @Composable () -> Unit = { CollectionTile(state, onClick = { primaryAction(state) }, onLongClick = { secondaryAction(state) }) }
		(content as (Composer, Int) -> Unit)(composer, 0)

		if (isTraceInProgress()) {
			traceEventEnd()
		}
	}

	companion object {
		/**
		 * Holds no state; the per-tile data arrives as arguments on each call.
		 */
		val instance  = CollectionScrollerTileContent()
	}
}
