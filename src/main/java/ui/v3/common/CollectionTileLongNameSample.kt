/*
 * Composes a CollectionTile sample with a long heading and subheading, the badge shown with the
 * radio icon, and artwork still loading. CollectionTileComposables.longNameSample wraps the shared
 * instance, and CollectionTilePressedSample calls its render directly.
 */
package ui.v3.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.velrofen.heos.phone.R
import kotlin.jvm.internal.Lambda
import ui.browse.ArtworkState
import ui.browse.CollectionTileState

internal class CollectionTileLongNameSample: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	fun render(composer: Composer, changed: Int) {
		// Skipped only when changed and 11 equals 2 while the composer is skipping. The pressed
		// sample passes 0, so through that path it always composes.
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(1576093954, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionTileKt.lambda-3.<anonymous> (CollectionTile.kt:186)")
			}

			val content: @Composable () -> Unit = {
			CollectionTile(
				state = CollectionTileState(
					heading = "An extremely long station name that takes up ",
					subHeading = "Vance Joy adn the go go mobile",
					showBadge = true,
					badgeIcon = R.drawable.v3_services_icon_radio,
					artworkState = ArtworkState.LOADING))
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
		 * Stateless, so the pressed sample can reuse it.
		 */
		val instance  = CollectionTileLongNameSample()
	}
}
