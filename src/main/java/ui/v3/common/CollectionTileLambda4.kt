package ui.v3.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.velrofen.heos.phone.R
import kotlin.jvm.internal.Lambda
import ui.browse.ArtworkState
import ui.browse.CollectionTileState

internal class CollectionTileLambda4: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	/**
	 * Skips when the masked flags equal 2 and the composer is skipping.
	 */
	fun render(composer: Composer, changed: Int) {
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(1889665762, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionTileKt.lambda-4.<anonymous> (CollectionTile.kt:203)")
			}

			// Same as the long-name sample but with press set, so the two show the pressed and
			// unpressed looks side by side.
			CollectionTile(
				cts = CollectionTileState(
					line1 = "An extremely long station name that takes up ",
					line2 = "Vance Joy adn the go go mobile",
					showCounter = true,
					icon = R.drawable.v3_services_icon_radio,
					artwork = ArtworkState.LOADING,
					press = true),
				null, null, null, composer, 8, 14)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = CollectionTileLambda4()
	}
}
