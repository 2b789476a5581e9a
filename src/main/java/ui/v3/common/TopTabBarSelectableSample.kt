/*
 * Composes a full-width, selectable TopTabBar from the sample tabs, for
 * TopTabBarComposables.selectableSample. It builds the list with TabItem.getTabs() once per group,
 * keeps it in the composer's slot and reads it back on each recomposition.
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
import ui.browse.TabItem

internal class TopTabBarSelectableSample: Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		render(composer, changed)
	}

	fun render(composer: Composer, changed: Int) {
		if (changed and 11 != 2 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(334706000, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$TopTabBarKt.lambda-2.<anonymous> (TopTabBar.kt:46)")
			}

			// Sample tabs are kept across recompositions.
			composer.startReplaceableGroup(-492369756)
			var remembered = composer.rememberedValue()
			// getTabs is called and its result stored only while the slot is still empty;
			// otherwise the stored list is reused unchanged.
			if (remembered === Composer.Empty) {
				remembered = TabItem.getTabs()
				composer.updateRememberedValue(remembered)
			}
			composer.endReplaceableGroup()
			// The slot only ever receives getTabs() output, so this cast depends on that call
			// returning a List of TabItem.
			val items = remembered as List<TabItem>

			// Same sample tabs as the previous sample, selectable (drawn as empty chips).
			val content: @Composable () -> Unit = {
			TopTabBar(
				modifier = Modifier.fillMaxWidth(),
				tabList = items,
				selectable = true)
			}
			(content as (Composer, Int) -> Unit)(composer, 0)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = TopTabBarSelectableSample()
	}
}
