/*
 * Lists the three states a tile's artwork can be in.
 */
package ui.browse

enum class ArtworkState {
    LOADING,
    LOADED,
    EMPTY
}
