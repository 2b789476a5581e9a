package ui.v3.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the composable lambda singletons used by the collection tile code; only the first one has
 * a getter.
 */
object CollectionTileComposables {
	@JvmField
	val lambda1 = composableLambdaInstance(-1029853285, false, CollectionTilePlaceholder.instance) as Function2<Composer, Int, Unit>

	@JvmField
	val lambda2 = composableLambdaInstance(492483012, false, CollectionTileEmptyArtwork.instance) as Function2<Composer, Int, Unit>

	@JvmField
	val lambda3 = composableLambdaInstance(1576093954, false, CollectionTileLongNameSample.instance) as Function2<Composer, Int, Unit>

	@JvmField
	val lambda4 = composableLambdaInstance(1889665762, false, CollectionTilePressedSample.instance) as Function2<Composer, Int, Unit>

	@JvmField
	val lambda5 = composableLambdaInstance(2109880948, false, CollectionTilePlaylistSample.instance) as Function2<Composer, Int, Unit>

	fun getLambda1(): Function2<Composer, Int, Unit> {
		return lambda1
	}
}
