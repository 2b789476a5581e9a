package ui.v3.common

import ui.browse.CollectionState
import ui.browse.CollectionTileState

/**
 * Content of the collection scroller's samples (CollectionScrollerFullWidthSample,
 * CollectionScrollerLoadingSample, CollectionScrollerRecentSample and
 * CollectionScrollerRecentLoadingSample): ten empty tiles, as a list and as a state.
 */
internal object CollectionScrollerSamples {
    val sampleItems = List(10) { CollectionTileState() }
    val sampleState = CollectionState(contentList = sampleItems)
}
