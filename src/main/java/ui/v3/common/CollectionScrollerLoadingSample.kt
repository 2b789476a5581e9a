/*
 * Composes the sample scroller in its loading form, from a copy of
 * CollectionScrollerSamples.sampleState with loading set to true.
 * CollectionScrollerComposables.loadingSample wraps the shared instance.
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
 * Sample collection state in its loading form.
 */

internal class CollectionScrollerLoadingSample: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	fun render(composer: Composer, changed: Int) {
		// The group is skipped only when changed and 11 equals 2 while the composer is skipping.
		// For example, changed = 0 gives 0, so the scroller is composed.
		if (changed and 11 != 2 || !composer.skipping) {

			// Tracing brackets the body only while a composition trace is running. It is tagged
			// with the key this lambda is registered under.
			if (isTraceInProgress()) {
				traceEventStart(808884557, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionScrollerKt.lambda-2.<anonymous> (CollectionScroller.kt:84)")
			}

			val content: @Composable () -> Unit = {
			CollectionScroller(
				state=CollectionScrollerSamples.sampleState.copy(loading=true),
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
		/**
		 * Holds no state, so this one instance serves every composition.
		 */
		val instance  = CollectionScrollerLoadingSample()
	}
}
