/*
 * Immutable UI state for a highlighted service section: visibility, icon, optional colours, name,
 * collections and loading flag.
 */
package ui.browse

data class HighlightedMspState(
    val showHighlightedMsp: Boolean = true,
    val icon: Int = 0,
    val primaryColor: Int? = null,
    val secondaryColor: Int? = null,
    val textColor: Int? = null,
    val serviceName: String = "",
    val collections: List<CollectionState> = emptyList(),
    val loading: Boolean = false
)
