/*
 * Holds the composable lambdas for the quick select scroller: a loading sample and the
 * five-argument tile content, each wrapping a shared instance under a fixed key.
 */
package ui.v3.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import ui.browse.ButtonTileState

object QuickSelectScrollerComposables {
	@JvmField
	val loadingSample = composableLambdaInstance(-788880688, false, QuickSelectScrollerLoadingSample.instance) as Function2<Composer, Int, Unit>

	@JvmField
	val tileContent = composableLambdaInstance(2092419576, false, QuickSelectScrollerTileContent.instance) as Function5<ButtonTileState, (ButtonTileState) -> Unit, (ButtonTileState) -> Unit, Composer, Int, Unit>

	/**
	 * Returns the same wrapped tileContent field.
	 */
	fun getTileContent(): Function5<ButtonTileState, (ButtonTileState) -> Unit, (ButtonTileState) -> Unit, Composer, Int, Unit> {
		return tileContent
	}
}
