package ui.v3.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import ui.browse.CollectionTileState

/**
 * Holds the composable lambda singletons for the collection scroller, each built once and shared
 * so every call site reuses the same instance.
 */
object CollectionScrollerComposables {

    /**
     * Sample collection state drawn across the full width.
     */
    @JvmField
    val fullWidthSample = composableLambdaInstance(1973671775, false, CollectionScrollerFullWidthSample.instance) as Function2<Composer, Int, Unit>

    /**
     * Sample collection state in its loading form.
     */

    @JvmField
    val loadingSample = composableLambdaInstance(808884557, false, CollectionScrollerLoadingSample.instance) as Function2<Composer, Int, Unit>

    /**
     * "Recent" collection drawn from the sample items.
     */
    @JvmField
    val recentSample = composableLambdaInstance(-204149758, false, CollectionScrollerRecentSample.instance) as Function2<Composer, Int, Unit>

    /**
     * "Recent" collection drawn from the sample items, with the tenth option switched on.
     */
    @JvmField
    val recentLoadingSample = composableLambdaInstance(1153865546, false, CollectionScrollerRecentLoadingSample.instance) as Function2<Composer, Int, Unit>

    /**
     * Draws a single collection tile.
     */

    @JvmField
    val tileContent = composableLambdaInstance(-1868955337, false, CollectionScrollerTileContent.instance) as Function5<CollectionTileState, (CollectionTileState) -> Unit, (CollectionTileState) -> Unit, Composer, Int, Unit>

    /**
     * Returns the shared tile renderer so callers get the same instance each time and the scroller
     * can reuse it for every tile.
     */
    fun getTileContent(): Function5<CollectionTileState, (CollectionTileState) -> Unit, (CollectionTileState) -> Unit, Composer, Int, Unit> {
        return tileContent
    }
}
