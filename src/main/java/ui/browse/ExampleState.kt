package ui.browse

import androidx.compose.foundation.lazy.LazyListState

// Data class holding the list items and the list's scroll state.
data class ExampleState(
    val listItems: List<ExampleItem>,
    val listState: LazyListState = LazyListState()
)
