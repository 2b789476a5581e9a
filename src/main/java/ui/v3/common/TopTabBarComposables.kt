/*
 * Holds the composable lambdas for the top tab bar: two sample bars and a five-argument loading
 * chip, each wrapping a shared instance under a fixed key.
 */
package ui.v3.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import ui.browse.TabItem

object TopTabBarComposables {
	@JvmField
	val sample = composableLambdaInstance(-502475190, false, TopTabBarSample.instance) as Function2<Composer, Int, Unit>

	@JvmField
	val selectableSample = composableLambdaInstance(334706000, false, TopTabBarSelectableSample.instance) as Function2<Composer, Int, Unit>

	@JvmField
	val loadingChip = composableLambdaInstance(-1970586945, false, TopTabBarLoadingChip.instance) as Function5<TabItem, (TabItem) -> Unit, (TabItem) -> Unit, Composer, Int, Unit>

	/**
	 * Returns the same wrapped loadingChip field.
	 */
	fun getLoadingChip(): Function5<TabItem, (TabItem) -> Unit, (TabItem) -> Unit, Composer, Int, Unit> {
		return loadingChip
	}
}
