package ui.v3.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

/**
 * "Recent" collection drawn from the sample items.
 */

internal class CollectionScrollerLambda3: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	/**
	 * The body is skipped only when the masked flags equal 2 and the composer is skipping.
	 */
	fun render(composer: Composer, changed: Int) {
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(-204149758, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$CollectionScrollerKt.lambda-3.<anonymous> (CollectionScroller.kt:96)")
			}

			// The three trailing integers are the changed and default masks; 32740 marks which
			// nulled arguments fall back to their defaults.
			CollectionScroller.drawCollection(
				modifier=Modifier.fillMaxWidth(),
				title = "Recent",
				null,
				false,
				collectionItems = CollectionScroller.sampleItems,
				null, null, null, null,
				false,
				null, null, null, null, null,
				composer,
				35894,
				0,
				32740)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = CollectionScrollerLambda3()
	}
}
