package ui.browse

import app.source.ServiceWrapper

/**
 * UI model for a button tile.
 * Contains the title, thumbnail and colors of the tile.
 */
data class ButtonTileState(
    val title: String? = null,
    val thumbnail: Int? = null,
    val primaryColor: Int? = null,
    val secondaryColor: Int? = null,
    val titleColor: Int? = null,
    val tile: ServiceWrapper.ServiceType? = null,
)
