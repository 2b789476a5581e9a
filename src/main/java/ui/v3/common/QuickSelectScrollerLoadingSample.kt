/*
 * Composes a full-width QuickSelectScroller sample in its loading state, with a title, a subtitle
 * and a shown edit action labelled "Rename". It backs
 * QuickSelectScrollerComposables.loadingSample.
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

internal class QuickSelectScrollerLoadingSample: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	fun render(composer: Composer, changed: Int) {
		// With changed = 2 and a skipping composer, the group is skipped through skipToGroupEnd.
		// changed = 0 gives 0 and 11 = 0, so the scroller is composed.
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(-788880688, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$QuickSelectScrollerKt.lambda-1.<anonymous> (QuickSelectScroller.kt:60)")
			}

			// An empty list while loading, so the sample shows the scroller with placeholder tiles.
			val content: @Composable () -> Unit = {
			QuickSelectScroller(
				modifier=Modifier.fillMaxWidth(),
				title="Quick Select",
				subtitle="Office", showEdit=true,
				editLabel="Rename",
				contentList = emptyList(),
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
		 * Holds no state, so one instance is shared by all compositions.
		 */
		val instance  = QuickSelectScrollerLoadingSample()
	}
}
