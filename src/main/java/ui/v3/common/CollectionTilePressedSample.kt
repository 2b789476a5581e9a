/*
 * Composes the same tile as CollectionTileLongNameSample by calling its render inside this
 * lambda's own group, for CollectionTileComposables.pressedSample.
 */
package ui.v3.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.velrofen.heos.phone.R
import kotlin.jvm.internal.Lambda
import ui.browse.ArtworkState
import ui.browse.CollectionTileState

internal class CollectionTilePressedSample: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	fun render(composer: Composer, changed: Int) {
		// This outer check decides whether anything runs at all. The inner call gets changed = 0,
		// and 0 and 11 = 0, which differs from 2, so the inner render never skips on its own.
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(1889665762, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionTileKt.lambda-4.<anonymous> (CollectionTile.kt:203)")
			}

			// Same as the long-name sample; the tile state has no pressed look of its own.
			CollectionTileLongNameSample.instance.render(composer, 0)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = CollectionTilePressedSample()
	}
}
