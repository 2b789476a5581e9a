/*
 * Composes the "Recent" sample scroller from CollectionScrollerSamples.sampleItems in its loaded
 * form, with editing off, for CollectionScrollerComposables.recentSample. invoke only forwards to
 * render.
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
 * "Recent" collection drawn from the sample items.
 */

internal class CollectionScrollerRecentSample: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	fun render(composer: Composer, changed: Int) {
		// Skips only when changed and 11 equals 2 and the composer reports skipping. Any other
		// flags, such as 0 or 1, compose the scroller again.
		if (changed and 11 != 2 || !composer.skipping) {

			// Trace start and end are each guarded, so outside a trace neither call is made.
			if (isTraceInProgress()) {
				traceEventStart(-204149758, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionScrollerKt.lambda-3.<anonymous> (CollectionScroller.kt:96)")
			}

			// Only the title, the edit flag and the sample items are set; the rest keep their defaults.
			val content: @Composable () -> Unit = {
			CollectionScroller(
				modifier=Modifier.fillMaxWidth(),
				collectionTitle = "Recent",
				canEditCollection = false,
				contentList = CollectionScrollerSamples.sampleItems,
				isLoading = false)
			}
			(content as (Composer, Int) -> Unit)(composer, 0)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = CollectionScrollerRecentSample()
	}
}
