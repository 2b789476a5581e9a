package ui.browse

import scroll.ListScrollState

// Data class holding the list items and the list's scroll state.
data class ExampleState(
    val listItems: List<ExampleItem>,
    val listState: ListScrollState = ListScrollState()
)
