/*
 * Composes a CollectionTile sample for a playlist, with a heading, a track-count subheading and
 * loaded artwork. Every other field of CollectionTileState keeps its default.
 * CollectionTileComposables.playlistSample wraps the shared instance.
 */
package ui.v3.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import ui.browse.ArtworkState
import ui.browse.CollectionTileState

internal class CollectionTilePlaylistSample: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	fun render(composer: Composer, changed: Int) {
		// changed = 2 lets a skipping composer leave the group as it was; changed = 0 always
		// composes the tile.
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(2109880948, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionTileKt.lambda-5.<anonymous> (CollectionTile.kt:221)")
			}

			// Loaded artwork, without the counter or icon.
			val content: @Composable () -> Unit = {
			CollectionTile(
				state = CollectionTileState(
					heading = "A random playlist",
					subHeading = "1024 Tracks",
					artworkState = ArtworkState.LOADED))
			}
			(content as (Composer, Int) -> Unit)(composer, 0)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		/**
		 * One stateless instance serves every call.
		 */
		val instance  = CollectionTilePlaylistSample()
	}
}
