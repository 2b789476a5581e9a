/*
 * Composes the full-width sample scroller from CollectionScrollerSamples.sampleState, or skips the
 * work when the composer allows it. CollectionScrollerComposables.fullWidthSample wraps the shared
 * instance, and invoke only forwards to render.
 */
package ui.v3.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

/**
 * Sample collection state drawn across the full width.
 */

internal class CollectionScrollerFullWidthSample: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	fun render(composer: Composer, changed: Int) {
		// The body runs unless the masked flags equal 2 and the composer is skipping. With changed
		// = 2, 2 and 11 = 2, so a skipping composer takes the skipToGroupEnd branch. With changed
		// = 0 or 3 the masked value is 0 or 3, so the scroller is always composed.
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(1973671775, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionScrollerKt.lambda-1.<anonymous> (CollectionScroller.kt:72)")
			}

			// The optional slots keep their defaults.
			val content: @Composable () -> Unit = {
			CollectionScroller(
				state=CollectionScrollerSamples.sampleState,
				modifier = Modifier.fillMaxWidth())
			}
			(content as (Composer, Int) -> Unit)(composer, 0)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = CollectionScrollerFullWidthSample()
	}
}
