package ui.v3.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

internal class QuickSelectScrollerLambda1: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	/**
	 * Skips only when the masked flags equal 2 and the composer allows skipping.
	 */
	fun render(composer: Composer, changed: Int) {
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(-788880688, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$QuickSelectScrollerKt.lambda-1.<anonymous> (QuickSelectScroller.kt:60)")
			}

			// An empty quickSelects list with showAdd true, so the sample shows how the scroller
			// looks with no entries.
			QuickSelectScroller(
				modifier=Modifier.fillMaxWidth(),
				title="Quick Select",
				selected="Office", editable=true,
				hint="Rename",
				null,
				quickSelects = emptyList(),
				null, null, null,
				showAdd = true,
				composer,
				28086,
				6,
				928)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = QuickSelectScrollerLambda1()
	}
}
