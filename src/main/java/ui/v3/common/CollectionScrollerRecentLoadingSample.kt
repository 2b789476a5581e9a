/*
 * Composes the "Recent" sample scroller from CollectionScrollerSamples.sampleItems, with loading
 * switched on and editing off. CollectionScrollerComposables.recentLoadingSample wraps the shared
 * instance. invoke forwards to render, which either composes the scroller or skips the group.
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
 * "Recent" collection drawn from the sample items, with the tenth option switched on.
 */

internal class CollectionScrollerRecentLoadingSample: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	fun render(composer: Composer, changed: Int) {
		// With changed = 2, 2 and 11 = 2, so the group is skipped when the composer is skipping.
		// changed = 0 always composes.
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(1153865546, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionScrollerKt.lambda-4.<anonymous> (CollectionScroller.kt:110)")
			}

			// Differs from the plain "Recent" sample only in isLoading, so it shows the placeholder tiles.
			val content: @Composable () -> Unit = {
			CollectionScroller(
				modifier=Modifier.fillMaxWidth(),
				collectionTitle = "Recent",
				canEditCollection = false,
				contentList = CollectionScrollerSamples.sampleItems,
				isLoading = true)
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
		 * Stateless, so one instance is shared.
		 */
		val instance  = CollectionScrollerRecentLoadingSample()
	}
}
