/*
 * Draws a never-selected TabChip at the fixed tab_loading_width, reading only the item's value. It
 * checks the item against the last composition before composing or skipping.
 * TopTabBarComposables.loadingChip wraps the shared instance.
 */
package ui.v3.common

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.velrofen.heos.phone.R
import kotlin.jvm.internal.Lambda
import ui.browse.TabItem

internal class TopTabBarLoadingChip: Lambda<Unit>(5), Function5<TabItem, (TabItem) -> Unit, (TabItem) -> Unit, Composer, Int, Unit> {
	override fun invoke(item: TabItem, primaryAction: (TabItem) -> Unit, secondaryAction: (TabItem) -> Unit, composer: Composer, changed: Int) {
		render(item, primaryAction, secondaryAction, composer, changed)
	}

	fun render(item: TabItem, primaryAction: (TabItem) -> Unit, secondaryAction: (TabItem) -> Unit, composer: Composer, changed: Int) {

		var flags = changed
		// Records whether the item differs from the last composition when the caller left it open.
		if (changed and 14 == 0) {
			// Called only when the caller set none of the bits in 14. For example, changed = 0
			// gives flags 2 for an unchanged item and 4 for a changed one.
			flags = flags or if (composer.changed(item)) 4 else 2
		}

		// 2 and 91 = 2 and 4 and 91 = 0, neither of which is 18, so a caller passing 0 always
		// composes. 18 and 91 = 18 skips when the composer is skipping.
		if (flags and 91 != 18 || !composer.skipping) {

			if (isTraceInProgress()) {
				traceEventStart(-1970586945, changed, -1, "com.velrofen.heos.control.ui.v3.common.ComposableSingletons\$TopTabBarKt.lambda-3.<anonymous> (TopTabBar.kt:71)")
			}

			val content: @Composable () -> Unit = {
			TabChip(
				value = item.value,
				selected = false,
				modifier = Modifier.width(dimensionResource(R.dimen.tab_loading_width)))
			}
			(content as (Composer, Int) -> Unit)(composer, 0)

			if (isTraceInProgress()) {
				traceEventEnd()
			}
		} else
			composer.skipToGroupEnd()
	}

	companion object {
		val instance  = TopTabBarLoadingChip()
	}
}
