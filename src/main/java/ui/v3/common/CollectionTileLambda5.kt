package ui.v3.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import ui.browse.ArtworkState
import ui.browse.CollectionTileState

internal class CollectionTileLambda5: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	/**
	 * Skips when the masked flags equal 2 and the composer is skipping.
	 */
	fun render(composer: Composer, changed: Int) {
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(2109880948, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionTileKt.lambda-5.<anonymous> (CollectionTile.kt:221)")
			}

			// Loaded artwork with selected on and press off, showing the selected look without the
			// counter or icon.
			CollectionTile(
				cts = CollectionTileState(
					line1 = "A random playlist",
					line2 = "1024 Tracks",
					artwork = ArtworkState.LOADED,
					press = false,
					selected = true),
				null, null, null, composer, 8, 14)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = CollectionTileLambda5()
	}
}
