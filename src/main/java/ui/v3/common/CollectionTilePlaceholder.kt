/*
 * Fills its parent with a flat placeholder colour, dark or light to match the system theme.
 * CollectionTileComposables.placeholder wraps the shared instance, which getPlaceholder also
 * returns.
 */
package ui.v3.common

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import theme.PlaceholderDarkColor
import theme.PlaceholderLightColor
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

internal class CollectionTilePlaceholder: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	fun render(composer: Composer, changed: Int) {
		// Same skip rule as the other samples: a masked value of 2 with a skipping composer skips.
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(-1029853285, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionTileKt.lambda-1.<anonymous> (CollectionTile.kt:50)")
			}

			// fillMaxSize takes the whole incoming constraint, so the placeholder's size is set by
			// whatever slot it is placed in. isSystemInDarkTheme is read during composition, so
			// the colour is chosen again on each run.
			val content: @Composable () -> Unit = {
			Spacer(
				Modifier.fillMaxSize().background(
					if (isSystemInDarkTheme()) PlaceholderDarkColor else PlaceholderLightColor))
			}
			(content as (Composer, Int) -> Unit)(composer, 0)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = CollectionTilePlaceholder()
	}
}
