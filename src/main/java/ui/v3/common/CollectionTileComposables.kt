/*
 * Holds the composable lambdas for the collection tile: a placeholder fill, empty artwork and
 * three sample tiles. Each one wraps its class's shared instance under a fixed key with
 * composableLambdaInstance.
 */
package ui.v3.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object CollectionTileComposables {
	@JvmField
	val placeholder = composableLambdaInstance(-1029853285, false, CollectionTilePlaceholder.instance) as Function2<Composer, Int, Unit>

	@JvmField
	val emptyArtwork = composableLambdaInstance(492483012, false, CollectionTileEmptyArtwork.instance) as Function2<Composer, Int, Unit>

	@JvmField
	val longNameSample = composableLambdaInstance(1576093954, false, CollectionTileLongNameSample.instance) as Function2<Composer, Int, Unit>

	@JvmField
	val pressedSample = composableLambdaInstance(1889665762, false, CollectionTilePressedSample.instance) as Function2<Composer, Int, Unit>

	@JvmField
	val playlistSample = composableLambdaInstance(2109880948, false, CollectionTilePlaylistSample.instance) as Function2<Composer, Int, Unit>

	fun getPlaceholder(): Function2<Composer, Int, Unit> {
		return placeholder
	}
}
