/*
 * Composes a PlayListImage at 0.8 alpha, square at the collection tile width, for
 * CollectionTileComposables.emptyArtwork, which wraps the shared instance.
 */
package ui.v3.common

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.velrofen.heos.phone.R
import kotlin.jvm.internal.Lambda

internal class CollectionTileEmptyArtwork: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	fun render(composer: Composer, changed: Int) {
		// With changed = 2 and a skipping composer, the group is closed unchanged through
		// skipToGroupEnd. Any other masked value, for example 0, draws the image.
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(492483012, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionTileKt.lambda-2.<anonymous> (CollectionTile.kt:147)")
			}

			// Modifier.size applies the one dimension to both width and height, so the image stays
			// square whatever value the resource holds.
			val content: @Composable () -> Unit = {
			PlayListImage(
				modifier = Modifier.size(dimensionResource(R.dimen.collection_tile_width)),
				url = "", alpha = 0.8f)
			}
			(content as (Composer, Int) -> Unit)(composer, 0)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = CollectionTileEmptyArtwork()
	}
}
